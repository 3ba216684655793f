/*
 * onCreate builds the framework around one RGB565 bitmap: graphics draw into it, the render view
 * shows it, and input scales touches to its size. After that the subclass supplies the first
 * screen. Lifecycle calls are passed on in a fixed order: the screen resumes before the loop
 * thread starts, the loop stops before the screen pauses, and the screen is disposed only when the
 * Activity is finishing.
 */
package com.belvalix.framework.impl;

import android.app.Activity;
import android.graphics.Bitmap;
import android.os.Bundle;

import com.belvalix.framework.Audio;
import com.belvalix.framework.Game;
import com.belvalix.framework.Graphics;
import com.belvalix.framework.Input;
import com.belvalix.framework.Screen;

/**
 * The Activity of a game: a 320x480 portrait frame buffer that the current screen draws into, shown
 * scaled on renderView, which the game's Activity places in its layout.
 */
public abstract class AndroidGame extends Activity implements Game {
	protected AndroidFastRenderView renderView;
	Graphics graphics;
	Audio audio;
	Input input;
	Screen screen;

	@Override
	public void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		Bitmap frameBuffer = Bitmap.createBitmap(320, 480, Bitmap.Config.RGB_565);
		renderView = new AndroidFastRenderView(this, frameBuffer);
		graphics = new AndroidGraphics(getAssets(), frameBuffer);
		audio = new AndroidAudio(this);
		input = new AndroidInput(renderView, frameBuffer.getWidth(), frameBuffer.getHeight());
		// Comes last because the start screen may use graphics, audio or input, and all of them
		// exist by now.
		screen = getStartScreen();
	}

	@Override
	public void onResume() {
		super.onResume();
		screen.resume();
		renderView.resume();
	}

	@Override
	public void onPause() {
		super.onPause();
		// The loop thread is joined first, so no update or present runs on a screen that is
		// paused.
		renderView.pause();
		screen.pause();
		if (isFinishing())
			screen.dispose();
	}

	public abstract Screen getStartScreen();

	public Input getInput() {
		return input;
	}

	public Graphics getGraphics() {
		return graphics;
	}

	public Audio getAudio() {
		return audio;
	}

	public void setScreen(Screen screen) {
		// Null is rejected before the old screen is touched, so a bad call leaves the current
		// screen running.
		if (screen == null)
			throw new IllegalArgumentException("Screen must not be null");
		this.screen.pause();
		this.screen.dispose();
		screen.resume();
		screen.update(0);
		this.screen = screen;
	}

	public Screen getCurrentScreen() {
		return screen;
	}
}
