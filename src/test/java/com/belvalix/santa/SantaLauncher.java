/*
 * Splits the steps property on semicolons into a command word with numeric arguments each, and
 * acts them out on a live Santa activity: timed waits, touches, view clicks, screenshots and
 * quitting. After each step it allows 100 ms, runs the main looper up to real time and prints one
 * status line. The microphone replays an optional WAV file at real speed, and speaker output is
 * saved as WAV when asked for.
 */
package com.belvalix.santa;

import static org.robolectric.Shadows.shadowOf;

import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.os.Looper;
import android.view.View;

import java.io.ByteArrayOutputStream;
import java.io.FileOutputStream;
import java.nio.ByteBuffer;
import java.nio.ByteOrder;
import java.nio.file.Files;
import java.nio.file.Paths;
import java.time.Duration;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadows.ShadowLog;

/**
 * The start command: runs the Santa activity in Robolectric, with the main looper kept in step with
 * real time, and plays the player's part from -Dsteps (see README). The plain test run leaves it out.
 */
@RunWith(RobolectricTestRunner.class)
public class SantaLauncher {
	long caughtUp = System.nanoTime();

	@Test
	public void run() throws Exception {
		ShadowLog.stream = System.out;
		ByteArrayOutputStream speaker = new ByteArrayOutputStream();
		Host.install(new Host.Mic(readWav(System.getProperty("mic")), 1), speaker);
		ActivityController<Santa> controller = Robolectric.buildActivity(Santa.class).create().start().resume().visible();
		Santa santa = controller.get();
		// The render view, which Santa.onCreate adds to this container.
		View view = GameScreen.contentView.getChildAt(0);
		for (String step : System.getProperty("steps", "wait 4").split(";")) {
			String[] w = step.trim().split("\\s+");
			int[] n = new int[w.length];
			for (int i = 1; i < w.length; i++)
				n[i] = w[i].matches("\\d+") ? Integer.parseInt(w[i]) : 0;
			switch (w[0]) {
			case "wait":
				// Seconds may be fractional; the looper catches up every 10 ms, so posted UI work
				// runs during the wait.
				long end = System.nanoTime() + (long) (Double.parseDouble(w[1]) * 1e9);
				while (System.nanoTime() < end) {
					Thread.sleep(10);
					keepUp();
				}
				break;
			case "tap":
				Host.tap(view, n[1], n[2]);
				break;
			case "fling":
				Host.fling(view, n[1], n[2], n[3], n[4]);
				break;
			case "click":
				// The id is looked up by its resource name, so "click bg3" clicks the fourth scene
				// button.
				santa.findViewById(santa.getResources().getIdentifier(w[1], "id", santa.getPackageName())).performClick();
				break;
			case "shot":
				View screen = santa.getWindow().getDecorView();
				Bitmap bitmap = Bitmap.createBitmap(screen.getWidth(), screen.getHeight(), Bitmap.Config.ARGB_8888);
				screen.draw(new Canvas(bitmap));
				try (FileOutputStream out = new FileOutputStream(w[1])) {
					bitmap.compress(Bitmap.CompressFormat.PNG, 100, out);
				}
				break;
			case "quit":
				santa.finish();
				// Finishing first makes AndroidGame.onPause dispose the current screen; the audio
				// thread then gets up to two seconds to end.
				controller.pause().stop().destroy();
				GameScreen.audioThread.join(2000);
				break;
			default:
				throw new IllegalArgumentException("unknown step: " + step);
			}
			Thread.sleep(100); // a few frames for the game to take the step in
			keepUp();
			System.out.println(status(step.trim(), santa));
		}
		if (System.getProperty("speaker") != null)
			writeWav(System.getProperty("speaker"), speaker.toByteArray());
	}

	/** Runs the main looper up to the real time that has passed. */
	void keepUp() {
		long now = System.nanoTime();
		// Runs the tasks that fall due in the elapsed span, so delayed posts fire at about their
		// real time.
		shadowOf(Looper.getMainLooper()).idleFor(Duration.ofNanos(now - caughtUp));
		caughtUp = now;
	}

	static String status(String step, Santa santa) {
		String ad = Santa.adMobView.getVisibility() == View.VISIBLE ? "admob"
				: Santa.adMMView.getVisibility() == View.VISIBLE ? "millennial"
				: Santa.adIMView.getVisibility() == View.VISIBLE ? "inmobi" : "none";
		return String.format("%s | screen=%s state=%s anim=%d scene=%d panel=%s ad=%s mic=%s", step,
				santa.getCurrentScreen().getClass().getSimpleName(), GameScreen.state, GameScreen.getCurrAnimId(),
				GameScreen.scenceId, GameScreen.scrollView.getVisibility() == View.VISIBLE, ad,
				GameScreen.audioThread != null && GameScreen.audioThread.isAlive() ? "listening" : "off");
	}

	/** The samples of a 16-bit mono WAV file, or none. */
	static short[] readWav(String file) throws Exception {
		if (file == null)
			return new short[0];
		ByteBuffer wav = ByteBuffer.wrap(Files.readAllBytes(Paths.get(file))).order(ByteOrder.LITTLE_ENDIAN);
		// Skips the 12-byte RIFF header, then jumps chunk by chunk using each size field until it
		// reaches the data chunk.
		int chunk = 12;
		while (wav.getInt(chunk) != 0x61746164) // "data"
			chunk += 8 + wav.getInt(chunk + 4);
		// Sample count is the declared data size, capped to the bytes actually present, over two;
		// an odd trailing byte is dropped.
		short[] samples = new short[Math.min(wav.getInt(chunk + 4), wav.capacity() - chunk - 8) / 2];
		((ByteBuffer) wav.position(chunk + 8)).asShortBuffer().get(samples);
		return samples;
	}

	static void writeWav(String file, byte[] data) throws Exception {
		// The canonical 44-byte header for 16-bit mono PCM at 44100 Hz: the byte rate is 44100 x 2
		// = 88200 and the block align is 2.
		ByteBuffer header = ByteBuffer.allocate(44).order(ByteOrder.LITTLE_ENDIAN);
		// The RIFF size is the file length minus 8: the 36 header bytes that follow it plus the
		// data.
		header.putInt(0x46464952).putInt(36 + data.length).putInt(0x45564157) // RIFF, WAVE
				.putInt(0x20746d66).putInt(16).putShort((short) 1).putShort((short) 1) // fmt, PCM, mono
				.putInt(44100).putInt(88200).putShort((short) 2).putShort((short) 16)
				.putInt(0x61746164).putInt(data.length); // data
		try (FileOutputStream out = new FileOutputStream(file)) {
			out.write(header.array());
			out.write(data);
		}
	}
}
