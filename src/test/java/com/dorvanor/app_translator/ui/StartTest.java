/*
 * Tests the start of the app. The splash stores the default speech speed and opens sign-in after
 * two seconds. Sign-in checks the name and password against a users XML served by the Served rule.
 */
package com.dorvanor.app_translator.ui;

import static com.dorvanor.app_translator.ui.Served.waitFor;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.content.Intent;
import android.os.Looper;
import android.widget.EditText;

import com.dorvanor.translaor2.R;

import java.time.Duration;

import org.junit.Rule;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowToast;

@RunWith(RobolectricTestRunner.class)
public class StartTest {
	@Rule
	public Served served = new Served();

	@Test
	public void splashStoresTheSpeedAndOpensSignInAfterTwoSeconds() {
		SplashActivity splash = Robolectric.buildActivity(SplashActivity.class).setup().get();
		assertEquals(50, SettingsTest.prefs(splash).getInt(splash.getString(R.string.preference_key_tts_speed), 0));
		// 1900 ms falls just before the delay ends and 2100 ms just after, bracketing the
		// two-second wait.
		shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(1900));
		assertNull(shadowOf(splash).peekNextStartedActivity());
		shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(200));
		assertEquals(LoginActivity.class.getName(),
				shadowOf(splash).getNextStartedActivity().getComponent().getClassName());
		// The splash finishes itself, so going back does not return to it.
		assertTrue(splash.isFinishing());
	}

	LoginActivity signIn(String name, String pass) throws Exception {
		// Names and passwords sit in numbered elements, and li with l2 is a pair that signs in.
		served.file("coco/tsfy.xml", "<?xml version=\"1.0\"?>\n<users>\n <name1>ali</name1>\n <pass2>a1</pass2>\n"
				+ " <name4>li</name4>\n <pass5>l2</pass5>\n</users>\n");
		LoginActivity login = Robolectric.buildActivity(LoginActivity.class).setup().get();
		((EditText) login.findViewById(R.id.username_edit)).setText(name);
		((EditText) login.findViewById(R.id.password_edit)).setText(pass);
		login.findViewById(R.id.signin_button).performClick();
		return login;
	}

	@Test
	public void signInMatchOpensTheTranslator() throws Exception {
		LoginActivity login = signIn("li", "l2");
		// The check runs off the main thread, so the test polls until a screen has been started.
		waitFor(() -> shadowOf(login).peekNextStartedActivity() != null);
		Intent in = shadowOf(login).getNextStartedActivity();
		assertEquals(TranslatorNew.class.getName(), in.getComponent().getClassName());
	}

	@Test
	public void signInMissClearsTheFieldsAndSaysSo() throws Exception {
		// Both values appear in the file, yet the pair is rejected, so each password is checked
		// against its own name.
		LoginActivity login = signIn("li", "a1");
		EditText name = (EditText) login.findViewById(R.id.username_edit);
		// On a miss the name field's hint becomes mi_ma_cuo, so waiting on the hint waits for the
		// answer.
		waitFor(() -> login.getString(R.string.mi_ma_cuo).equals(String.valueOf(name.getHint())));
		assertEquals("", name.getText().toString());
		assertEquals("", ((EditText) login.findViewById(R.id.password_edit)).getText().toString());
		assertEquals("用户名或密码错误", ShadowToast.getTextOfLatestToast());
		assertNull(shadowOf(login).peekNextStartedActivity());
	}
}
