// Stand-in for the native Uyghur reader: no speaker here; it logs the text it is given.
package com.iflytek.tts.TtsService;

import android.util.Log;

public class Tts {
	public static String getString;

	public static void startReadThread() {
		Log.i("Tts", getString);
	}
}
