/*
 * Loads every bitmap and sound the game uses, creates the 44100 Hz audio device and recorder, and
 * computes button positions into Consts, all synchronously from the constructor. It also records
 * each animation's frame count and total duration by animation id, and sets blink as the current
 * animation before GameScreen exists. While update sums the elapsed time the logo is shown; once
 * the total passes 3.0, the screen replaces itself with a new GameScreen.
 */
package com.belvalix.santa;

import android.app.Activity;

import com.badlogic.gdx.audio.transform.SoundTouch;
import com.belvalix.framework.Game;
import com.belvalix.framework.Graphics;
import com.belvalix.framework.Graphics.PixmapFormat;
import com.belvalix.framework.Screen;

public class LoadingScreen extends Screen {
	float logoTime;
	Activity context ; 
	/**
	 * init runs inside the constructor, so all loading happens before the first update or present.
	 */
	public LoadingScreen(Game game , Activity context) { 
		super(game);
		this.context= context;
		init();
	}

	public void init() {
		Graphics g = game.getGraphics();
		loadBg(g);

		Assets.logo = g.newPixmap("logo.png", PixmapFormat.RGB565); 
		Assets.bScenceSwitch = g.newPixmap("buttons/scenceSwitch.png",  PixmapFormat.RGB565); 
		Assets.bScenceSwitchPressed = g.newPixmap("buttons/scenceSwitchPressed.png",  PixmapFormat.RGB565); 
		Assets.bScenceBg = g.newPixmap("buttons/scenceBg.png",  PixmapFormat.RGB565); 
		Assets.bHelp = g.newPixmap("buttons/helpB.png",  PixmapFormat.RGB565);
		Assets.imgHelp = g.newPixmap("help.png",  PixmapFormat.RGB565); 
		Assets.bQuit = g.newPixmap("buttons/quit.png",  PixmapFormat.RGB565);
		
		loadAnimButton(g);
		
		// Each id must be a valid index into Consts.frameNum and Consts.time.
		loadArrayData(Consts.BLINK, Consts.blinkNum);
		loadArrayData(Consts.BELLY, Consts.bellyNum);
		loadArrayData(Consts.HEAD, Consts.headNum);
		loadArrayData(Consts.RANDOM2, Consts.random2Num);
		loadArrayData(Consts.DEER, Consts.deerNum);
		loadArrayData(Consts.RIDE_DEER, Consts.rideDeerNum);
		loadArrayData(Consts.LEFT_FOOT, Consts.leftFootNum);
		loadArrayData(Consts.RIGHT_FOOT, Consts.rightFootNum);
		loadArrayData(Consts.LEFT_HAND, Consts.leftHandNum);
		loadArrayData(Consts.RIGHT_HAND, Consts.rightHandNum);
		loadArrayData(Consts.SNOW_BALL, Consts.snowBallNum);
		loadArrayData(Consts.SNOW_MAN, Consts.snowManNum);
		loadArrayData(Consts.START_LISTEN, Consts.startListenNum);
		// Listening uses a literal count of 4 rather than a Consts entry.
		loadArrayData(Consts.LISTENING, 4);
		loadArrayData(Consts.END_LISTEN, Consts.endListenNum);
		loadArrayData(Consts.TALK, Consts.talkNum);
		loadArrayData(Consts.EAT_CANDY, Consts.eatCandyNum);
		loadArrayData(Consts.FLING, Consts.flingNum);
		loadArrayData(Consts.RANDOM, Consts.randomNum);
		
		Assets.headSound = game.getAudio().newMusic("sounds/head.wav");
		Assets.bellySound = game.getAudio().newMusic("sounds/belly.wav"); 
		Assets.leftHandSound = game.getAudio().newMusic("sounds/leftHand.wav"); 
		Assets.rightHandSound = game.getAudio().newMusic("sounds/rightHand.wav"); 
		Assets.leftFootSound = game.getAudio().newMusic("sounds/leftFoot.wav"); 
		Assets.rightFootSound = game.getAudio().newMusic("sounds/rightFoot.wav"); 
		Assets.flingSound = game.getAudio().newMusic("sounds/fling.wav"); 
		Assets.snowManSound = game.getAudio().newMusic("sounds/snowMan.wav"); 
		Assets.snowBallSound = game.getAudio().newMusic("sounds/snowBall.wav"); 
		Assets.rideDeerSound = game.getAudio().newMusic("sounds/rideDeer.wav"); 
		Assets.deerSound = game.getAudio().newMusic("sounds/deer.wav"); 
		Assets.eatCandySound = game.getAudio().newMusic("sounds/eatCandy.wav"); 
		Assets.random2Sound = game.getAudio().newMusic("sounds/random2.wav"); 
		
		// Device and recorder share a 44100 Hz rate.
		Assets.device = game.getAudio().newAudioDevice(44100, true);
		Assets.recorder = game.getAudio().newAudioRecorder(44100, true);
		Assets.soundTouch = new SoundTouch();
		
		System.loadLibrary("gdx");
		
		// Layout must come after loading, since positions are derived from bitmap sizes. The scene
		// switch sits 15 px from the right edge and 5 px from the top; its background panel is
		// flush right and starts just below it.
		Consts.bScenceSwitchX = g.getWidth() - Assets.bScenceSwitch.getWidth() - 15;
		Consts.bScenceSwitchY = 5; 
		Consts.bScenceSwitchW = Assets.bScenceSwitch.getWidth(); 
		Consts.bScenceSwitchH = Assets.bScenceSwitch.getHeight();
		
		Consts.bScenceBgX = g.getWidth() - Assets.bScenceBg.getWidth();
		Consts.bScenceBgY = Consts.bScenceSwitchY + Consts.bScenceSwitchH;
		
		Consts.bHelpW = Assets.bHelp.getWidth();
		Consts.bHelpH = Assets.bHelp.getHeight();
		
		Consts.bQuitW = Assets.bQuit.getWidth();
		Consts.bQuitH = Assets.bQuit.getHeight();
		// Quit goes in the top right corner, 5 px in from both edges.
		Consts.bQuitX = g.getWidth() - Consts.bQuitW - 5;
		Consts.bQuitY = 5;
		
		// GameScreen's animation state is static, so this sets its starting animation before that
		// screen is built.
		GameScreen.setCurrAnimId(Consts.BLINK);
	}
	private void loadAnimButton(Graphics g){
		// Ten images: animB0 to animB4 are the normal buttons, and animB5 to animB9 are the
		// pressed versions indexed by GameScreen.pressedOverlayId.
		for (int i = 0; i < 10; i++ ) { 
			Assets.animButton[i] = g.newPixmap("buttons/animB" + i + ".png", PixmapFormat.RGB565); 
		}
		
		// Every button is taken to be the size of button 0, since the layout and GameScreen's hit
		// tests use these two values for all of them.
		Consts.animButtonW = Assets.animButton[0].getWidth();
		Consts.animButtonH = Assets.animButton[0].getHeight();
		Consts.bInterval = Consts.animButtonH >> 1;
		for (int i = 0; i < GameScreen.animButtonSwitch.length; i++) {
			Consts.animButtonX[i] = g.getWidth() - Consts.animButtonW;
			// Centers a stack of five buttons with four gaps of half a button height, then moves
			// it 20 px down. For a 480 px high screen and 40 px buttons: gap 20, stack 280, top
			// (480 - 280) >> 1 = 100, plus 20 gives 120, so button i sits at 120 + 60i.
			Consts.animButtonY[i] = ((g.getHeight() 
					- (Consts.animButtonH * 5 + Consts.bInterval * 4)) >> 1) 
					+ 20 + i * (Consts.animButtonH + Consts.bInterval);
		} 
	}
	
	private void loadBg(Graphics g){ 
		for (int i = 0; i < Consts.BG_NUM; i++) {
			Assets.bg[i] = g.newPixmap("animations/bg/bg" + i + ".png",  PixmapFormat.RGB565); 
		}
	} 
	
	private void loadArrayData(int i, int frameNum) {
		Consts.frameNum[i] = frameNum;
		// Total duration is frames times Consts.FRAME_DURATION; for the listening entry that is 4
		// * FRAME_DURATION.
		Consts.time[i] = frameNum * Consts.FRAME_DURATION;
	}

	@Override
	public void update(float deltaTime) { 
		logoTime += deltaTime; 
		// logoTime is summed from deltaTime, so the logo stays up until the total passes 3.0.
		if (logoTime > 3.0f)
			game.setScreen(new GameScreen(game));
	}

	@Override
	public void present(float deltaTime) {
		Graphics g = game.getGraphics();
		if (Assets.logo != null)
			g.drawPixmap(Assets.logo, 0, 0);
	}

	@Override
	public void pause() {

	}

	@Override
	public void resume() {

	}

	@Override
	public void dispose() { 
	}
}
