/*
 * Splash screen. It resets the stored speech speed to 50 on every launch and then shows the splash
 * layout. It posts message 1 to the inherited mHandler after interval milliseconds.
 */
package com.dorvanor.app_translator.ui;

import android.content.SharedPreferences;
import android.os.Bundle;

import com.dorvanor.app_translator.base.BaseActivity;
import com.dorvanor.translaor2.R;

public class SplashActivity extends BaseActivity {

	/**
	 * Delay in milliseconds before the message is sent.
	 */
	private int interval = 2000;

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		mSharedPreferences = getSharedPreferences(getPackageName(), MODE_PRIVATE);
		SharedPreferences.Editor edit = mSharedPreferences.edit();
		edit.putInt(getString(R.string.preference_key_tts_speed), 50);
		edit.commit();
		setContentView(R.layout.activity_splash);
		mHandler.sendEmptyMessageDelayed(1, interval);
	}

}
