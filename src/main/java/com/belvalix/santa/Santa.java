/*
 * Sets up the game Activity on top of the framework. It inflates the layout, adds the render view
 * to it, and stores the views and the scene-panel handler in GameScreen's static fields, with the
 * context in its own. The scene buttons set the chosen scene index by their position. One listener
 * serves all three ad views, each of which is asked for an ad at once, and an analytics session
 * runs from onStart to onStop.
 */
package com.belvalix.santa;

import android.content.Context;
import android.os.Bundle;
import android.os.Handler;
import android.os.Looper;
import android.os.Message;
import android.view.View;
import android.widget.ImageButton;

import com.belvalix.ads.RedAdListener;
import com.belvalix.framework.Screen;
import com.belvalix.framework.impl.AndroidGame;
import com.flurry.android.AppCircle;
import com.flurry.android.FlurryAgent;
import com.google.ads.AdRequest;
import com.google.ads.AdView;
import com.inmobi.androidsdk.IMAdView;
import com.millennialmedia.android.MMAdView;

/**
 * The game's Activity: the game view with the scene panel and the three ad banners over it.
 */
public class Santa extends AndroidGame implements View.OnClickListener {
	public static Context context;
	public static AdView adMobView;
	public static MMAdView adMMView;
	public static IMAdView adIMView;
	public static AppCircle appCircle;
	/**
	 * Message 1 opens the scene panel, message 0 closes it.
	 */
	public static Handler mHandler;
	private ImageButton[] sceneButtons;

	@Override
	public void onCreate(Bundle savedInstanceState) {
		// Has to run first: it creates renderView, which is added to the layout below.
		super.onCreate(savedInstanceState);
		context = this;
		setContentView(R.layout.main);
		GameScreen.contentView = findViewById(R.id.content);
		GameScreen.contentView.addView(renderView);
		GameScreen.scrollView = findViewById(R.id.scroll_view);
		GameScreen.imageButton0 = findViewById(R.id.bg0);
		GameScreen.imageButton1 = findViewById(R.id.bg1);
		GameScreen.imageButton2 = findViewById(R.id.bg2);
		GameScreen.imageButton3 = findViewById(R.id.bg3);
		GameScreen.imageButton4 = findViewById(R.id.bg4);
		// Array order gives each button its scene index, 0 to 4, which onClick uses.
		sceneButtons = new ImageButton[] { GameScreen.imageButton0, GameScreen.imageButton1,
				GameScreen.imageButton2, GameScreen.imageButton3, GameScreen.imageButton4 };
		for (ImageButton button : sceneButtons)
			button.setOnClickListener(this);
		// Bound to the main looper, so other threads can post messages while the panel's
		// visibility still changes on the UI thread.
		mHandler = new Handler(Looper.getMainLooper()) {
			@Override
			public void handleMessage(Message msg) {
				// Any message other than 1 closes the panel.
				GameScreen.isScenceSwitchOpen = msg.what == 1;
				GameScreen.scrollView.setVisibility(msg.what == 1 ? View.VISIBLE : View.GONE);
			}
		};

		RedAdListener adListener = new RedAdListener();
		adMobView = findViewById(R.id.adView);
		adMMView = findViewById(R.id.mmadView);
		adIMView = findViewById(R.id.imAdview);
		adMobView.setAdListener(adListener);
		adMMView.setListener(adListener);
		adIMView.setIMAdListener(adListener);
		adMobView.loadAd(new AdRequest());
		adMMView.callForAd();
		adIMView.loadNewAd();
		appCircle = FlurryAgent.getAppCircle();
	}

	@Override
	public Screen getStartScreen() {
		return new LoadingScreen(this, this);
	}

	public void onClick(View v) {
		for (int i = 0; i < sceneButtons.length; i++) {
			// A view that is not in the array leaves the scene unchanged.
			if (v == sceneButtons[i])
				GameScreen.scenceId = i;
		}
	}

	@Override
	protected void onStart() {
		super.onStart();
		FlurryAgent.onStartSession(this, Consts.FLURRY_ID);
	}

	@Override
	protected void onStop() {
		super.onStop();
		FlurryAgent.onEndSession(this);
	}
}
