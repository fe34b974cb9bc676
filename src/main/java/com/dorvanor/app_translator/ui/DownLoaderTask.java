/*
 * Background task that streams a URL into a file named after the URL's last path segment. Back on
 * the main thread, it asks ConversActivity to unzip the audio if the download succeeded. A failure
 * deletes the partial file and returns -1, which skips the unzip.
 */
package com.dorvanor.app_translator.ui;

import android.os.AsyncTask;
import android.util.Log;

import java.io.File;
import java.io.FileOutputStream;
import java.io.InputStream;
import java.io.OutputStream;
import java.net.HttpURLConnection;
import java.net.URL;

/**
 * Downloads a file into a folder, then has the lesson screen unpack it.
 */
public class DownLoaderTask extends AsyncTask<Void, Integer, Long> {
	private final String url;
	private final File out;
	private final ConversActivity activity;

	public DownLoaderTask(String url, String outPath, ConversActivity activity) {
		this.url = url;
		this.out = new File(outPath, url.substring(url.lastIndexOf('/') + 1));
		this.activity = activity;
	}

	@Override
	protected Long doInBackground(Void... params) {
		long bytes = 0;
		try {
			HttpURLConnection conn = (HttpURLConnection) new URL(url).openConnection();
			InputStream in = conn.getInputStream();
			OutputStream os = new FileOutputStream(out);
			byte[] buf = new byte[8192];
			int n;
			while ((n = in.read(buf)) > 0) {
				os.write(buf, 0, n);
				bytes += n;
			}
			os.close();
			in.close();
		} catch (Exception e) {
			Log.e("DownLoaderTask", "download failed: " + url, e);
			out.delete();
			return -1L;
		}
		return bytes;
	}

	@Override
	protected void onPostExecute(Long result) {
		// A download of zero bytes still counts as success and triggers the unzip.
		if (result >= 0) {
			activity.unzipAudio();
		}
	}
}
