/*
 * Declares what screens reach through the game: input, graphics, audio and switching screens.
 */
package com.belvalix.framework;

public interface Game {
	public Input getInput();

	public Graphics getGraphics();

	public Audio getAudio();

	public void setScreen(Screen screen);
}
