/*
 * Robolectric tests of TranslatorNew's two category grids and of ConversActivity's lines, dialogs
 * and audio. Audio lives under ConversActivity.ROOT_DIR, which clearSd empties before and after
 * each test. audio() fakes a finished download with empty files, while the download test serves a
 * real zip through the Served rule. plays() taps a view, reports the expected path as loaded, and
 * checks that the path was played, so a wrong file name shows up as false.
 */
package com.dorvanor.app_translator.ui;

import static com.dorvanor.app_translator.ui.Served.waitFor;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.AlertDialog;
import android.content.Intent;
import android.media.SoundPool;
import android.os.Environment;
import android.view.View;
import android.widget.GridView;
import android.widget.ListView;
import android.widget.TextView;

import com.dorvanor.translaor2.R;

import java.io.ByteArrayOutputStream;
import java.io.File;
import java.nio.file.Files;
import java.util.ArrayList;
import java.util.List;
import java.util.zip.ZipEntry;
import java.util.zip.ZipOutputStream;

import org.junit.After;
import org.junit.Before;
import org.junit.Rule;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.annotation.Config;
import org.robolectric.annotation.Implementation;
import org.robolectric.annotation.Implements;
import org.robolectric.shadows.ShadowAlertDialog;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowEnvironment;
import org.robolectric.shadows.ShadowSoundPool;
import org.robolectric.shadows.ShadowToast;
import org.robolectric.util.ReflectionHelpers;

@RunWith(RobolectricTestRunner.class)
public class LessonTest {
	static final File SD = new File(ConversActivity.ROOT_DIR);
	/**
	 * Non-ASCII name used both as a zip entry and as the file the read button must play.
	 */
	static final String UY_TEACHER = "\u0645\u06c7\u0626\u06d5\u0644\u0644\u0649\u0645";

	@Rule
	public Served served = new Served();

	@Before
	@After
	public void clearSd() throws Exception {
		if (SD.exists()) {
			// Paths are sorted in reverse so the deepest come first, and each folder is already
			// empty when it is deleted.
			Files.walk(SD.toPath()).sorted((a, b) -> b.compareTo(a)).forEach(p -> p.toFile().delete());
		}
	}

	static ConversActivity open(String file) {
		Intent in = new Intent().putExtra("file", file);
		return Robolectric.buildActivity(ConversActivity.class, in).setup().get();
	}

	static View line(ConversActivity c, int position) {
		ListView lv = (ListView) c.findViewById(R.id.lv_list);
		// Builds the row straight from the adapter, so no layout pass is needed.
		return lv.getAdapter().getView(position, null, lv);
	}

	/** Whether tapping the view loads and plays the file of the lesson folder. */
	static boolean plays(ConversActivity c, View tap, String name) {
		tap.performClick();
		SoundPool pool = ReflectionHelpers.getField(c, "soundPool");
		// The expected path is the root, then the folder the activity chose in filename, then the
		// file name.
		String path = ConversActivity.ROOT_DIR + "/" + c.filename + "/" + name;
		// Firing the pool's load-complete callback lets any play that waits for the load go ahead.
		shadowOf(pool).notifyPathLoaded(path, true);
		return shadowOf(pool).wasPathPlayed(path);
	}

	static void audio(String folder, String... names) throws Exception {
		new File(SD, folder).mkdirs();
		// Creates the zip, the folder and each named file, all empty, to look like a finished
		// download.
		new File(SD, folder + ".zip").createNewFile();
		for (String name : names) {
			new File(SD, folder + "/" + name).createNewFile();
		}
	}

	@Test
	public void categoriesAreListedAndOpenTheirLines() {
		TranslatorNew t = Robolectric.buildActivity(TranslatorNew.class).setup().get();
		GridView phrases = (GridView) t.findViewById(R.id.grid_convers);
		GridView words = (GridView) t.findViewById(R.id.grid_favorite);
		assertEquals(26, phrases.getCount());
		assertEquals(25, words.getCount());
		View cat = phrases.getAdapter().getView(0, null, phrases);
		assertEquals("问候", ((TextView) cat.findViewById(R.id.tv_cat)).getText().toString());
		assertFalse(((TextView) cat.findViewById(R.id.tv_cat1)).getText().toString().isEmpty());

		words.performItemClick(null, 0, 0);
		Intent in = shadowOf(t).getNextStartedActivity();
		assertEquals(ConversActivity.class.getName(), in.getComponent().getClassName());
		// The first word category opens ConversActivity with its text file in the file extra.
		assertEquals("chengweinew.txt", in.getStringExtra("file"));
		ConversActivity c = Robolectric.buildActivity(ConversActivity.class, in).setup().get();
		assertEquals("老师", ((TextView) line(c, 0).findViewById(R.id.tv_uy)).getText().toString());
	}

	@Test
	public void withoutTheSdCardADialogSaysSo() {
		// Robolectric resets this state between tests, so each test sets the state it needs before
		// opening a lesson.
		ShadowEnvironment.setExternalStorageState(Environment.MEDIA_REMOVED);
		open("ke1.txt");
		AlertDialog first = (AlertDialog) ShadowDialog.getShownDialogs().get(0);
		assertTrue(shadowOf(first).getMessage().toString().contains("存储卡"));
	}

	/** A sound pool whose streams have ids of their own, apart from the samples', and whose stops are kept. */
	@Implements(SoundPool.class)
	public static class Streams extends ShadowSoundPool {
		/**
		 * Static so the test can read it through the class. It is never cleared, so assertions
		 * look only at its last element.
		 */
		static final List<Integer> stopped = new ArrayList<>();
		/**
		 * Stream ids start above 1000 so they cannot be confused with small sample ids.
		 */
		private int streams = 1000;

		@Implementation
		protected int _play(int soundID, float leftVolume, float rightVolume, int priority, int loop, float rate,
				int playerIId) {
			super._play(soundID, leftVolume, rightVolume, priority, loop, rate, playerIId);
			// The first play returns 1001, the second 1002, and so on.
			return ++streams;
		}

		@Implementation
		protected void stop(int streamID) {
			// Records the id without calling the parent shadow's stop.
			stopped.add(streamID);
		}
	}

	@Test
	@Config(shadows = Streams.class)
	public void wordAudioIsDownloadedUnpackedAndPlayed() throws Exception {
		ShadowEnvironment.setExternalStorageState(Environment.MEDIA_MOUNTED);
		ByteArrayOutputStream bytes = new ByteArrayOutputStream();
		ZipOutputStream zip = new ZipOutputStream(bytes);
		for (String name : new String[] { "LAOSHI.MP3", UY_TEACHER + ".mp3" }) {
			zip.putNextEntry(new ZipEntry(name));
			// One byte per entry gives each entry a body.
			zip.write(1);
		}
		zip.close();
		// Served at syxx/danci.zip, where the screen's download is expected to fetch it.
		served.file("syxx/danci.zip", bytes.toByteArray());

		ConversActivity c = open("chengweinew.txt");
		AlertDialog dialog = ShadowAlertDialog.getLatestAlertDialog();
		assertEquals("下载全部单词音频资源", shadowOf(dialog).getItems()[0].toString());
		shadowOf(dialog).clickOnItem(0);
		// Download and unzip run on background threads, so the test polls the card until both
		// entries exist.
		waitFor(() -> new File(SD, "danci/LAOSHI.MP3").exists() && new File(SD, "danci/" + UY_TEACHER + ".mp3").exists());
		View row = line(c, 0);
		assertTrue(plays(c, row.findViewById(R.id.tv_uy), "LAOSHI.MP3"));
		assertTrue(plays(c, row.findViewById(R.id.ib_read), UY_TEACHER + ".mp3"));
		// The second line stopped the first one's stream; a third stops the second's.
		assertEquals(Integer.valueOf(1001), Streams.stopped.get(Streams.stopped.size() - 1));
		assertTrue(plays(c, row.findViewById(R.id.tv_uy), "LAOSHI.MP3"));
		assertEquals(Integer.valueOf(1002), Streams.stopped.get(Streams.stopped.size() - 1));
	}

	@Test
	public void lessonAudioIsUsedWhenPresentOrOfferedForDownload() throws Exception {
		ShadowEnvironment.setExternalStorageState(Environment.MEDIA_MOUNTED);
		ConversActivity c = open("ke1.txt");
		assertEquals("下载本章节音频资源", shadowOf(ShadowAlertDialog.getLatestAlertDialog()).getItems()[0].toString());
		// After the reset, the null check below means that no dialog appeared since.
		ShadowAlertDialog.reset();

		audio("All");
		// With only the All folder present, the screen picks All.
		assertEquals("All", open("ke1.txt").filename);
		audio("ke1", "NIHAO.MP3");
		c = open("ke1.txt");
		// Once the lesson's own folder exists, no download dialog is shown and that folder is
		// chosen over All.
		assertNull(ShadowAlertDialog.getLatestAlertDialog());
		assertEquals("ke1", c.filename);
		assertTrue(plays(c, line(c, 0).findViewById(R.id.ib_read1), "NIHAO.MP3"));

		line(c, 0).findViewById(R.id.tv_ch).performClick();
		assertTrue(ShadowToast.getTextOfLatestToast().contains("请下载后播放"));
	}

	@Test
	public void chineseFileNamesTakeTheFixedExceptionsAndVForUmlaut() throws Exception {
		ShadowEnvironment.setExternalStorageState(Environment.MEDIA_MOUNTED);
		// File names for the characters tested below; a wrong mapping leaves wasPathPlayed false
		// for that pair.
		audio("ke1", "GEI.MP3", "LV2.MP3", "NV.MP3", "MAI2.MP3");
		ConversActivity c = open("ke1.txt");
		for (String[] pair : new String[][] { { "给", "GEI.MP3" }, { "绿", "LV2.MP3" }, { "女", "NV.MP3" }, { "卖", "MAI2.MP3" } }) {
			c.readChinese(pair[0]);
			SoundPool pool = ReflectionHelpers.getField(c, "soundPool");
			String path = ConversActivity.ROOT_DIR + "/ke1/" + pair[1];
			shadowOf(pool).notifyPathLoaded(path, true);
			assertTrue(pair[1], shadowOf(pool).wasPathPlayed(path));
		}
	}
}
