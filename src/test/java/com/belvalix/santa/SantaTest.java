/*
 * Drives a Santa activity that is created and paused at once, so no loop thread runs, and each
 * test advances the current screen itself in 1/30 s frames while touches go through the real view.
 * Before each test the static game state is reset and the fake microphone and speaker are
 * installed through Host. After each test the activity is finished and torn down, and the audio
 * thread is given time to end. The checks cover animation ids, shared flags, ad visibility and the
 * colours drawn on screen.
 */
package com.belvalix.santa;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.graphics.Color;
import android.os.Looper;
import android.view.View;

import com.belvalix.ads.RedAdListener;
import com.belvalix.framework.Screen;

import java.io.ByteArrayOutputStream;
import java.nio.ByteBuffer;
import java.nio.ByteOrder;
import java.time.Duration;
import java.util.function.BooleanSupplier;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadows.ShadowAudioRecord;
import org.robolectric.shadows.ShadowLog;
import org.robolectric.util.ReflectionHelpers;

/**
 * The game as Santa joins it. Most tests stand in for the game loop, calling the current screen's
 * update and present a frame at a time.
 */
@RunWith(RobolectricTestRunner.class)
public class SantaTest {
	static final float FRAME = 1 / 30f;
	static final int BUFFER = 11025; // samples in one read of Robolectric's microphone
	ActivityController<Santa> controller;
	Santa santa;
	View view;
	/**
	 * Gathers every byte the game writes to an audio track, which played() reads as little-endian
	 * 16-bit samples.
	 */
	ByteArrayOutputStream speaker = new ByteArrayOutputStream();
	/**
	 * Set only by the test that resumes the activity, so that leave does not resume it a second
	 * time.
	 */
	boolean resumed;

	@Before
	public void startSanta() {
		// Static fields outlive an activity, so each test starts running, on the first scene, with
		// the panel closed, no sound playing and recording switched on.
		GameScreen.state = GameScreen.GameState.Running;
		GameScreen.scenceId = 0;
		GameScreen.isScenceSwitchOpen = false;
		GameScreen.isPlayingSpecAnim = false;
		AudioThread.isAnySoundPlaying = false;
		AudioThread.recordSwitch = true;
		// adTime is private, so it is zeroed by reflection, like the public fields above.
		ReflectionHelpers.setStaticField(GameScreen.class, "adTime", 0f);
		// Silence at ten times real speed, unless a test installs another source.
		Host.install(new Host.Mic(new short[0], 10), speaker);
		// Paused right away, so that the tests stand in for the game loop.
		controller = Robolectric.buildActivity(Santa.class).setup().pause();
		santa = controller.get();
		view = GameScreen.contentView.getChildAt(0);
	}

	@After
	public void leave() throws InterruptedException {
		// A test that has already left needs no second teardown.
		if (santa.isFinishing())
			return;
		santa.finish();
		(resumed ? controller : controller.resume()).pause().stop().destroy();
		// Waits up to two seconds for the microphone thread to end, so that it does not run into
		// the next test.
		if (GameScreen.audioThread != null)
			GameScreen.audioThread.join(2000);
	}

	Screen screen() {
		return santa.getCurrentScreen();
	}

	/** Past the logo, as the game loop gets there. */
	void toGame() {
		// A single 3.1 s step is past the three seconds the logo needs, as the first test checks.
		screen().update(3.1f);
	}

	/** The game loop's work for the given seconds. */
	void play(float seconds) {
		// Rounding keeps a span like 0.2 s at 6 frames even when the float division lands just
		// under 6.
		for (int i = 0; i < Math.round(seconds / FRAME); i++) {
			screen().update(FRAME);
			screen().present(FRAME);
		}
	}

	/** Plays while the given animation runs, at most 10 s, and returns for how long it ran. */
	float playWhile(int animation) {
		float seconds = 0;
		// The 10 s cap keeps a test from hanging on an animation that never ends; the result is a
		// multiple of FRAME.
		while (GameScreen.getCurrAnimId() == animation && seconds < 10) {
			play(FRAME);
			seconds += FRAME;
		}
		return seconds;
	}

	static String banners() {
		// Names every visible banner, so a string with two names means two banners showed at once.
		return (Santa.adMobView.getVisibility() == View.VISIBLE ? "AdMob " : "")
				+ (Santa.adMMView.getVisibility() == View.VISIBLE ? "Millennial " : "")
				+ (Santa.adIMView.getVisibility() == View.VISIBLE ? "InMobi " : "");
	}

	void tap(int x, int y) {
		Host.tap(view, x, y);
		// One frame lets the screen take in the queued touch.
		play(FRAME);
	}

	void idleMain(int millis) {
		// Runs main-looper tasks due within the given time, such as the panel handler's messages
		// and the media completion callbacks.
		shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(millis));
	}

	/** What the player sees at a frame buffer point. */
	int pixel(int x, int y) {
		// Draws the view as shown and scales the point from 320x480 frame-buffer units to view
		// pixels.
		Bitmap shown = Bitmap.createBitmap(view.getWidth(), view.getHeight(), Bitmap.Config.ARGB_8888);
		view.draw(new Canvas(shown));
		return shown.getPixel(x * view.getWidth() / 320, y * view.getHeight() / 480);
	}

	static void assertColour(String expected, int pixel) {
		int colour = Color.parseColor(expected);
		// Compares the blue, green and red bytes, each within 8, and leaves out alpha; the
		// tolerance absorbs RGB565 rounding.
		for (int shift = 0; shift < 24; shift += 8)
			assertEquals(expected, colour >> shift & 0xff, pixel >> shift & 0xff, 8);
	}

	static short[] tone(int amplitude, int hz, int samples) {
		short[] tone = new short[samples];
		for (int i = 0; i < samples; i++)
			tone[i] = (short) (amplitude * Math.sin(2 * Math.PI * hz * i / 44100));
		return tone;
	}

	short[] played() {
		byte[] bytes = speaker.toByteArray();
		short[] samples = new short[bytes.length / 2];
		ByteBuffer.wrap(bytes).order(ByteOrder.LITTLE_ENDIAN).asShortBuffer().get(samples);
		return samples;
	}

	/** Waits up to ten seconds for what another thread does. */
	static void await(BooleanSupplier condition) throws InterruptedException {
		// Polls every 10 ms for at most 1000 rounds and returns quietly on timeout, leaving the
		// following assertion to report the failure.
		for (int i = 0; i < 1000 && !condition.getAsBoolean(); i++)
			Thread.sleep(10);
	}

	/** What the microphone thread plays back, once it has returned to blink. */
	short[] playback() throws InterruptedException {
		await(() -> speaker.size() > 0 && GameScreen.getCurrAnimId() == Consts.BLINK);
		return played();
	}

	// ===== What the player does =====

	@Test
	public void startShowsTheLogoForThreeSecondsThenTheGame() throws InterruptedException {
		// Backdates start by the logo time already counted, so the three-second check measures
		// from the logo's start.
		long start = System.nanoTime() - (long) (((LoadingScreen) screen()).logoTime * 1e9);
		controller.resume();
		resumed = true;
		// Half a second in, the real loop thread is still showing the logo.
		Thread.sleep(500);
		assertTrue(screen() instanceof LoadingScreen);
		assertColour("#C62828", pixel(160, 240));
		await(() -> screen() instanceof GameScreen);
		assertTrue(screen() instanceof GameScreen);
		assertTrue(System.nanoTime() - start >= 3e9);
		// Gives the loop a few frames to draw the game before colours are sampled.
		Thread.sleep(100);
		assertColour("#1A237E", pixel(20, 100));
		assertColour("#FFFFFF", pixel(165, 290));
		assertColour("#F9A825", pixel(10, 10));
		assertColour("#00897B", pixel(260, 10));
		assertColour("#E0E0E0", pixel(280, 100));
	}

	@Test
	public void touchingTheCharacterPlaysThatPartThenBlinksAndListensAgain() {
		toGame();
		// Each row is a frame-buffer point inside a body part, followed by the animation it should
		// start.
		int[][] parts = { { 170, 330, Consts.BELLY }, { 165, 195, Consts.HEAD }, { 74, 360, Consts.LEFT_HAND },
				{ 260, 350, Consts.RIGHT_HAND }, { 116, 395, Consts.LEFT_FOOT }, { 230, 392, Consts.RIGHT_FOOT } };
		for (int[] part : parts) {
			tap(part[0], part[1]);
			assertEquals(part[2], GameScreen.getCurrAnimId());
			assertTrue(AudioThread.isAnySoundPlaying);
			assertFalse(AudioThread.recordSwitch);
			// An animation lasts its frame count times 0.13 s, within 0.2 s, so 10 frames last
			// about 1.3 s.
			assertEquals(Consts.frameNum[part[2]] * 0.13f, playWhile(part[2]), 0.2f);
			assertEquals(Consts.BLINK, GameScreen.getCurrAnimId());
			// Recording switches back on as soon as the animation ends, while the sound flag
			// clears only when the media completes on the main looper.
			assertTrue(AudioThread.recordSwitch);
			idleMain(1000);
			assertFalse(AudioThread.isAnySoundPlaying);
		}
	}

	@Test
	public void sideButtonsPlayTheirAnimationWithThePressedOverlayUntilItEnds() {
		toGame();
		int[] animations = { Consts.SNOW_MAN, Consts.SNOW_BALL, Consts.RIDE_DEER, Consts.DEER, Consts.EAT_CANDY };
		for (int i = 0; i < 5; i++) {
			// Two pixels inside each button's top-left corner, because regions leave out their
			// left and top edges.
			int x = Consts.animButtonX[i] + 2, y = Consts.animButtonY[i] + 2;
			tap(x, y);
			assertEquals(animations[i], GameScreen.getCurrAnimId());
			// The side buttons' pressed overlays are numbered from 5.
			assertEquals(i + 5, GameScreen.pressedOverlayId);
			assertTrue(AudioThread.isAnySoundPlaying);
			assertColour("#FF6F00", pixel(x, y));
			playWhile(animations[i]);
			assertEquals(Consts.BLINK, GameScreen.getCurrAnimId());
			assertFalse(GameScreen.isPlayingSpecAnim);
			assertColour("#E0E0E0", pixel(x, y));
		}
	}

	@Test
	public void aFlingOnTheCharacterPlaysTheFlingAnimation() {
		toGame();
		// A fling that starts outside the character's area is ignored.
		Host.fling(view, 60, 150, 20, 100);
		play(FRAME);
		assertNotEquals(Consts.FLING, GameScreen.getCurrAnimId());
		// Starting at (150, 140), inside the area, the fling plays.
		Host.fling(view, 150, 140, 300, 160);
		play(FRAME);
		assertEquals(Consts.FLING, GameScreen.getCurrAnimId());
		assertTrue(AudioThread.isAnySoundPlaying);
		playWhile(Consts.FLING);
		assertEquals(Consts.BLINK, GameScreen.getCurrAnimId());
	}

	@Test
	public void theSceneSwitchOpensThePanelAPickChangesTheBackgroundAndTheSwitchClosesIt() {
		toGame();
		tap(Consts.bScenceSwitchX + 5, Consts.bScenceSwitchY + 5);
		// The switch opens the panel through the main-looper handler, so the looper runs before
		// the check.
		idleMain(10);
		play(FRAME);
		assertTrue(GameScreen.isScenceSwitchOpen);
		assertEquals(View.VISIBLE, GameScreen.scrollView.getVisibility());
		assertColour("#004D40", pixel(Consts.bScenceSwitchX + 2, Consts.bScenceSwitchY + 2));
		// The fourth button sets scene 3, whose background shows at (20, 100).
		GameScreen.imageButton3.performClick();
		play(FRAME);
		assertEquals(3, GameScreen.scenceId);
		assertColour("#3E2723", pixel(20, 100));
		tap(Consts.bScenceSwitchX + 5, Consts.bScenceSwitchY + 5);
		idleMain(10);
		assertFalse(GameScreen.isScenceSwitchOpen);
		assertEquals(View.GONE, GameScreen.scrollView.getVisibility());
	}

	@Test
	public void helpShowsItsPageAndOnlyItsQuitButtonGoesBack() {
		toGame();
		tap(10, 10);
		assertEquals(GameScreen.GameState.Help, GameScreen.state);
		assertColour("#FFF8E1", pixel(160, 240));
		// A touch on the belly is ignored while help is open.
		tap(170, 330);
		assertEquals(GameScreen.GameState.Help, GameScreen.state);
		assertEquals(Consts.BLINK, GameScreen.getCurrAnimId());
		tap(Consts.bQuitX + 5, Consts.bQuitY + 5);
		assertEquals(GameScreen.GameState.Running, GameScreen.state);
		assertColour("#1A237E", pixel(20, 100));
	}

	@Test
	public void aVoiceIsPlayedBackFasterAndHigherThenTheCharacterBlinks() throws InterruptedException {
		// Two reads of a loud 440 Hz tone, then silence, at ten times real speed.
		ShadowAudioRecord.setSource(new Host.Mic(tone(10000, 440, 2 * BUFFER), 10));
		toGame();
		short[] out = playback();
		assertEquals(Consts.BLINK, GameScreen.getCurrAnimId());
		// Two loud buffers and twenty quiet ones end the recording: 21 buffers are put through.
		assertEquals(21 * BUFFER / 1.5, out.length, 3000);
		// Trims the quiet ends at a 2500 threshold, then counts sign changes, two per cycle.
		int first = 0, last = out.length - 1, crossings = 0;
		while (Math.abs(out[first]) < 2500)
			first++;
		while (Math.abs(out[last]) < 2500)
			last--;
		for (int i = first; i < last; i++)
			if (out[i] < 0 != out[i + 1] < 0)
				crossings++;
		// The loud part shrinks by 1.5: 22050 samples become about 14700.
		assertEquals(2 * BUFFER / 1.5, last - first, 300);
		// Half the crossings over the span gives cycles per sample, and times 44100 gives hertz:
		// 440 x 1.5 = 660 Hz.
		assertEquals(440 * 1.5, crossings / 2.0 / (last - first) * 44100, 15);
	}

	@Test
	public void fromBlinkAnIdleAnimationStartsNowAndThen() {
		toGame();
		// Up to 200000 zero-length updates give an idle animation the chance to start.
		for (int i = 0; i < 200000 && GameScreen.getCurrAnimId() == Consts.BLINK; i++)
			screen().update(0);
		int idle = GameScreen.getCurrAnimId();
		assertTrue("idle animation " + idle, idle == Consts.RANDOM || idle == Consts.RANDOM2);
	}

	@Test
	public void adsFallBackInOrderAndTheCatalogOpensOnceAfterFifteenSeconds() {
		// No banner shows before any ad result has arrived.
		idleMain(10);
		assertEquals("", banners());
		toGame();
		// 14.9 s and then 0.2 s fall either side of the fifteen-second mark; each log under the
		// tag counts as one opening, and the further 20 s shows there is no second one.
		play(14.9f);
		assertEquals(0, ShadowLog.getLogsForTag("AppCircle").size());
		play(0.2f);
		assertEquals(1, ShadowLog.getLogsForTag("AppCircle").size());
		play(20);
		assertEquals(1, ShadowLog.getLogsForTag("AppCircle").size());
	}

	@Test
	public void leavingTheGameStopsTheMicrophone() throws InterruptedException {
		toGame();
		// Gives the microphone thread time to start.
		Thread.sleep(100);
		assertTrue(GameScreen.audioThread.isAlive());
		// leave finishes the activity itself, so the call after the test returns early.
		leave();
		assertFalse(GameScreen.audioThread.isAlive());
	}

	// ===== The rules behind it =====

	@Test
	public void hitRegionsLeaveOutTheirLeftAndTopEdgesAndTakeInTheRightAndBottom() {
		toGame();
		// Points either side of the belly's edges: x 130 and 214 and y 305 and 354 are out, while
		// 131, 213, 306 and 353 are in, so the region is x in (130, 213] and y in (305, 353].
		int[][] taps = { { 130, 330, 0 }, { 131, 330, 1 }, { 213, 330, 1 }, { 214, 330, 0 },
				{ 170, 305, 0 }, { 170, 306, 1 }, { 170, 353, 1 }, { 170, 354, 0 } };
		for (int[] t : taps) {
			// Back to blink before each tap, so that an earlier hit cannot block the next one.
			GameScreen.setCurrAnimId(Consts.BLINK);
			tap(t[0], t[1]);
			assertEquals(t[0] + "," + t[1], t[2] == 1, GameScreen.getCurrAnimId() == Consts.BELLY);
		}
	}

	@Test
	public void bellyIgnoresTouchesFromItsWindowOnAndHeadWhileItPlaysButButtonsStillWork() {
		toGame();
		// 0.3 s into the belly the head can still take over; 0.5 s in it cannot, yet a side button
		// still can, and the head itself ignores the belly.
		tap(170, 330);
		play(0.3f);
		tap(165, 195);
		assertEquals("before the belly window", Consts.HEAD, GameScreen.getCurrAnimId());
		play(1);
		tap(170, 330);
		assertEquals("while the head plays", Consts.HEAD, GameScreen.getCurrAnimId());
		GameScreen.setCurrAnimId(Consts.BLINK);
		tap(170, 330);
		play(0.5f);
		tap(165, 195);
		assertEquals("in the belly window", Consts.BELLY, GameScreen.getCurrAnimId());
		tap(Consts.animButtonX[0] + 2, Consts.animButtonY[0] + 2);
		assertEquals(Consts.SNOW_MAN, GameScreen.getCurrAnimId());
	}

	@Test
	public void frameCacheHoldsOneFrameAndFinishesAtTheLastFrameChange() {
		toGame();
		FrameCache cache = FrameCache.getInstance();
		// A blink frame is fetched first, so the cache already holds a frame when the end-listen
		// frames arrive.
		cache.getFrame(santa.getGraphics(), "blink", 0, 0.13f, Consts.BLINK);
		GameScreen.setCurrAnimId(Consts.END_LISTEN);
		for (int k = 0; k <= 6; k++) {
			assertFalse(GameScreen.isCurrAnimFinished);
			// Steps of 0.065 s are half the 0.13 s frame time, offset by 0.01 s to stay off the
			// boundaries; k = 6 reaches 0.40 s.
			cache.getFrame(santa.getGraphics(), "endListen", k * 0.065f + 0.01f, 0.13f, Consts.END_LISTEN);
			// The preload queue never holds more than one item.
			assertTrue(FrameCache.preloadQueue.size <= 1);
		}
		assertTrue(GameScreen.isCurrAnimFinished);
	}

	@Test
	public void onlyASoundOver98dBStartsListening() throws InterruptedException {
		short[] mic = new short[2 * BUFFER];
		System.arraycopy(tone(2100, 440, BUFFER), 0, mic, 0, BUFFER); // 97.4 dB
		System.arraycopy(tone(2400, 440, BUFFER), 0, mic, BUFFER, BUFFER); // 98.6 dB
		ShadowAudioRecord.setSource(new Host.Mic(mic, 10));
		toGame();
		// The second buffer and nineteen quiet ones are put through.
		assertEquals(20 * BUFFER / 1.5, playback().length, 3000);
	}

	@Test
	public void theMicrophoneIsMutedWhileHelpIsOpenOrTheGameSounds() throws InterruptedException {
		Host.Mic loud = new Host.Mic(tone(10000, 440, BUFFER), 10);
		ShadowAudioRecord.setSource(loud);
		// With help open from the start, the microphone must not be read at all.
		GameScreen.state = GameScreen.GameState.Help;
		toGame();
		Thread.sleep(500);
		// position counts the samples handed out, so 0 means no read happened.
		assertEquals(0, loud.position);
		tap(Consts.bQuitX + 5, Consts.bQuitY + 5);
		// Leaving help lets the loud tone in, which starts listening.
		await(() -> GameScreen.getCurrAnimId() != Consts.BLINK);
		assertEquals(Consts.START_LISTEN, GameScreen.getCurrAnimId());

		GameScreen.setCurrAnimId(Consts.BLINK);
		// The belly tap starts a sound, and a fresh source installed during it must stay unread
		// until the sound ends.
		tap(170, 330);
		Thread.sleep(100);
		Host.Mic later = new Host.Mic(tone(10000, 440, BUFFER), 10);
		ShadowAudioRecord.setSource(later);
		Thread.sleep(500);
		assertEquals(0, later.position);
		idleMain(1000); // the belly sound ends
		await(() -> later.position > 0);
		assertTrue(later.position > 0);
	}

	@Test
	public void adsKeepAtMostOneBannerInTheOrderAdMobMillennialInMobi() {
		idleMain(10);
		RedAdListener ads = new RedAdListener();
		// A result from a network acts only while no network higher in the test's order is
		// visible: a success shows that network, and a failure shows the next one, or none after
		// the last.
		ads.onAdRequestCompleted(Santa.adIMView);
		assertEquals("InMobi ", banners());
		ads.MMAdReturned(Santa.adMMView);
		ads.onAdRequestCompleted(Santa.adIMView);
		assertEquals("Millennial ", banners());
		ads.onReceiveAd(Santa.adMobView);
		ads.MMAdReturned(Santa.adMMView);
		ads.onAdRequestCompleted(Santa.adIMView);
		assertEquals("AdMob ", banners());
		ads.MMAdFailed(Santa.adMMView);
		assertEquals("AdMob ", banners());
		ads.onFailedToReceiveAd(Santa.adMobView, null);
		assertEquals("Millennial ", banners());
		ads.MMAdFailed(Santa.adMMView);
		assertEquals("InMobi ", banners());
		ads.onFailedToReceiveAd(Santa.adMobView, null);
		assertEquals("Millennial ", banners());
		ads.MMAdFailed(Santa.adMMView);
		ads.onAdRequestFailed(Santa.adIMView, null);
		assertEquals("", banners());
	}
}
