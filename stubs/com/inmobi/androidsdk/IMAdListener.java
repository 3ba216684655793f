package com.inmobi.androidsdk;

/**
 * Stand-in for the InMobi SDK: the callbacks of a banner.
 */
public interface IMAdListener {
	public void onAdRequestCompleted(IMAdView adView);

	public void onAdRequestFailed(IMAdView adView, IMAdRequest.ErrorCode errorCode);

	public void onShowAdScreen(IMAdView adView);

	public void onDismissAdScreen(IMAdView adView);
}
