/*
 * Base screen that the app's activities extend for shared helpers: preference reads from one
 * package-named file, a single reusable toast, a speech-completion listener that toasts errors,
 * and a main-looper handler that opens LoginActivity. It also reads the assets. JSON category
 * lists are parsed with Jackson into list_cat and list_cat2, and tab-separated category files
 * become ItemNew rows. copyToSD copies the tts asset folder to external storage.
 */
package com.dorvanor.app_translator.base;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.content.SharedPreferences;
import android.content.res.AssetManager;
import android.os.Environment;
import android.os.Handler;
import android.os.Looper;
import android.os.Message;
import android.widget.Toast;

import com.iflytek.cloud.speech.SpeechError;
import com.iflytek.cloud.speech.SpeechListener;
import com.iflytek.cloud.speech.SpeechSynthesizer;
import com.dorvanor.app_translator.entity.ConversItem;
import com.dorvanor.app_translator.entity.ItemNew;
import com.dorvanor.app_translator.ui.LoginActivity;
import com.dorvanor.app_translator.ui.TranslatorNew;

import java.io.BufferedReader;
import java.io.File;
import java.io.FileOutputStream;
import java.io.InputStream;
import java.io.InputStreamReader;
import java.io.OutputStream;
import java.util.ArrayList;
import java.util.List;

import org.codehaus.jackson.map.ObjectMapper;
import org.codehaus.jackson.type.TypeReference;

/**
 * Shared state of the screens: preferences, the speech readers and the lesson categories.
 */
public class BaseActivity extends Activity {
	/**
	 * getLanguageISCH returns true for this key until a value has been stored.
	 */
	protected static final String LANGUAGE_PREF_NAME = "LANGUAGE_ISCH";
	protected static final String TEXTSIZE_PREF_NAME = "TEXTSIZE";
	/** Asset folder of the Uyghur reader's files, copied once to the SD card. */
	private static final String READER_DIR = "tts";

	public Context ctx;
	public Activity act;
	protected SharedPreferences mSharedPreferences;
	protected SpeechSynthesizer mSpeechSynthesizer;
	/** 0 idle, 1 speaking, 2 paused. */
	protected int state = 0;
	protected int mPercentForBuffering = 0;
	protected int mPercentForPlaying = 0;
	protected List<ConversItem> list_cat;
	protected List<ConversItem> list_cat2;
	private Toast mToast;

	protected SpeechListener listener = new SpeechListener() {
		@Override
		public void onCompleted(SpeechError error) {
			if (error != null) {
				showTip(error.getPlainDescription(true));
			}
		}
	};

	/** Message 1 ends the splash and opens the sign-in screen. */
	protected Handler mHandler = new Handler(Looper.getMainLooper()) {
		@Override
		public void handleMessage(Message msg) {
			if (msg.what == 1) {
				startActivity(new Intent(BaseActivity.this, LoginActivity.class));
				finish();
			}
		}
	};

	/**
	 * Every reader goes through this method, so all of them share a single preference file.
	 */
	private SharedPreferences prefs() {
		return getSharedPreferences(getPackageName(), MODE_PRIVATE);
	}

	protected void initSetReadingAndSpeaking() {
		mSharedPreferences = prefs();
	}

	protected boolean getLanguageISCH() {
		return prefs().getBoolean(LANGUAGE_PREF_NAME, true);
	}

	protected float getTextSize() {
		// 17 is returned until a size has been stored.
		return prefs().getFloat(TEXTSIZE_PREF_NAME, 17);
	}

	protected void showTip(String str) {
		// Cancelling the previous toast first means a new message replaces the old one instead of
		// waiting behind it.
		if (mToast != null) {
			mToast.cancel();
		}
		mToast = Toast.makeText(this, str, Toast.LENGTH_SHORT);
		mToast.show();
	}

	protected void goTranslator(boolean chToUy) {
		Intent in = new Intent(this, TranslatorNew.class);
		in.putExtra("ch_to_uy", chToUy);
		startActivity(in);
	}

	/** Copies the reader's asset files to the SD card, leaving those already there. */
	protected void copyToSD() {
		AssetManager assets = getAssets();
		File dir = new File(Environment.getExternalStorageDirectory(), READER_DIR);
		try {
			for (String name : assets.list(READER_DIR)) {
				File out = new File(dir, name);
				// Files already on the card are kept, so repeated calls copy only what is missing.
				if (out.exists()) {
					continue;
				}
				// The folder is created only when a file actually needs copying.
				dir.mkdirs();
				InputStream in = assets.open(READER_DIR + "/" + name);
				OutputStream os = new FileOutputStream(out);
				byte[] buf = new byte[8192];
				int n;
				// read returns -1 at the end of the stream, and the > 0 test ends the loop there.
				while ((n = in.read(buf)) > 0) {
					os.write(buf, 0, n);
				}
				os.close();
				in.close();
			}
		} catch (Exception e) {
			e.printStackTrace();
		}
	}

	private List<ConversItem> readCategories(String asset) {
		try {
			return new ObjectMapper().readValue(getAssets().open(asset),
					new TypeReference<List<ConversItem>>() {
					});
		} catch (Exception e) {
			e.printStackTrace();
			// On any read or parse failure the caller gets null, not an empty list, so list_cat or
			// list_cat2 becomes null.
			return null;
		}
	}

	/** The phrase categories of the conversation tab. */
	protected void setUpCat() {
		list_cat = readCategories("cat.json");
	}

	/** The word categories of the collect tab. */
	protected void setUpCat2() {
		list_cat2 = readCategories("cat2.json");
	}

	/** The lines of a category file, each "Chinese<TAB>Uyghur". */
	protected List<ItemNew> getListByCat(String file) {
		List<ItemNew> list = new ArrayList<ItemNew>();
		try {
			BufferedReader reader = new BufferedReader(new InputStreamReader(
					getAssets().open(file), "UTF-8"));
			String line;
			while ((line = reader.readLine()) != null) {
				String[] sp = line.split("\t");
				// A line without exactly one tab is skipped, for example a blank line or a line
				// with three columns. Every row kept has isChToUG set to true.
				if (sp.length == 2) {
					list.add(new ItemNew(sp[0], sp[1], true));
				}
			}
			reader.close();
		} catch (Exception e) {
			// A failure partway through returns the lines read so far.
			e.printStackTrace();
		}
		return list;
	}
}
