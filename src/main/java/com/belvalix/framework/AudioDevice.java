/*
 * Declares a sink for 16-bit samples, and its release.
 */
package com.belvalix.framework;

public interface AudioDevice {
	public void writeSamples(short[] samples, int offset, int numSamples);

	public void dispose();
}
