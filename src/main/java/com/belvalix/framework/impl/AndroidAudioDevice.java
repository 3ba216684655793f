/*
 * Reuses one byte buffer, grown on demand, to pass each batch of samples to a track opened in
 * streaming mode at the platform's minimum buffer size. The track plays from construction on, and
 * dispose stops and releases it.
 */
package com.belvalix.framework.impl;

import android.media.AudioFormat;
import android.media.AudioManager;
import android.media.AudioTrack;

import com.belvalix.framework.AudioDevice;

import java.nio.ByteBuffer;
import java.nio.ByteOrder;

/**
 * Streams 16-bit samples to an AudioTrack.
 */
public class AndroidAudioDevice implements AudioDevice {
	AudioTrack track;
	/**
	 * Starts empty, so any write of one or more samples allocates a correctly ordered buffer
	 * first.
	 */
	ByteBuffer buffer = ByteBuffer.allocate(0);

	public AndroidAudioDevice(int samplingRate, boolean isMono) {
		int channels = isMono ? AudioFormat.CHANNEL_OUT_MONO : AudioFormat.CHANNEL_OUT_STEREO;
		int minSize = AudioTrack.getMinBufferSize(samplingRate, channels, AudioFormat.ENCODING_PCM_16BIT);
		track = new AudioTrack(AudioManager.STREAM_MUSIC, samplingRate, channels,
				AudioFormat.ENCODING_PCM_16BIT, minSize, AudioTrack.MODE_STREAM);
		track.play();
	}

	public void writeSamples(short[] samples, int offset, int numSamples) {
		// Grows only, at two bytes a sample: 1000 samples need 2000 bytes, and a later batch of
		// 500 reuses them.
		if (buffer.capacity() < numSamples * 2)
			buffer = ByteBuffer.allocate(numSamples * 2).order(ByteOrder.LITTLE_ENDIAN);
		// Resets the position so that the short view starts at byte 0.
		buffer.clear();
		buffer.asShortBuffer().put(samples, offset, numSamples);
		track.write(buffer.array(), 0, numSamples * 2);
	}

	public void dispose() {
		track.stop();
		track.release();
	}
}
