// Stand-in for the cloud speech service's login callback type.
package com.iflytek.cloud.speech;

public interface SpeechListener {
	void onCompleted(SpeechError error);
}
