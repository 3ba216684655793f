/*
 * Listens to the view's touches and keys on the UI thread and queues them in buffer lists. The
 * game loop's getters move each buffer into a reused list under the same lock. Touch-downs and
 * on-target flings are queued in frame-buffer coordinates.
 */
package com.belvalix.framework.impl;

import android.view.GestureDetector;
import android.view.MotionEvent;
import android.view.View;

import com.belvalix.framework.Input;
import com.belvalix.santa.Consts;

import java.util.ArrayList;
import java.util.List;

/**
 * Collects the view's touches and keys for the game loop, with touches scaled to frame buffer
 * coordinates. A fling that starts on the character's fling area is reported as its own event.
 */
public class AndroidInput implements Input, View.OnTouchListener, View.OnKeyListener {
	View view;
	int width, height;
	GestureDetector gestureDetector;
	List<TouchEvent> touchEvents = new ArrayList<TouchEvent>();
	/**
	 * Filled by UI callbacks until a getter drains it into touchEvents, which is cleared and
	 * reused on every call.
	 */
	List<TouchEvent> touchEventsBuffer = new ArrayList<TouchEvent>();
	List<KeyEvent> keyEvents = new ArrayList<KeyEvent>();
	List<KeyEvent> keyEventsBuffer = new ArrayList<KeyEvent>();

	public AndroidInput(View view, int width, int height) {
		this.view = view;
		this.width = width;
		this.height = height;
		gestureDetector = new GestureDetector(view.getContext(), new GestureDetector.SimpleOnGestureListener() {
			@Override
			public boolean onFling(MotionEvent start, MotionEvent end, float velocityX, float velocityY) {
				// Only where the fling starts is tested: the area leaves out its left and top
				// edges and takes in its right and bottom ones.
				int x = scaleX(start), y = scaleY(start);
				if (x > Consts.FLING_X && x <= Consts.FLING_X + Consts.FLING_W
						&& y > Consts.FLING_Y && y <= Consts.FLING_Y + Consts.FLING_H)
					addTouchEvent(TouchEvent.FLING, x, y);
				return true;
			}
		});
		view.setOnTouchListener(this);
		view.setOnKeyListener(this);
		// Focus in touch mode lets key events reach this listener.
		view.setFocusableInTouchMode(true);
		view.requestFocus();
	}

	int scaleX(MotionEvent event) {
		// Scales by the width ratio, truncated: x=300 on a 640-pixel view gives 300*320/640 = 150.
		return (int) (event.getX() * width / view.getWidth());
	}

	int scaleY(MotionEvent event) {
		return (int) (event.getY() * height / view.getHeight());
	}

	synchronized void addTouchEvent(int type, int x, int y) {
		TouchEvent touchEvent = new TouchEvent();
		touchEvent.type = type;
		touchEvent.x = x;
		touchEvent.y = y;
		touchEventsBuffer.add(touchEvent);
	}

	public boolean onTouch(View v, MotionEvent event) {
		// Only a first finger's down is queued, but every event reaches the gesture detector,
		// which needs the whole stream to detect a fling.
		if (event.getActionMasked() == MotionEvent.ACTION_DOWN)
			addTouchEvent(TouchEvent.TOUCH_DOWN, scaleX(event), scaleY(event));
		gestureDetector.onTouchEvent(event);
		return true;
	}

	public synchronized boolean onKey(View v, int keyCode, android.view.KeyEvent event) {
		KeyEvent keyEvent = new KeyEvent();
		keyEvent.type = event.getAction();
		keyEvent.keyCode = keyCode;
		keyEventsBuffer.add(keyEvent);
		return false;
	}

	public synchronized List<TouchEvent> getTouchEvents() {
		touchEvents.clear();
		touchEvents.addAll(touchEventsBuffer);
		touchEventsBuffer.clear();
		// The same list object is returned on each call, so a caller has to finish with it before
		// calling again.
		return touchEvents;
	}

	public synchronized List<KeyEvent> getKeyEvents() {
		keyEvents.clear();
		keyEvents.addAll(keyEventsBuffer);
		keyEventsBuffer.clear();
		return keyEvents;
	}
}
