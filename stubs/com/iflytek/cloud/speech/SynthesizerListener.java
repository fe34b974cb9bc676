// Stand-in for the cloud speech service's synthesizer callbacks.
package com.iflytek.cloud.speech;

public interface SynthesizerListener {
	void onBufferProgress(int progress, int beginPos, int endPos, String info);

	void onCompleted(SpeechError error);

	void onSpeakBegin();

	void onSpeakPaused();

	void onSpeakProgress(int progress, int beginPos, int endPos);

	void onSpeakResumed();
}
