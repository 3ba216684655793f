package com.belvalix.santa;

import android.os.SystemClock;
import android.view.MotionEvent;
import android.view.View;

import java.io.ByteArrayOutputStream;

import org.robolectric.shadows.ShadowAudioRecord;
import org.robolectric.shadows.ShadowAudioTrack;
import org.robolectric.shadows.ShadowMediaPlayer;

/**
 * What a device gives the game, set up in Robolectric for the tests and the launcher: media info
 * for every sound (one second each), a microphone and a speaker, and the player's touches.
 */
class Host {
	/**
	 * The microphone: the given 44.1 kHz samples, then silence, delivered speed times faster than
	 * real time, as a blocking AudioRecord does.
	 */
	static class Mic implements ShadowAudioRecord.AudioRecordSource {
		final short[] samples;
		final double speed;
		long start = -1;
		volatile int position;

		Mic(short[] samples, double speed) {
			this.samples = samples;
			this.speed = speed;
		}

		@Override
		public synchronized int readInShortArray(short[] data, int offset, int size, boolean blocking) {
			if (start < 0)
				start = System.nanoTime();
			for (int i = 0; i < size; i++, position++)
				data[offset + i] = position < samples.length ? samples[position] : 0;
			long due = start + (long) (position * 1e9 / 44100 / speed) - System.nanoTime();
			if (due > 0) {
				try {
					Thread.sleep(due / 1000000);
				} catch (InterruptedException e) {
					return 0;
				}
			}
			return size;
		}
	}

	static void install(Mic mic, ByteArrayOutputStream speaker) {
		ShadowMediaPlayer.setMediaInfoProvider(source -> new ShadowMediaPlayer.MediaInfo(1000, 0));
		ShadowAudioRecord.setSource(mic);
		ShadowAudioTrack.addAudioDataListener((track, data, format) -> speaker.write(data, 0, data.length));
	}

	/**
	 * Sends the view a touch along the given frame buffer points (320x480), one every 10 ms.
	 */
	static void touch(View view, int... points) {
		long downTime = SystemClock.uptimeMillis();
		int last = points.length - 2;
		for (int i = 0; i <= last; i += 2) {
			int action = i == 0 ? MotionEvent.ACTION_DOWN : i == last ? MotionEvent.ACTION_UP : MotionEvent.ACTION_MOVE;
			MotionEvent event = MotionEvent.obtain(downTime, downTime + i * 5, action,
					(points[i] + 0.5f) * view.getWidth() / 320, (points[i + 1] + 0.5f) * view.getHeight() / 480, 0);
			view.dispatchTouchEvent(event);
			event.recycle();
		}
	}

	static void tap(View view, int x, int y) {
		touch(view, x, y, x, y);
	}

	/**
	 * A quick swipe from one point to another.
	 */
	static void fling(View view, int x1, int y1, int x2, int y2) {
		touch(view, x1, y1, (3 * x1 + x2) / 4, (3 * y1 + y2) / 4, (x1 + x2) / 2, (y1 + y2) / 2, x2, y2);
	}
}
