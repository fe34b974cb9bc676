/*
 * Tests SettingActivity: the language choice, the speed and text-size sliders stored in the
 * package preference file, clearing history and favourites, and the update check against a
 * version.xml served by the Served rule. The text-size part builds TranslatorNew and lays out its
 * history list by hand to read the first row's size.
 */
package com.dorvanor.app_translator.ui;

import static com.dorvanor.app_translator.ui.Served.waitFor;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import android.content.Context;
import android.content.SharedPreferences;
import android.view.View;
import android.widget.ListView;
import android.widget.SeekBar;
import android.widget.TextView;

import com.dorvanor.app_translator.dao.DBHelper;
import com.dorvanor.app_translator.entity.Item;
import com.dorvanor.translaor2.R;

import org.junit.Rule;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadows.ShadowToast;

@RunWith(RobolectricTestRunner.class)
public class SettingsTest {
	@Rule
	public Served served = new Served();

	SettingActivity open() {
		return Robolectric.buildActivity(SettingActivity.class).setup().get();
	}

	/**
	 * Same file name as BaseActivity.prefs, so the test reads what the screens store.
	 */
	static SharedPreferences prefs(Context c) {
		return c.getSharedPreferences(c.getPackageName(), Context.MODE_PRIVATE);
	}

	/** Lays the list out on a 500-pixel square, as the screen shows it. */
	static void shown(View v) {
		int exactly = View.MeasureSpec.makeMeasureSpec(500, View.MeasureSpec.EXACTLY);
		// Measuring and laying out creates the list's child rows, which getChildAt needs.
		v.measure(exactly, exactly);
		v.layout(0, 0, 500, 500);
	}

	@Test
	public void languageClearAndSlidersAreStoredAndUsed() {
		SettingActivity s = open();
		s.findViewById(R.id.rl_language).performClick();
		assertEquals(View.VISIBLE, s.findViewById(R.id.rl_chenge_language).getVisibility());
		s.findViewById(R.id.rl_uyghur).performClick();
		// Choosing Uyghur stores false. Reading with a default of true shows the value was really
		// written.
		assertEquals(false, prefs(s).getBoolean("LANGUAGE_ISCH", true));
		s = open();
		s.findViewById(R.id.rl_chinese).performClick();
		// The screen is reopened, and reading with a default of false shows that choosing Chinese
		// wrote true.
		assertTrue(prefs(s).getBoolean("LANGUAGE_ISCH", false));

		((SeekBar) s.findViewById(R.id.seekbar_speed)).setProgress(80);
		((SeekBar) s.findViewById(R.id.seekbar_ts)).setProgress(30);
		// Slider progress is stored as is: 80 stays 80.
		assertEquals(80, prefs(s).getInt(s.getString(R.string.preference_key_tts_speed), 0));

		DBHelper db = new DBHelper(s);
		db.addItem(new Item(true, false, "你好", "x"));
		db.addFavoriteItem(new Item(true, false, "你好", "x"));
		ActivityController<TranslatorNew> translator = Robolectric.buildActivity(TranslatorNew.class).setup();
		ListView history = (ListView) translator.get().findViewById(R.id.lv_list);
		shown(history);
		// Progress 30 gives the history row a text size of 30 pixels.
		assertEquals(30f, ((TextView) history.getChildAt(0).findViewById(R.id.tv_ch)).getTextSize(), 0.01f);
		// Back from the settings, the rows shown take the new size.
		translator.pause();
		((SeekBar) s.findViewById(R.id.seekbar_ts)).setProgress(20);
		// Resuming the translator picks up the size changed while it was paused.
		translator.resume();
		shown(history);
		assertEquals(20f, ((TextView) history.getChildAt(0).findViewById(R.id.tv_ch)).getTextSize(), 0.01f);

		s.findViewById(R.id.rl_clear).performClick();
		assertEquals(0, db.getAllHistory().size());
		assertEquals(0, db.getAllFavorites().size());
	}

	@Test
	public void updateCheckSaysNewestOrFailed() throws Exception {
		SettingActivity s = open();
		s.findViewById(R.id.rl_check).performClick();
		String failed = s.getString(R.string.update_fail);
		// Nothing is served yet, so the check fails and shows the update_fail toast.
		waitFor(() -> failed.equals(ShadowToast.getTextOfLatestToast()));

		served.file("htr/version.xml", "<update><version>1</version><url>u</url></update>");
		s.findViewById(R.id.rl_check).performClick();
		String newest = s.getString(R.string.newest);
		waitFor(() -> newest.equals(ShadowToast.getTextOfLatestToast()));
		// Served version 1 counts as newest, so the update row stays hidden.
		assertEquals(View.GONE, s.findViewById(R.id.rl_update).getVisibility());

		served.file("htr/version.xml", "<update><version>2</version><url>http://x/a.apk</url></update>");
		s.findViewById(R.id.rl_check).performClick();
		// Version 2 counts as newer and shows the update row, and the yes button opens its url in
		// a browser.
		waitFor(() -> s.findViewById(R.id.rl_update).getVisibility() == View.VISIBLE);
		s.findViewById(R.id.iv_yes).performClick();
		TranslatorTest.opensInABrowser(s, "http://x/a.apk");
	}
}
