/*
 * Declares factories for asset music, a sample output device and a microphone recorder.
 */
package com.belvalix.framework;

public interface Audio {
	public Music newMusic(String fileName);

	public AudioDevice newAudioDevice(int samplingRate, boolean isMono);

	public AudioRecorder newAudioRecorder(int samplingRate, boolean isMono);
}
