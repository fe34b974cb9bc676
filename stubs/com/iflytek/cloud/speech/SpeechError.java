// Stand-in for the cloud speech service's error: just a description.
package com.iflytek.cloud.speech;

public class SpeechError {
	private final String description;

	public SpeechError(String description) {
		this.description = description;
	}

	/**
	 * Here withCode is ignored; the service's own error adds its error code to the text when it is
	 * true.
	 */
	public String getPlainDescription(boolean withCode) {
		return description;
	}
}
