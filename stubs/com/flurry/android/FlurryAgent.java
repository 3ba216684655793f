package com.flurry.android;

import android.content.Context;
import android.util.Log;

/**
 * Stand-in for the Flurry analytics agent: logs the sessions instead of reporting them.
 */
public class FlurryAgent {
	private static final AppCircle appCircle = new AppCircle();

	public static void onStartSession(Context context, String apiKey) {
		Log.i("FlurryAgent", "session started with key " + apiKey);
	}

	public static void onEndSession(Context context) {
		Log.i("FlurryAgent", "session ended");
	}

	public static AppCircle getAppCircle() {
		return appCircle;
	}
}
