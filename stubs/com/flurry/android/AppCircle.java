package com.flurry.android;

import android.content.Context;
import android.util.Log;

/**
 * Stand-in for Flurry's app catalog: logs that the catalog opened instead of showing it.
 */
public class AppCircle {
	public void openCatalog(Context context, String hook) {
		Log.i("AppCircle", "catalog opened: " + hook);
	}
}
