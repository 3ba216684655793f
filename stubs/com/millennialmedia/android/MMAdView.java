/*
 * Every ad request fails here: callForAd logs, then posts an MMAdFailed call to the set listener.
 */
package com.millennialmedia.android;

import android.content.Context;
import android.util.AttributeSet;
import android.util.Log;
import android.view.View;

/**
 * Stand-in for Millennial Media's banner. With no ad network here, every request fails, as the SDK
 * does offline.
 */
public class MMAdView extends View {
	public interface MMAdListener {
		public void MMAdReturned(MMAdView adview);

		public void MMAdFailed(MMAdView adview);

		public void MMAdClickedToNewBrowser(MMAdView adview);

		public void MMAdClickedToOverlay(MMAdView adview);

		public void MMAdOverlayLaunched(MMAdView adview);

		public void MMAdRequestIsCaching(MMAdView adview);

		public void MMAdCachingCompleted(MMAdView adview, boolean success);
	}

	private MMAdListener listener;

	public MMAdView(Context context, AttributeSet attrs) {
		super(context, attrs);
	}

	public void setListener(MMAdListener listener) {
		this.listener = listener;
	}

	public void callForAd() {
		Log.i("Millennial", "ad requested; no ad network here");
		post(new Runnable() {
			public void run() {
				listener.MMAdFailed(MMAdView.this);
			}
		});
	}
}
