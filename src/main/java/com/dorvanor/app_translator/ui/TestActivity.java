/*
 * Keyboard test screen. The system soft keyboard is suppressed on its EditText and a KeyboardUtil
 * keyboard is shown on touch instead.
 */
package com.dorvanor.app_translator.ui;

import android.app.Activity;
import android.content.Context;
import android.os.Build;
import android.os.Bundle;
import android.text.InputType;
import android.view.MotionEvent;
import android.view.View;
import android.view.WindowManager;
import android.widget.EditText;

import com.dorvanor.app.utils.KeyboardUtil;
import com.dorvanor.app_translator.base.BaseActivity;
import com.dorvanor.translaor2.R;

import java.lang.reflect.Method;

public class TestActivity extends BaseActivity {
	EditText edit;
	private Activity act;
	private Context ctx;
	KeyboardUtil util;

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.activity_keyboard_test);
		ctx = this;
		act = this;
		init();

	}

	private void init() {
		edit = findViewById(R.id.et_test);


		// On API 10 and below, input type TYPE_NULL stops the system keyboard. Newer versions hide
		// it for the window and call setSoftInputShownOnFocus(false) by reflection.
		if (Build.VERSION.SDK_INT <= Build.VERSION_CODES.GINGERBREAD_MR1) {
			edit.setInputType(InputType.TYPE_NULL);
		} else {
			this.getWindow().setSoftInputMode(
					WindowManager.LayoutParams.SOFT_INPUT_STATE_ALWAYS_HIDDEN);
			try {
				Method setSoftInputShownOnFocus = EditText.class.getMethod(
						"setSoftInputShownOnFocus", boolean.class);
				setSoftInputShownOnFocus.setAccessible(false);
				setSoftInputShownOnFocus.invoke(edit, false);
			} catch (Exception e) {
				e.printStackTrace();
			}
		}
		util = new KeyboardUtil(act, ctx, edit);
		edit.setOnTouchListener(new View.OnTouchListener() {

			@Override
			public boolean onTouch(View v, MotionEvent event) {
				util.showKeyboard();
				// Returning false lets the EditText still handle the touch itself, such as focus
				// and cursor placement.
				return false;
			}
		});


	}

}
