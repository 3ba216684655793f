/*
 * Declares a piece of music that can be started.
 */
package com.belvalix.framework;

public interface Music {
	public void play();
}
