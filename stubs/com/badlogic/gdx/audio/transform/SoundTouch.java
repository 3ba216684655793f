package com.badlogic.gdx.audio.transform;

/**
 * Stand-in for the SoundTouch binding of the game's native library gdx, which no registry serves.
 * It hands the work to Debian's SoundTouch library through jni/soundtouch.cpp, built as libgdx.so.
 * The library is loaded here, since the game creates a SoundTouch before it loads gdx itself.
 */
public class SoundTouch {
	static {
		System.loadLibrary("gdx");
	}

	private final long handle = newSoundTouch();

	private static native long newSoundTouch();

	private static native void setChannels(long handle, int channels);

	private static native void setSampleRate(long handle, int sampleRate);

	private static native void setTempo(long handle, float tempo);

	private static native void setPitch(long handle, float pitch);

	private static native void clear(long handle);

	private static native void putSamples(long handle, short[] samples, int offset, int numSamples);

	private static native int receiveSamples(long handle, short[] samples, int offset, int maxSamples);

	public void setChannels(int channels) {
		setChannels(handle, channels);
	}

	public void setSampleRate(int sampleRate) {
		setSampleRate(handle, sampleRate);
	}

	public void setTempo(float tempo) {
		setTempo(handle, tempo);
	}

	public void setPitch(float pitch) {
		setPitch(handle, pitch);
	}

	public void clear() {
		clear(handle);
	}

	public void putSamples(short[] samples, int offset, int numSamples) {
		putSamples(handle, samples, offset, numSamples);
	}

	/**
	 * Returns how many samples it wrote into samples, from offset on.
	 */
	public int receiveSamples(short[] samples, int offset, int maxSamples) {
		return receiveSamples(handle, samples, offset, maxSamples);
	}
}
