/*
 * Smoke test that follows the app from its launcher activity through every screen each one starts,
 * with StandInServer serving the files in stubs/served. Each screen is built and resumed, and the
 * main looper is advanced three seconds so delayed messages run. The next started intent then
 * becomes the next screen, and the loop ends at a screen that starts none.
 */
package com.dorvanor.app_translator;

import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.os.Looper;

import java.io.File;
import java.time.Duration;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

import standin.StandInServer;

/**
 * The app's start under Robolectric, its host: the launcher activity, then each screen it opens.
 */
@RunWith(RobolectricTestRunner.class)
public class AppStart {

	@Test
	public void start() throws Exception {
		StandInServer server = StandInServer.start(new File("stubs/served"));
		try {
			Context app = RuntimeEnvironment.getApplication();
			Intent intent = app.getPackageManager().getLaunchIntentForPackage(app.getPackageName());
			while (intent != null) {
				Class<? extends Activity> screen = Class.forName(intent.getComponent().getClassName())
						.asSubclass(Activity.class);
				Activity activity = Robolectric.buildActivity(screen, intent).setup().get();
				System.out.println("reached " + screen.getSimpleName());
				shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(3));
				intent = shadowOf(activity).getNextStartedActivity();
			}
		} finally {
			// Stopping in finally releases the server even when a screen throws.
			server.stop();
		}
	}
}
