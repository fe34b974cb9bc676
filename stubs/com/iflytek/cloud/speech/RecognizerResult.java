// Stand-in for the cloud speech service's recognition result: the result JSON.
package com.iflytek.cloud.speech;

public class RecognizerResult {
	private final String json;

	public RecognizerResult(String json) {
		this.json = json;
	}

	public String getResultString() {
		return json;
	}
}
