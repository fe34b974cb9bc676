// Stand-in for the cloud speech service's synthesizer: no speaker here; it keeps the
// last text in `spoken` and reports to its listener, on the main looper, as if spoken.
package com.iflytek.cloud.speech;

import java.util.HashMap;
import java.util.Map;

import android.content.Context;
import android.os.Handler;
import android.os.Looper;

public class SpeechSynthesizer {
	public static String spoken;
	final Map<String, String> params = new HashMap<String, String>();
	private SynthesizerListener listener;

	public static SpeechSynthesizer createSynthesizer(Context context) {
		return new SpeechSynthesizer();
	}

	public void setParameter(String key, String value) {
		params.put(key, value);
	}

	public void startSpeaking(String text, final SynthesizerListener l) {
		spoken = text;
		listener = l;
		final int len = text.length();
		new Handler(Looper.getMainLooper()).post(new Runnable() {
			public void run() {
				l.onSpeakBegin();
				l.onBufferProgress(100, 0, len, null);
				l.onSpeakProgress(100, 0, len);
				l.onCompleted(null);
			}
		});
	}

	public void pauseSpeaking() {
		listener.onSpeakPaused();
	}

	public void resumeSpeaking() {
		listener.onSpeakResumed();
	}
}
