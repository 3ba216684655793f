/*
 * Prepares a MediaPlayer over an asset's byte range when constructed and starts it only if it is
 * not already playing. When playback completes, it clears the shared flag that marks a sound as
 * playing.
 */
package com.belvalix.framework.impl;

import android.content.res.AssetFileDescriptor;
import android.media.MediaPlayer;

import com.belvalix.framework.Music;
import com.belvalix.santa.AudioThread;

import java.io.IOException;

/**
 * Plays an asset through MediaPlayer. When it ends, the microphone may listen again.
 */
public class AndroidMusic implements Music, MediaPlayer.OnCompletionListener {
	MediaPlayer mediaPlayer = new MediaPlayer();

	public AndroidMusic(AssetFileDescriptor assetDescriptor) throws IOException {
		try {
			mediaPlayer.setDataSource(assetDescriptor.getFileDescriptor(),
					assetDescriptor.getStartOffset(), assetDescriptor.getLength());
		} finally {
			// The descriptor is closed whether or not setting the source fails.
			assetDescriptor.close();
		}
		mediaPlayer.prepare();
		mediaPlayer.setOnCompletionListener(this);
	}

	public void play() {
		if (!mediaPlayer.isPlaying())
			mediaPlayer.start();
	}

	public void onCompletion(MediaPlayer player) {
		AudioThread.isAnySoundPlaying = false;
	}
}
