package com.belvalix.framework;

import java.util.List;

public interface Input {
	public static class KeyEvent {
		public int type;
		public int keyCode;
	}

	/**
	 * A touch down is type 0; a fling that starts on the character is type 3.
	 */
	public static class TouchEvent {
		public static final int TOUCH_DOWN = 0;
		public static final int FLING = 3;

		public int type;
		public int x, y;
	}

	public List<KeyEvent> getKeyEvents();

	public List<TouchEvent> getTouchEvents();
}
