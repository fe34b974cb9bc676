/*
 * Home screen for speech translation. Two checkboxes act as a direction selector, and the start
 * image hands that direction to the inherited goTranslator. A settings row opens SettingActivity.
 */
package com.dorvanor.app_translator.ui;

import android.content.Intent;
import android.os.Bundle;
import android.view.View;
import android.widget.CheckBox;
import android.widget.ImageView;
import android.widget.RelativeLayout;

import com.dorvanor.app_translator.base.BaseActivity;
import com.dorvanor.translaor2.R;

public class SpeakerActivity extends BaseActivity {
	CheckBox cb_ch_to_uy, cb_uy_to_ch;
	/**
	 * True means Chinese to Uyghur. It starts true whatever the checkboxes show and changes only
	 * through checkChToUy and checkUyToCh.
	 */
	private boolean chToUy = true;
	RelativeLayout rl_settings;

	ImageView iv_start;

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.activity_speaker);
		iv_start = findViewById(R.id.iv_start);
		iv_start.setOnClickListener(new View.OnClickListener() {

			@Override
			public void onClick(View arg0) {

				// Reads chToUy when clicked, so the direction chosen last is used.
				goTranslator(chToUy);
			}

		});

		init();
	}

	private void init() {
		rl_settings = findViewById(R.id.rl_settings);
		rl_settings.setVisibility(View.VISIBLE);
		rl_settings.setOnClickListener(new View.OnClickListener() {

			@Override
			public void onClick(View v) {
				Intent in = new Intent();
				in.setClass(SpeakerActivity.this, SettingActivity.class);
				startActivity(in);

			}
		});

		initViews();

	}

	private void initViews() {

		cb_ch_to_uy = findViewById(R.id.cb_ch_to_uy);

		cb_uy_to_ch = findViewById(R.id.cb_uy_to_ch);
		cb_ch_to_uy.setOnClickListener(new View.OnClickListener() {

			@Override
			public void onClick(View v) {

				checkChToUy();
			}
		});

		cb_uy_to_ch.setOnClickListener(new View.OnClickListener() {

			@Override
			public void onClick(View v) {
				checkUyToCh();

			}
		});

	}

	/**
	 * A click has already toggled the box, so both boxes are set explicitly. Exactly one stays
	 * checked, even when the user taps the one already selected.
	 */
	private void checkChToUy() {
		chToUy = true;
		cb_ch_to_uy.setChecked(true);
		cb_uy_to_ch.setChecked(false);
	}

	private void checkUyToCh() {
		chToUy = false;
		cb_uy_to_ch.setChecked(true);
		cb_ch_to_uy.setChecked(false);
	}

}
