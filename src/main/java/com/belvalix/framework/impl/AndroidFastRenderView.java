package com.belvalix.framework.impl;

import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.graphics.Rect;
import android.view.View;

/**
 * Runs the game loop on its own thread: the current screen's update and present with the seconds
 * elapsed, about 60 times a second, then shows the frame buffer scaled to the view.
 */
public class AndroidFastRenderView extends View implements Runnable {
	static final long FRAME_NANOS = 16000000;
	AndroidGame game;
	Bitmap frameBuffer;
	Thread renderThread = null;
	volatile boolean running = false;
	Rect dstRect = new Rect();

	public AndroidFastRenderView(AndroidGame game, Bitmap frameBuffer) {
		super(game);
		this.game = game;
		this.frameBuffer = frameBuffer;
	}

	public void resume() {
		running = true;
		renderThread = new Thread(this, "game loop");
		renderThread.start();
	}

	public void run() {
		long startTime = System.nanoTime();
		while (running) {
			float deltaTime = (System.nanoTime() - startTime) / 1000000000.0f;
			startTime = System.nanoTime();
			game.getCurrentScreen().update(deltaTime);
			game.getCurrentScreen().present(deltaTime);
			postInvalidate();
			long left = FRAME_NANOS - (System.nanoTime() - startTime);
			if (left > 0) {
				try {
					Thread.sleep(left / 1000000);
				} catch (InterruptedException e) {
				}
			}
		}
	}

	@Override
	protected void onDraw(Canvas canvas) {
		dstRect.set(0, 0, getWidth(), getHeight());
		canvas.drawBitmap(frameBuffer, null, dstRect, null);
	}

	public void pause() {
		running = false;
		while (true) {
			try {
				renderThread.join();
				return;
			} catch (InterruptedException e) {
			}
		}
	}
}
