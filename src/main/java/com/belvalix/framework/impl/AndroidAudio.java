/*
 * Builds the audio objects on Android. The hardware volume keys are routed to the music stream,
 * music is opened from the app's assets, and a streaming output device or a microphone recorder is
 * built from a sampling rate and a mono or stereo choice.
 */
package com.belvalix.framework.impl;

import android.app.Activity;
import android.content.res.AssetManager;
import android.media.AudioManager;

import com.belvalix.framework.Audio;
import com.belvalix.framework.AudioDevice;
import com.belvalix.framework.AudioRecorder;
import com.belvalix.framework.Music;

import java.io.IOException;

public class AndroidAudio implements Audio {
	AssetManager assets;

	public AndroidAudio(Activity activity) {
		activity.setVolumeControlStream(AudioManager.STREAM_MUSIC);
		this.assets = activity.getAssets();
	}

	public Music newMusic(String fileName) {
		try {
			return new AndroidMusic(assets.openFd(fileName));
		} catch (IOException e) {
			// A missing or unreadable asset fails at load time instead of returning null.
			throw new RuntimeException("Couldn't load music '" + fileName + "'", e);
		}
	}

	public AudioDevice newAudioDevice(int samplingRate, boolean isMono) {
		return new AndroidAudioDevice(samplingRate, isMono);
	}

	public AudioRecorder newAudioRecorder(int samplingRate, boolean isMono) {
		return new AndroidAudioRecorder(samplingRate, isMono);
	}
}
