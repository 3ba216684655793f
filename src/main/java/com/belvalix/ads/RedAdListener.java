/*
 * Uses one listener for all three ad networks' callbacks to decide which of the three banner views
 * held as statics on Santa is visible. Load results toggle visibility so an AdMob ad wins over a
 * Millennial one, and a Millennial one wins over InMobi. View.isShown tells which view is already
 * on screen. Click-through callbacks only send a named analytics event through MobclickAgent with
 * Santa.context.
 */
package com.belvalix.ads;

import android.util.Log;
import android.view.View;

import com.google.ads.Ad;
import com.google.ads.AdListener;
import com.google.ads.AdRequest;
import com.inmobi.androidsdk.IMAdListener;
import com.inmobi.androidsdk.IMAdRequest;
import com.inmobi.androidsdk.IMAdView;
import com.millennialmedia.android.MMAdView;
import com.mobclick.android.MobclickAgent;
import com.belvalix.santa.Santa;

public class RedAdListener implements MMAdView.MMAdListener,AdListener,IMAdListener{

	
	/*MMAdView Listener Start*/
	public void MMAdRequestIsCaching(MMAdView adview) {
	}
	
	/**
	 * A Millennial ad yields to a visible AdMob view; otherwise it takes InMobi's place.
	 */
	public void MMAdReturned(MMAdView mmAdv) {
		if(!Santa.adMobView.isShown()){
			Santa.adIMView.setVisibility(View.INVISIBLE);
			Santa.adMMView.setVisibility(View.VISIBLE);
		}
	}
	
	/**
	 * On a Millennial failure, InMobi is exposed as the fallback while the AdMob view is not shown.
	 */
	public void MMAdFailed(MMAdView adview) {
		Log.i("SampleApp","Millennial Ad View Failed");
		Santa.adMMView.setVisibility(View.INVISIBLE);
		if(!Santa.adMobView.isShown())
			Santa.adIMView.setVisibility(View.VISIBLE);
	}

	public void MMAdClickedToOverlay(MMAdView adview) {
	}

	public void MMAdClickedToNewBrowser(MMAdView adview) {
		MobclickAgent.onEvent(Santa.context, "Millenial Media");
	}

	public void MMAdOverlayLaunched(MMAdView adview) {
	}

	public void MMAdCachingCompleted(MMAdView adview, boolean success) {
	}
	/*MMAdView Listener End*/
	
	/*AdListener Start*/
	public void onDismissScreen(Ad ad) {
	}
	
	/**
	 * AdMob failure hands the slot straight to Millennial; InMobi is hidden here and can come back
	 * through MMAdFailed or its own completed request.
	 */
	public void onFailedToReceiveAd(Ad ad, AdRequest.ErrorCode errorCode) {
		Santa.adMobView.setVisibility(View.INVISIBLE);
		Santa.adIMView.setVisibility(View.INVISIBLE);
		Santa.adMMView.setVisibility(View.VISIBLE);
	}

	public void onLeaveApplication(Ad ad) {
		MobclickAgent.onEvent(Santa.context, "admob");
	}

	public void onPresentScreen(Ad ad) {
	}

	/**
	 * AdMob has top priority, so a received ad hides both other views regardless of their state.
	 */
	public void onReceiveAd(Ad ad) {
		Santa.adMobView.setVisibility(View.VISIBLE);
		Santa.adMMView.setVisibility(View.INVISIBLE);
		Santa.adIMView.setVisibility(View.INVISIBLE);
	}
	
	/*AdListener End*/
	
	/*IMAdlistener Start*/
	public void onAdRequestCompleted(IMAdView adView) {
		// InMobi is the last resort: it is shown only when neither AdMob nor Millennial is on
		// screen.
		if(!Santa.adMobView.isShown() && !Santa.adMMView.isShown()){
			Santa.adIMView.setVisibility(View.VISIBLE);
		}
	}

	public void onAdRequestFailed(IMAdView adView, IMAdRequest.ErrorCode errorCode) {
		Santa.adIMView.setVisibility(View.INVISIBLE);
	}

	public void onDismissAdScreen(IMAdView adView) {
	}

	public void onShowAdScreen(IMAdView adView) {
		MobclickAgent.onEvent(Santa.context, "inmobi");
	}
	/*IMAdlistener End*/
}
