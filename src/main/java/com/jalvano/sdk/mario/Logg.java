package com.jalvano.sdk.mario;

import android.util.Log;

/**
 * Log output of the REST client, tag "mario". Long messages are split so that logcat keeps them whole.
 */
public class Logg {

	private static final String TAG = "mario";
	private static final int CHUNK = 3000;

	public static void e(String msg) {
		if (msg == null) {
			msg = "null";
		}
		for (int i = 0; i < msg.length(); i += CHUNK) {
			Log.e(TAG, msg.substring(i, Math.min(msg.length(), i + CHUNK)));
		}
		if (msg.length() == 0) {
			Log.e(TAG, msg);
		}
	}

}
