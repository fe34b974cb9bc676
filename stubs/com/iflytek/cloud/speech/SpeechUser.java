// Stand-in for the cloud speech service's login: the service is not rebuilt,
// so a login always reports success (no error).
package com.iflytek.cloud.speech;

import android.content.Context;

public class SpeechUser {
	private static final SpeechUser user = new SpeechUser();

	public static SpeechUser getUser() {
		return user;
	}

	public void login(Context ctx, String user, String pwd, String params, SpeechListener listener) {
		listener.onCompleted(null);
	}
}
