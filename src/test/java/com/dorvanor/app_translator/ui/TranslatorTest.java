/*
 * Robolectric tests that drive SpeakerActivity and TranslatorNew through their views and check the
 * chat list adapter, the DBHelper history and favorites, and the static fields that record what
 * was read aloud. start() launches TranslatorNew with a ch_to_uy extra and keeps the controller,
 * so a test can later pause and resume the same instance. Input goes in by typing through send()
 * or by feeding recognizer results to the shown dialog. Network work is awaited with waitFor on a
 * condition, and main-looper idling runs callbacks that were posted there.
 */
package com.dorvanor.app_translator.ui;

import static com.dorvanor.app_translator.ui.Served.waitFor;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotEquals;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Intent;
import android.content.pm.ActivityInfo;
import android.content.pm.ResolveInfo;
import android.graphics.drawable.ColorDrawable;
import android.net.Uri;
import android.os.Looper;
import android.view.MotionEvent;
import android.view.View;
import android.widget.EditText;
import android.widget.GridView;
import android.widget.ListView;

import com.dorvanor.app_translator.dao.DBHelper;
import com.dorvanor.app_translator.entity.Item;
import com.dorvanor.translaor2.R;
import com.iflytek.cloud.speech.SpeechSynthesizer;
import com.iflytek.cloud.ui.RecognizerDialog;
import com.iflytek.tts.TtsService.Tts;

import java.time.Duration;

import org.junit.Before;
import org.junit.Rule;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadows.ShadowMediaPlayer;

@RunWith(RobolectricTestRunner.class)
public class TranslatorTest {
	/**
	 * Used both as dictionary entries in setUp and as expected translations, so each must stay
	 * identical in both places.
	 */
	static final String UY_HELLO = "\u064a\u0627\u062e\u0634\u0649\u0645\u06c7\u0633\u0649\u0632";
	static final String UY_THANKS = "\u0631\u06d5\u06be\u0645\u06d5\u062a";

	@Rule
	public Served served = new Served();
	ActivityController<TranslatorNew> controller;

	@Before
	public void setUp() throws Exception {
		// Each line is Chinese, a tab, then Uyghur: 你好 maps to UY_HELLO and 谢谢 to UY_THANKS, and
		// any other word has no entry.
		served.file("dictionary.txt", "你好\t" + UY_HELLO + "\n谢谢\t" + UY_THANKS + "\n");
		// These statics keep the last text read in each language and outlive a test, so a value
		// left by an earlier test could otherwise pass an assertion.
		SpeechSynthesizer.spoken = null;
		Tts.getString = null;
	}

	/**
	 * setup() runs the activity through create and resume, so its history is already loaded when
	 * the activity is returned.
	 */
	TranslatorNew start(boolean chToUy) {
		Intent in = new Intent().putExtra("ch_to_uy", chToUy);
		controller = Robolectric.buildActivity(TranslatorNew.class, in).setup();
		return controller.get();
	}

	static ListView list(TranslatorNew a, int id) {
		return (ListView) a.findViewById(id);
	}

	static Item row(TranslatorNew a, int id, int position) {
		return (Item) list(a, id).getAdapter().getItem(position);
	}

	/**
	 * Builds a fresh row from the adapter with no recycled view, so clicks on its buttons reach
	 * the listeners getView attaches, and state such as clickability can be read from that same
	 * object.
	 */
	static View rowView(TranslatorNew a, int id, int position) {
		ListView lv = list(a, id);
		return lv.getAdapter().getView(position, null, lv);
	}

	void send(TranslatorNew a, int keyboard, String text) throws Exception {
		// The count is taken before any click, because the send click itself may add the row.
		int before = list(a, R.id.lv_list).getCount();
		// The keyboard chosen sets the translation direction for this message, whatever the
		// activity was started with.
		a.findViewById(keyboard).performClick();
		((EditText) a.findViewById(R.id.et_intput)).setText(text);
		a.findViewById(R.id.iv_sendBUtton).performClick();
		// Blocks until exactly one row has been added by this send.
		waitFor(() -> list(a, R.id.lv_list).getCount() == before + 1);
	}

	static void touch(View v, int action) {
		// A bare event at (0,0) with time 0, carrying only the action.
		v.dispatchTouchEvent(MotionEvent.obtain(0, 0, action, 0, 0, 0));
	}

	@Test
	public void speakerChoosesDirectionAndOpensSettings() {
		SpeakerActivity speaker = Robolectric.buildActivity(SpeakerActivity.class).setup().get();
		speaker.findViewById(R.id.iv_start).performClick();
		// With the checkbox untouched, the start button asks for Chinese to Uyghur.
		assertTrue(shadowOf(speaker).getNextStartedActivity().getBooleanExtra("ch_to_uy", false));
		// Ticking this box switches the next start to Uyghur to Chinese.
		speaker.findViewById(R.id.cb_uy_to_ch).performClick();
		speaker.findViewById(R.id.iv_start).performClick();
		Intent in = shadowOf(speaker).getNextStartedActivity();
		assertEquals(TranslatorNew.class.getName(), in.getComponent().getClassName());
		assertFalse(in.getBooleanExtra("ch_to_uy", true));
		speaker.findViewById(R.id.rl_settings).performClick();
		assertEquals(SettingActivity.class.getName(),
				shadowOf(speaker).getNextStartedActivity().getComponent().getClassName());
	}

	@Test
	public void typedTextIsTranslatedStoredAndReadInItsDirection() throws Exception {
		TranslatorNew a = start(true);
		// Uyghur typed on the Uyghur keyboard gives a Chinese result, which is read by the
		// synthesizer, not by Tts.
		send(a, R.id.iv_key_ug, UY_THANKS);
		Item item = row(a, R.id.lv_list, 0);
		assertEquals("谢谢", item.getTranslation());
		assertFalse(item.getIsChToUG());
		assertEquals("谢谢", SpeechSynthesizer.spoken);

		send(a, R.id.iv_key_zh, "你好");
		assertEquals(UY_HELLO, row(a, R.id.lv_list, 1).getTranslation());
		assertEquals(UY_HELLO, Tts.getString);
		// History keeps send order, so index 1 is the Chinese message.
		assertEquals(2, new DBHelper(a).getAllHistory().size());
		assertTrue(new DBHelper(a).getAllHistory().get(1).getIsChToUG());
	}

	@Test
	public void failedRequestGivesAnErrorRow() throws Exception {
		TranslatorNew a = start(false);
		// This word has no dictionary entry, so no translation comes back and the row is marked as
		// an error that keeps the typed text.
		send(a, R.id.iv_key_zh, "没有的词");
		Item item = row(a, R.id.lv_list, 0);
		assertTrue(item.getIsError());
		assertEquals("没有的词", item.getOrigin());
	}

	@Test
	public void recognizedSpeechIsTranslatedAndPunctuationAloneIgnored() throws Exception {
		TranslatorNew a = start(false);
		View mic = a.findViewById(R.id.rl_ch_mic);
		mic.performClick();
		touch(mic, MotionEvent.ACTION_DOWN);
		// The press and release open the dialog, which sets RecognizerDialog.shown, so hear() can
		// be used next.
		touch(mic, MotionEvent.ACTION_UP);
		// A result that is only punctuation should add no row.
		RecognizerDialog.shown.hear("{\"ws\":[{\"cw\":[{\"w\":\"。\"}]}]}");
		// Two words, 你 and 好, joined into 你好, which translates to UY_HELLO.
		RecognizerDialog.shown.hear("{\"ws\":[{\"cw\":[{\"w\":\"你\"}]},{\"cw\":[{\"w\":\"好\"}]}]}");
		waitFor(() -> list(a, R.id.lv_list).getCount() > 0
				&& UY_HELLO.equals(row(a, R.id.lv_list, list(a, R.id.lv_list).getCount() - 1).getTranslation()));
		// Extra time and a looper idle let any late row from the punctuation result appear, so a
		// count of 1 proves that it was ignored.
		Thread.sleep(300);
		shadowOf(Looper.getMainLooper()).idle();
		assertEquals(1, list(a, R.id.lv_list).getCount());
	}

	@Test
	public void historyLoadsAndReadsRowsAndStarsEachOriginOnce() throws Exception {
		DBHelper db = new DBHelper(org.robolectric.RuntimeEnvironment.getApplication());
		// Two history rows with the same origin, stored before start so the activity loads them
		// when it is created.
		db.addItem(new Item(true, false, "你好", UY_HELLO));
		db.addItem(new Item(true, false, "你好", UY_HELLO));
		TranslatorNew a = start(true);
		assertEquals(2, list(a, R.id.lv_list).getCount());

		rowView(a, R.id.lv_list, 0).findViewById(R.id.ib_read).performClick();
		assertEquals(UY_HELLO, Tts.getString);
		View first = rowView(a, R.id.lv_list, 0).findViewById(R.id.ib_favorite);
		first.performClick();
		// A starred row's favorite button stops taking clicks.
		assertFalse(first.isClickable());
		// This row has the same origin as the one already starred, so the favorites still hold one
		// entry.
		rowView(a, R.id.lv_list, 1).findViewById(R.id.ib_favorite).performClick();
		assertEquals(1, db.getAllFavorites().size());

		db.addItem(new Item(false, false, UY_THANKS, "谢谢"));
		// Resuming reloads history from the database, picking up the row added behind the
		// activity's back.
		controller.pause().resume();
		assertEquals(3, list(a, R.id.lv_list).getCount());
	}

	@Test
	public void starredRowShowsInTheCollectPanelAndIsReadAloud() throws Exception {
		TranslatorNew a = start(false);
		send(a, R.id.iv_key_ug, UY_THANKS);
		rowView(a, R.id.lv_list, 0).findViewById(R.id.ib_favorite).performClick();
		a.findViewById(R.id.rl_collect).performClick();
		assertEquals(View.VISIBLE, a.findViewById(R.id.ll_collect).getVisibility());
		assertEquals(UY_THANKS, row(a, R.id.lv_favorite, 0).getOrigin());
		// Resuming must not add the favorite to the collect list a second time.
		controller.pause().resume();
		assertEquals(1, list(a, R.id.lv_favorite).getCount());
		// Cleared so that the next assertion can only pass if this click reads the row.
		SpeechSynthesizer.spoken = null;
		rowView(a, R.id.lv_favorite, 0).findViewById(R.id.ib_read).performClick();
		assertEquals("谢谢", SpeechSynthesizer.spoken);
	}

	@Test
	public void letterTapPlaysItsSoundAndMarksItUntilTheEnd() {
		// Every sound reports a 500 ms duration with no preparation delay, so its completion time
		// is known.
		ShadowMediaPlayer.setMediaInfoProvider(ds -> new ShadowMediaPlayer.MediaInfo(500, 0));
		TranslatorNew a = start(true);
		a.findViewById(R.id.rl_transelate).performClick();
		GridView grid = (GridView) a.findViewById(R.id.elipba);
		assertEquals(32, grid.getCount());
		View letter = grid.getAdapter().getView(3, null, grid);
		// Position 3 and id 3 stand for the fourth letter.
		grid.performItemClick(letter, 3, 3);
		int blue = a.getResources().getColor(R.color.blue);
		assertEquals(blue, ((ColorDrawable) letter.getBackground()).getColor());
		// 600 ms passes the 500 ms duration, so completion has run and the blue mark is gone.
		shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(600));
		assertNotEquals(blue, ((ColorDrawable) letter.getBackground()).getColor());
	}

	@Test
	public void updateCheckAtStartShowsThePanelForANewerVersion() throws Exception {
		// With version 2 served, the panel appears, so the app treats that version as newer than
		// its own.
		served.file("htr/version.xml", "<update><version>2</version><url>http://www.translator.example/new.apk</url></update>");
		TranslatorNew a = start(true);
		View panel = a.findViewById(R.id.rl_update1);
		waitFor(() -> panel.getVisibility() == View.VISIBLE);
		a.findViewById(R.id.iv_yes1).performClick();
		opensInABrowser(a, "http://www.translator.example/new.apk");
		a.findViewById(R.id.iv_no1).performClick();
		assertEquals(View.GONE, panel.getVisibility());
		// Coming back to the screen checks no more.
		controller.pause().resume();
		// Gives a second update check time to finish and post to the main looper, so a GONE panel
		// shows that no check ran.
		Thread.sleep(300);
		shadowOf(Looper.getMainLooper()).idle();
		assertEquals(View.GONE, panel.getVisibility());
	}

	/** The page the activity started is one that a browser other than the stock one can open. */
	static void opensInABrowser(Activity a, String url) {
		Intent started = shadowOf(a).getNextStartedActivity();
		assertEquals(url, started.getDataString());
		// Registers a browser for ACTION_VIEW on the url, so resolveActivity returns non-null when
		// the started intent resolves to it.
		ResolveInfo browser = new ResolveInfo();
		browser.activityInfo = new ActivityInfo();
		browser.activityInfo.packageName = "org.example.browser";
		browser.activityInfo.name = "org.example.browser.Main";
		shadowOf(a.getPackageManager()).addResolveInfoForIntent(
				new Intent(Intent.ACTION_VIEW, Uri.parse(url)), browser);
		assertNotNull(a.getPackageManager().resolveActivity(started, 0));
	}
}
