/*
 * JUnit rule that gives each test a fresh temporary folder served by StandInServer. The server
 * starts before the test; afterwards it is stopped and the folder deleted. file() writes content
 * at a relative path inside the folder, creating parent folders, and waitFor lets tests wait for
 * work done on other threads.
 */
package com.dorvanor.app_translator.ui;

import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.os.Looper;

import java.io.File;
import java.nio.charset.StandardCharsets;
import java.nio.file.Files;
import java.util.function.BooleanSupplier;

import org.junit.rules.ExternalResource;
import org.junit.rules.TemporaryFolder;

import standin.StandInServer;

/** The server stand-in on a temporary folder of files, for one test. */
public class Served extends ExternalResource {
	private final TemporaryFolder root = new TemporaryFolder();
	private StandInServer server;

	@Override
	protected void before() throws Throwable {
		root.create();
		server = StandInServer.start(root.getRoot());
	}

	@Override
	protected void after() {
		server.stop();
		// The server is stopped before its folder is deleted.
		root.delete();
	}

	public File file(String path, byte[] data) throws Exception {
		File f = new File(root.getRoot(), path);
		f.getParentFile().mkdirs();
		Files.write(f.toPath(), data);
		return f;
	}

	public File file(String path, String text) throws Exception {
		return file(path, text.getBytes(StandardCharsets.UTF_8));
	}

	/** Runs the main looper until the condition holds (answers come from other threads). */
	public static void waitFor(BooleanSupplier done) throws InterruptedException {
		// Ten-second limit. The condition is checked after each idle, so results posted to the
		// main looper are seen.
		long end = System.currentTimeMillis() + 10000;
		shadowOf(Looper.getMainLooper()).idle();
		while (!done.getAsBoolean()) {
			assertTrue("timed out", System.currentTimeMillis() < end);
			Thread.sleep(10);
			shadowOf(Looper.getMainLooper()).idle();
		}
	}
}
