/*
 * Settings screen for the translator. It switches the interface language, empties the database
 * through DBHelper.deleteAll, tunes speech speed and text size, and checks for a newer release.
 * Each choice is written into the inherited mSharedPreferences as soon as a control changes, so
 * there is no save step. The update check fetches an XML document over HTTP, keeps only printable
 * ASCII, parses it into mHashMap and compares its "version" with the installed versionCode. A
 * larger remote number reveals rl_update, whose yes button opens the "url" entry in a browser.
 */
package com.dorvanor.app_translator.ui;

import android.content.Context;
import android.content.Intent;
import android.content.SharedPreferences;
import android.content.pm.PackageInfo;
import android.content.pm.PackageManager;
import android.net.ConnectivityManager;
import android.net.NetworkInfo;
import android.net.Uri;
import android.os.AsyncTask;
import android.os.Bundle;
import android.util.Log;
import android.view.View;
import android.widget.SeekBar;
import android.widget.Toast;

import com.loopj.android.http.AsyncHttpClient;
import com.loopj.android.http.AsyncHttpResponseHandler;
import com.dorvanor.app_translator.base.BaseActivity;
import com.dorvanor.app_translator.dao.DBHelper;
import com.dorvanor.app_translator.dao.ParseXmlService;
import com.dorvanor.translaor2.R;

import java.io.IOException;
import java.io.StringReader;
import java.util.HashMap;

import javax.xml.parsers.DocumentBuilder;
import javax.xml.parsers.DocumentBuilderFactory;
import javax.xml.parsers.ParserConfigurationException;

import org.apache.http.Header;
import org.apache.http.HttpResponse;
import org.apache.http.client.ClientProtocolException;
import org.apache.http.client.HttpClient;
import org.apache.http.client.methods.HttpGet;
import org.apache.http.impl.client.DefaultHttpClient;
import org.apache.http.util.EntityUtils;
import org.w3c.dom.Document;
import org.xml.sax.InputSource;

public class SettingActivity extends BaseActivity implements View.OnClickListener {
	View rl_language, rl_clear, rl_update, rl_check, iv_no, iv_yes, rl_chinese,
			rl_uyghur, rl_chenge_language;
	DBHelper db;
	private AsyncHttpClient asyncHttpClient = new AsyncHttpClient();

	/**
	 * Set by handleXML from the parsed update document; download reads its "url" entry, so it is
	 * only meaningful after a check has succeeded.
	 */
	HashMap<String, String> mHashMap;
	SeekBar seekbar_speed, seekbar_ts;

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);

		// When getLanguageISCH() is true the activity_setting layout is used, otherwise
		// activity_setting_ch; changeToCH and changeToUy pick the same pairing.
		if (getLanguageISCH()) {
			setContentView(R.layout.activity_setting);
		} else {

			setContentView(R.layout.activity_setting_ch);
		}
		init();
	}

	/**
	 * Must run after every setContentView, because all view fields are looked up again from the
	 * current layout.
	 */
	private void init() {
		db = new DBHelper(this);
		mSharedPreferences = getSharedPreferences(getPackageName(), MODE_PRIVATE);
		initViews();

	}

	private void initViews() {

		rl_language = findViewById(R.id.rl_language);
		rl_language.setOnClickListener(this);

		rl_chinese = findViewById(R.id.rl_chinese);
		rl_chinese.setOnClickListener(this);
		rl_uyghur = findViewById(R.id.rl_uyghur);
		rl_uyghur.setOnClickListener(this);

		rl_chenge_language = findViewById(R.id.rl_chenge_language);

		rl_check = findViewById(R.id.rl_check);
		rl_clear = findViewById(R.id.rl_clear);
		rl_check.setOnClickListener(this);
		rl_clear.setOnClickListener(this);

		rl_update = findViewById(R.id.rl_update);
		iv_no = findViewById(R.id.iv_no);
		iv_no.setOnClickListener(this);
		iv_yes = findViewById(R.id.iv_yes);
		iv_yes.setOnClickListener(this);

		// The default of 50 matches getSpeed and the value SplashActivity writes at startup.
		int savedSpeed = mSharedPreferences.getInt(getString(R.string.preference_key_tts_speed), 50);
		seekbar_ts = findViewById(R.id.seekbar_ts);
		seekbar_speed = findViewById(R.id.seekbar_speed);

		seekbar_speed.setProgress(savedSpeed);
		// Listeners are attached before the final setProgress calls. A programmatic change that
		// moves a bar fires onProgressChanged and writes the value back. For example, a stored
		// text size of 18.5 shows as 18 and is then saved as 18.0.
		seekbar_ts.setOnSeekBarChangeListener(seekBarListener);
		seekbar_speed.setOnSeekBarChangeListener(seekBarListener);
		seekbar_ts.setProgress((int) getTextSize());
		seekbar_speed.setProgress(getSpeed());

	}

	@Override
	public void onClick(View v) {
		switch (v.getId()) {
		case R.id.rl_check:
			checkUpdate();
			break;
		case R.id.rl_language:
			showChangeLanguage();
			break;
		case R.id.rl_clear:
			db.deleteAll();

			Toast.makeText(this, "记录已清除", 450).show();
			break;
		case R.id.iv_no:
			rl_update.setVisibility(View.GONE);
			break;
		case R.id.iv_yes:
			download();
			break;

		case R.id.rl_uyghur:
			changeToUy();
			break;
		case R.id.rl_chinese:
			changeToCH();
			break;

		}
	}

	/**
	 * Stores false under LANGUAGE_PREF_NAME and rebuilds the screen in place with the other
	 * layout; commit is synchronous, so the flag is saved before the views are recreated.
	 */
	private void changeToUy() {
		hideChangeLanguage();
		SharedPreferences.Editor edit = mSharedPreferences.edit();
		edit.putBoolean(LANGUAGE_PREF_NAME, false);
		edit.commit();
		setContentView(R.layout.activity_setting_ch);
		// Re-run because the old view references belong to the discarded layout and would no
		// longer react to clicks.
		init();

	}

	private void changeToCH() {
		hideChangeLanguage();
		SharedPreferences.Editor edit = mSharedPreferences.edit();
		edit.putBoolean(LANGUAGE_PREF_NAME, true);
		edit.commit();
		setContentView(R.layout.activity_setting);
		init();

	}

	/**
	 * Opens the update "url" from mHashMap with ACTION_VIEW, preferring the stock browser
	 * component.
	 */
	private void download() {
		if (isNetworkEnabled()) {
			Uri uri = Uri.parse(mHashMap.get("url"));

			Intent it = new Intent(Intent.ACTION_VIEW, uri);
			it.setClassName("com.android.browser",
					"com.android.browser.BrowserActivity");
			// If that browser activity is not installed, the explicit component is cleared so any
			// app that handles the URI can open it.
			if (it.resolveActivityInfo(getPackageManager(), 0) == null) {
				it.setComponent(null);
			}
			startActivity(it);

		} else {

			Toast.makeText(getApplicationContext(),
					"您还没连接网络，连接网络再试试...!\n \u0643\u06d5\u0686\u06c8\u0631\u06c8\u06ad \u062a\u0648\u0631\u0649\u06ad\u0649\u0632 \u0626\u0649\u062a\u0649\u0649\u0643\u0643\u06d5\u0646..",
					1000).show();
		}

	}

	/**
	 * Returns true at the first network entry whose state is CONNECTED. It returns false if there
	 * is no ConnectivityManager, the array is null or nothing is connected.
	 */
	public Boolean isNetworkEnabled() {
		Boolean netState = false;
		ConnectivityManager mgr = (ConnectivityManager) getApplicationContext()
				.getSystemService(Context.CONNECTIVITY_SERVICE);
		if (mgr == null) {
			netState = false;
		} else {

			// check all net work info
			NetworkInfo[] info = mgr.getAllNetworkInfo();
			if (info != null) {
				for (int i = 0; i < info.length; i++) {

					if (info[i].getState() == NetworkInfo.State.CONNECTED) {

						return true;
					}
				}
			}

		}
		return netState;
	}

	/**
	 * Asynchronous update check. Only a non-empty response body reaches handleXML, and any HTTP
	 * failure shows R.string.update_fail.
	 */
	public void checkUpdate() {
		asyncHttpClient.get(this,
				"http://www.translator.example/htr/version.xml", null,
				new AsyncHttpResponseHandler() {
					@Override
					public void onSuccess(int statusCode, Header[] headers, byte[] responseBody) {
						String result = new String(responseBody);
						if (result != null && !result.equalsIgnoreCase("")) {

							Log.d("xml", result);
							result = result.replaceAll("[^\\x20-\\x7e]", "");
							Log.d("xmls", "sss   =" + result);
							handleXML(result);
						}
					}

					@Override
					public void onFailure(int statusCode, Header[] headers, byte[] responseBody, Throwable error) {
						Toast.makeText(SettingActivity.this, R.string.update_fail, 500).show();
					}
				});
	}

	/**
	 * AsyncTask variant of the same check. The download runs in doInBackground, and onPostExecute
	 * on the UI thread passes the body to handleXML without the ASCII filtering.
	 */
	private void check() {
		new AsyncTask<String, Void, String>() {

			private String appVer;

			// do in background , include network
			protected String doInBackground(String... params) {
				appVer = params[0];
				String result = null;

				HttpClient client = new DefaultHttpClient();
				HttpGet httpGet = new HttpGet(
						"http://www.translator.example/htr/version.xml");

				try {

					HttpResponse response = client.execute(httpGet);
					// Only a 200 status yields a body; any other status leaves result null, so
					// onPostExecute does nothing.
					if (response.getStatusLine().getStatusCode() == 200) {
						result = EntityUtils.toString(response.getEntity());
					} else {
						Toast.makeText(SettingActivity.this,
								R.string.newest, 500).show();
					}
				} catch (ClientProtocolException e) {
					e.printStackTrace();
					Toast.makeText(SettingActivity.this,
							R.string.update_fail, 500).show();
				} catch (IOException e) {
					e.printStackTrace();
					Toast.makeText(SettingActivity.this,
							R.string.update_fail, 500).show();
				}

				return result;
			}

			// ui thread
			protected void onPostExecute(String result) {
				if (result != null && !result.equalsIgnoreCase("")) {
					Log.d("xml", result);
					handleXML(result);
				}
			}
		}.execute("");
	}

	// xml handler
	private void handleXML(String result) {
		try {

			// Parses the text, then ParseXmlService turns the DOM into the key/value map that both
			// the version comparison and download rely on.
			Document doc = loadXMLFromString(result);
			ParseXmlService service = new ParseXmlService();
			mHashMap = service.parseXml(doc);

			if (mHashMap != null) {
				// A missing or non-numeric "version" makes parseInt throw, which lands in the
				// catch below.
				int serviceCode = Integer.parseInt(mHashMap.get("version"));
				int versionCode = getCurrentVersionCode();
				// Strictly greater means a newer release. For example, remote 5 against installed
				// 4 shows the panel, while 4 against 4 shows R.string.newest.
				if (serviceCode > versionCode) {

					showUpdatePanel();
				} else {
					Toast.makeText(SettingActivity.this,
							R.string.newest, 500).show();
				}
			}
		} catch (Exception e) {


			// Every failure, whether a parse error, a bad number or a lookup problem, is reported
			// as a toast with the exception text.
			Toast.makeText(getApplicationContext(),
					"ok:" + e.toString(), 1000).show();

			e.printStackTrace();
		}
	}

	private void showUpdatePanel() {
		rl_update.setVisibility(View.VISIBLE);
	}

	/**
	 * Initialized with the instance, so it already exists when initViews attaches it to both bars.
	 */
	private SeekBar.OnSeekBarChangeListener seekBarListener = new SeekBar.OnSeekBarChangeListener() {

		@Override
		public void onProgressChanged(SeekBar seekBar, int progress,
									  boolean fromUser) {
			// One listener serves both bars and tells them apart by view id. It persists on every
			// change, including programmatic ones, not only when the user lets go.
			if (seekBar.getId() == R.id.seekbar_speed) {
				setSpeed(seekBar.getProgress());
			}
			if (seekBar.getId() == R.id.seekbar_ts) {

				setTextSize(seekBar.getProgress());
			}

		}

		@Override
		public void onStartTrackingTouch(SeekBar seekBar) {

		}

		@Override
		public void onStopTrackingTouch(SeekBar seekBar) {

		}

	};

	/**
	 * Returns 0 if the package lookup fails, so any positive remote version then counts as newer.
	 */
	public int getCurrentVersionCode() {
		int versionCode = 0;
		PackageManager packageManager = getPackageManager();// 获取packagemanager

		try {
			PackageInfo packInfo = packageManager.getPackageInfo(
					getPackageName(), 0);

			versionCode = packInfo.versionCode;
		} catch (PackageManager.NameNotFoundException e) {
			Log.d("package", "can not get version");
			e.printStackTrace();
		}
		return versionCode;
	}

	/**
	 * Stored as an int under R.string.preference_key_tts_speed; commit writes synchronously on the
	 * calling thread.
	 */
	protected void setSpeed(int progress) {
		SharedPreferences.Editor edit = mSharedPreferences.edit();
		edit.putInt(getString(R.string.preference_key_tts_speed), progress);
		edit.commit();
	}

	protected int getSpeed() {

		return mSharedPreferences.getInt(
				getString(R.string.preference_key_tts_speed), 50);
	}

	/**
	 * Text size is stored as a float under TEXTSIZE_PREF_NAME even though the bar only produces
	 * whole numbers.
	 */
	protected void setTextSize(float progress) {
		SharedPreferences.Editor edit = mSharedPreferences.edit();
		edit.putFloat(TEXTSIZE_PREF_NAME, progress);
		edit.commit();
	}

	/**
	 * Static so it needs no activity. Parsing from a StringReader treats the input as characters,
	 * so no byte encoding is detected.
	 */
	public static Document loadXMLFromString(String xml) throws Exception {
		DocumentBuilderFactory factory = DocumentBuilderFactory.newInstance();
		// the document comes from the network, so external entities are not resolved
		factory.setExpandEntityReferences(false);
		// If the parser rejects these features, the exception is swallowed and parsing continues
		// with the factory defaults.
		try {
			factory.setFeature("http://xml.org/sax/features/external-general-entities", false);
			factory.setFeature("http://xml.org/sax/features/external-parameter-entities", false);
		} catch (ParserConfigurationException e) {
			// parser does not support these features
		}
		DocumentBuilder builder = factory.newDocumentBuilder();
		InputSource is = new InputSource(new StringReader(xml));
		return builder.parse(is);
	}

	private void showChangeLanguage() {
		rl_chenge_language.setVisibility(View.VISIBLE);

	}

	private void hideChangeLanguage() {
		rl_chenge_language.setVisibility(View.GONE);

	}
}
