package com.mobclick.android;

import android.content.Context;
import android.util.Log;

/**
 * Stand-in for the Umeng analytics agent: logs each event instead of sending it.
 */
public class MobclickAgent {
	public static void onEvent(Context context, String eventId) {
		Log.i("MobclickAgent", "event " + eventId);
	}
}
