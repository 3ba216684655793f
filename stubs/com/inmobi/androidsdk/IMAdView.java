package com.inmobi.androidsdk;

import android.content.Context;
import android.util.AttributeSet;
import android.util.Log;
import android.view.View;

/**
 * Stand-in for the InMobi SDK's banner. With no ad network here, every request fails with a
 * network error, as the SDK does offline.
 */
public class IMAdView extends View {
	private IMAdListener listener;

	public IMAdView(Context context, AttributeSet attrs) {
		super(context, attrs);
	}

	public void setIMAdListener(IMAdListener listener) {
		this.listener = listener;
	}

	public void loadNewAd() {
		Log.i("InMobi", "ad requested; no ad network here");
		post(new Runnable() {
			public void run() {
				listener.onAdRequestFailed(IMAdView.this, IMAdRequest.ErrorCode.NETWORK_ERROR);
			}
		});
	}
}
