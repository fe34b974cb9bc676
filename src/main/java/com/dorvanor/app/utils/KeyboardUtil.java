/*
 * Binds the screen's KeyboardView to the keyboard_uy layout and turns its key events into edits of
 * one EditText. Delete removes the character before the cursor, cancel hides the view, and any
 * other key code is inserted as one char at the cursor. showKeyboard and hideKeyboard switch the
 * view's visibility and keep isShow in step with it.
 */
package com.dorvanor.app.utils;

import android.app.Activity;
import android.content.Context;
import android.inputmethodservice.Keyboard;
import android.inputmethodservice.KeyboardView;
import android.inputmethodservice.KeyboardView.OnKeyboardActionListener;
import android.text.Editable;
import android.view.View;
import android.widget.EditText;

import com.dorvanor.translaor2.R;

/**
 * The Uyghur on-screen keyboard of a screen's KeyboardView; its keys type into the EditText.
 */
public class KeyboardUtil {
	/**
	 * Follows the view's visibility only when it is changed through showKeyboard or hideKeyboard.
	 */
	public boolean isShow = false;
	private KeyboardView keyboardView;
	private EditText ed;

	public KeyboardUtil(Activity act, Context ctx, EditText edit) {
		this.ed = edit;
		keyboardView = act.findViewById(R.id.keyboard_view);
		keyboardView.setKeyboard(new Keyboard(ctx, R.xml.keyboard_uy));
		keyboardView.setPreviewEnabled(false);
		keyboardView.setOnKeyboardActionListener(listener);
	}

	/**
	 * Field initializers run before the constructor body, so this listener is already assigned
	 * when the constructor registers it.
	 */
	private OnKeyboardActionListener listener = new OnKeyboardActionListener() {
		@Override
		public void onKey(int primaryCode, int[] keyCodes) {
			Editable editable = ed.getText();
			// getSelectionStart can be -1 when there is no cursor. Delete therefore requires start
			// > 0, and insert clamps start with Math.max, so neither goes out of range.
			int start = ed.getSelectionStart();
			if (primaryCode == Keyboard.KEYCODE_DELETE) {
				if (start > 0) {
					editable.delete(start - 1, start);
				}
			} else if (primaryCode == Keyboard.KEYCODE_CANCEL) {
				hideKeyboard();
			} else {
				editable.insert(Math.max(start, 0), Character.toString((char) primaryCode));
			}
		}

		@Override
		public void onPress(int primaryCode) {
		}

		@Override
		public void onRelease(int primaryCode) {
		}

		@Override
		public void onText(CharSequence text) {
		}

		@Override
		public void swipeLeft() {
		}

		@Override
		public void swipeRight() {
		}

		@Override
		public void swipeDown() {
		}

		@Override
		public void swipeUp() {
		}
	};

	public void showKeyboard() {
		keyboardView.setVisibility(View.VISIBLE);
		isShow = true;
	}

	public void hideKeyboard() {
		keyboardView.setVisibility(View.GONE);
		isShow = false;
	}
}
