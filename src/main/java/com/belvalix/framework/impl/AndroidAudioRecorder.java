/*
 * Opens a 16-bit microphone recording at the platform's minimum buffer size and reads into caller
 * arrays. startRecord has to come before read, and dispose stops and releases the recording.
 */
package com.belvalix.framework.impl;

import android.media.AudioFormat;
import android.media.AudioRecord;
import android.media.MediaRecorder;

import com.belvalix.framework.AudioRecorder;

/**
 * Reads 16-bit samples from the microphone, one minimum buffer at a time.
 */
public class AndroidAudioRecorder implements AudioRecorder {
	AudioRecord record;
	int buffSize;

	public AndroidAudioRecorder(int samplingRate, boolean isMono) {
		int channels = isMono ? AudioFormat.CHANNEL_IN_MONO : AudioFormat.CHANNEL_IN_STEREO;
		int minSize = AudioRecord.getMinBufferSize(samplingRate, channels, AudioFormat.ENCODING_PCM_16BIT);
		record = new AudioRecord(MediaRecorder.AudioSource.MIC, samplingRate, channels,
				AudioFormat.ENCODING_PCM_16BIT, minSize);
		// The minimum size is in bytes; halving it gives 16-bit samples, so 4096 bytes become 2048
		// samples.
		buffSize = minSize / 2;
	}

	public int getBuffSize() {
		return buffSize;
	}

	public void startRecord() {
		record.startRecording();
	}

	public int read(short[] samples, int offset, int numSamples) {
		return record.read(samples, offset, numSamples);
	}

	public void dispose() {
		record.stop();
		record.release();
	}
}
