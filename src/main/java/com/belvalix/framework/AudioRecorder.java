package com.belvalix.framework;

public interface AudioRecorder {
	/**
	 * The size of one read, in samples.
	 */
	public int getBuffSize();

	public void startRecord();

	public int read(short[] samples, int offset, int numSamples);

	public void dispose();
}
