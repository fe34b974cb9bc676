// Stand-in for the cloud speech service's recognizer dialog: no microphone or recognizer
// here; what was heard comes in through hear(json), handed to the listener as the last result.
package com.iflytek.cloud.ui;

import java.util.HashMap;
import java.util.Map;

import android.content.Context;

import com.iflytek.cloud.speech.RecognizerResult;

public class RecognizerDialog {
	public static RecognizerDialog shown;
	final Map<String, String> params = new HashMap<String, String>();
	private RecognizerDialogListener listener;
	private boolean showing;

	public RecognizerDialog(Context context) {
	}

	public void setParameter(String key, String value) {
		params.put(key, value);
	}

	public void setListener(RecognizerDialogListener listener) {
		this.listener = listener;
	}

	/**
	 * No window appears, unlike the service's dialog; it only marks itself showing and becomes
	 * shown.
	 */
	public void show() {
		showing = true;
		shown = this;
	}

	public void hide() {
		showing = false;
	}

	public boolean isShowing() {
		return showing;
	}

	public void destroy() {
		showing = false;
	}

	public void hear(String resultJson) {
		listener.onResult(new RecognizerResult(resultJson), true);
	}
}
