/*
 * Checks that touching the test field shows the keyboard, and that key events sent to its listener
 * edit the field and hide the keyboard.
 */
package com.dorvanor.app_translator.ui;

import static org.junit.Assert.assertEquals;

import android.inputmethodservice.KeyboardView;
import android.view.MotionEvent;
import android.view.View;
import android.widget.EditText;

import com.dorvanor.translaor2.R;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;

@RunWith(RobolectricTestRunner.class)
public class KeyboardTest {

	@Test
	public void touchingTheFieldShowsTheUyghurKeyboardWhoseKeysType() {
		TestActivity a = Robolectric.buildActivity(TestActivity.class).setup().get();
		EditText field = (EditText) a.findViewById(R.id.et_test);
		KeyboardView keyboard = (KeyboardView) a.findViewById(R.id.keyboard_view);
		assertEquals(View.GONE, keyboard.getVisibility());
		field.dispatchTouchEvent(MotionEvent.obtain(0, 0, MotionEvent.ACTION_DOWN, 0, 0, 0));
		assertEquals(View.VISIBLE, keyboard.getVisibility());
		assertEquals(34, keyboard.getKeyboard().getKeys().size());
		// The listener is read from the view's private field so key codes can be sent without
		// touch coordinates.
		KeyboardView.OnKeyboardActionListener keys = org.robolectric.util.ReflectionHelpers
				.getField(keyboard, "mKeyboardActionListener");
		keys.onKey(0x0633, null);
		keys.onKey(0x0627, null);
		keys.onKey(0x0645, null);
		// -5 is Keyboard.KEYCODE_DELETE. It removes the last of the three inserted characters,
		// leaving two before the fourth is added, three in all.
		keys.onKey(-5, null);
		keys.onKey(0x0644, null);
		assertEquals("\u0633\u0627\u0644", field.getText().toString());
		// -3 is Keyboard.KEYCODE_CANCEL, which hides the keyboard.
		keys.onKey(-3, null);
		assertEquals(View.GONE, keyboard.getVisibility());
	}
}
