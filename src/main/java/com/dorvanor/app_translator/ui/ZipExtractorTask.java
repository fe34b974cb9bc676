/*
 * Background task that walks a zip's entries and writes each file under the output folder, keeping
 * the entry's relative path. It returns the number of files written. Directory entries are
 * created, existing files are skipped unless replaceAll is set, and any exception ends the walk
 * with the count reached so far.
 */
package com.dorvanor.app_translator.ui;

import android.content.Context;
import android.os.AsyncTask;
import android.util.Log;

import java.io.File;
import java.io.FileInputStream;
import java.io.FileOutputStream;
import java.io.OutputStream;
import java.util.zip.ZipEntry;
import java.util.zip.ZipInputStream;

/**
 * Unpacks a zip file into a folder; replaceAll overwrites files that are already there.
 */
public class ZipExtractorTask extends AsyncTask<Void, Integer, Long> {
	private final File input;
	private final File output;
	private final boolean replaceAll;

	public ZipExtractorTask(String in, String out, Context context, boolean replaceAll) {
		this.input = new File(in);
		this.output = new File(out);
		this.replaceAll = replaceAll;
	}

	@Override
	protected Long doInBackground(Void... params) {
		long count = 0;
		try {
			ZipInputStream zip = new ZipInputStream(new FileInputStream(input));
			ZipEntry entry;
			byte[] buf = new byte[8192];
			while ((entry = zip.getNextEntry()) != null) {
				File file = new File(output, entry.getName());
				if (entry.isDirectory()) {
					file.mkdirs();
					continue;
				}
				if (file.exists() && !replaceAll) {
					continue;
				}
				// An entry can name a file before its folder appears in the zip, so the parent is
				// created for every file.
				file.getParentFile().mkdirs();
				OutputStream os = new FileOutputStream(file);
				int n;
				// zip.read returns only the current entry's bytes and stops at that entry's end.
				while ((n = zip.read(buf)) > 0) {
					os.write(buf, 0, n);
				}
				os.close();
				count++;
			}
			zip.close();
		} catch (Exception e) {
			Log.e("ZipExtractorTask", "unzip failed: " + input, e);
		}
		return count;
	}
}
