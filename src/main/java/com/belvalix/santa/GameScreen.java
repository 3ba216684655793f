/*
 * Runs the main scene. Each update reads touch events and picks which actor animation is current,
 * and each present draws the background, the current animation frame and the button column. The
 * animation id, its elapsed time and the finished flag are public static fields, so there is one
 * set per process, shared with any other class that reads them or calls setCurrAnimId. Touching a
 * button or a body region plays a sound, switches the animation and turns recording off. When a
 * one-shot animation is flagged finished, updateRunning returns to blink and turns recording back
 * on.
 */
package com.belvalix.santa;

import android.content.res.AssetManager;
import android.view.ViewGroup;
import android.widget.ImageButton;
import android.widget.ScrollView;

import com.belvalix.framework.Game;
import com.belvalix.framework.Graphics;
import com.belvalix.framework.Input.TouchEvent;
import com.belvalix.framework.Pixmap;
import com.belvalix.framework.Screen;

import java.util.List;
import java.util.Random;

public class GameScreen extends Screen {
	/**
	 * Paused has no handler in update or present, so while it is set touches are ignored and
	 * nothing is drawn.
	 */
	enum GameState {
		Running, Paused, Help
	}  
	/**
	 * Id of the animation being shown; getFrame and the switch in updateRunning both key on it.
	 * Change it only through setCurrAnimId, so that the elapsed time and the finished flag reset
	 * with it.
	 */
	private static volatile int currAnimId = 0;  
	/**
	 * Only its length (5) is used here, as the number of animation buttons to draw and lay out.
	 */
	public static boolean[] animButtonSwitch = new boolean[5];   
	public static boolean isPlayingSpecAnim = false;
	/**
	 * Index into Assets.animButton of the pressed-button image, drawn while isPlayingSpecAnim is
	 * true.
	 */
	public static int pressedOverlayId; 
	public static int scenceId = 0;		/** index of background */
	public static boolean isScenceSwitchOpen; /** state for backgroud switch */
	/**
	 * This class only clears it; updateRunning waits for it to become true before leaving a
	 * one-shot animation.
	 */
	public static boolean isCurrAnimFinished = false;
	/**
	 * animTime is the time into the current animation, summed from deltaTime, and drives frame
	 * lookup; adTime counts toward the one-time catalog display.
	 */
	private static float animTime, adTime = 0.0f;	 
	public static FrameCache frameCache; 
	public static Graphics g;
	AssetManager assets;
	public static volatile GameState state = GameState.Running;
	public static AudioThread audioThread; 
	public static ImageButton imageButton0, imageButton1, imageButton2, imageButton3, imageButton4;
	public static ViewGroup contentView;  
	public static ScrollView scrollView;
	private Random random;
	/**
	 * Cleared once adTime passes Consts.AD_TIME, so the catalog opens at most once per GameScreen
	 * instance.
	 */
	private boolean isAdShow =true;
	public GameScreen(Game game) {
		super(game);  
		// Stored in the static g that drawAnimButtons and getFrame use.
		g = game.getGraphics();
		
		// The audio thread is started here and stopped only in dispose, so every GameScreen must
		// be disposed to end it.
		audioThread = new AudioThread();
		audioThread.startThread();
		frameCache = FrameCache.getInstance(); 
		random = new Random();
	} 
	@Override
	public void update(float deltaTime) { 
		List<TouchEvent> touchEvents = game.getInput().getTouchEvents();
		// Key events are fetched and discarded; no key has any effect on this screen.
		game.getInput().getKeyEvents();
		if (state == GameState.Running)
			updateRunning(touchEvents, deltaTime);
		if (state == GameState.Help)
			updateHelp(touchEvents);
	}
	
	private void updateRunning(List<TouchEvent> touchEvents, float deltaTime) {
		// animTime grows on every running update and is reset only by setCurrAnimId, so frame
		// lookup restarts at time zero on each switch.
		animTime += deltaTime;
		if(isAdShow)
		adTime += deltaTime;
		if(adTime > Consts.AD_TIME){
			
			adTime=0;
			isAdShow = false;
			Santa.appCircle.openCatalog(Santa.context, "YOUR_APPCIRCLE_APP_ID");
		}
		int len = touchEvents.size();
		for (int i = 0; i < len; i++) {
			TouchEvent event = touchEvents.get(i);
			// A fling event starts the fling animation with its sound and mutes recording; the
			// continue keeps that event away from the buttons and the actor.
			if (event.type == TouchEvent.FLING) {
				Assets.playMusic(Consts.FLING);
				setCurrAnimId(Consts.FLING);
				AudioThread.setRecordSwitch(false); 
				continue;
			}
			// Buttons are tested before the actor, so if one tap hits both, the actor's animation
			// is the one left current.
			if (event.type == TouchEvent.TOUCH_DOWN) { 
				touchButton(event);  
				// Skipped while the head animation plays or while the belly animation is in its
				// no-touch window.
				if (!isInNoTouchFrames()) 
					touchActor(event);
				continue;
			} 
		} 
		 
		switch(currAnimId){ 
		case Consts.BLINK: //blink
			// About 3 in 10000 updates start an idle animation, split evenly between random
			// (silent) and random2 (with sound).
			if(Math.abs(random.nextInt() % Consts.PERSENT_LEVEL) < Consts.PERSENT) {
				if(Math.abs(random.nextInt() % 2) == 0){
					setCurrAnimId(Consts.RANDOM); 
				} else {
					Assets.playMusic(Consts.RANDOM2); 
					setCurrAnimId(Consts.RANDOM2);
				}
			}
			break;
		case Consts.DEER: //deer 
		case Consts.RIDE_DEER: //ride deer 
		case Consts.SNOW_BALL: //snow ball
		case Consts.SNOW_MAN: //snow man
		case Consts.EAT_CANDY: //eat candy
			// Clearing isPlayingSpecAnim also removes the pressed-button overlay that
			// drawAnimButtons draws.
			if (isCurrAnimFinished) {
				isPlayingSpecAnim = false; 
				setCurrAnimId(Consts.BLINK);
				AudioThread.setRecordSwitch(true);
			}
			break; 
		case Consts.START_LISTEN: //start listen
			// Start listen plays once, then hands over to the listening loop without touching the
			// recording switch.
			if (isCurrAnimFinished) {
				setCurrAnimId(Consts.LISTENING);
			}
			break; 
		// This switch never ends listening, end listen or talk; they change only when
		// setCurrAnimId is called from outside this switch.
		case Consts.LISTENING: //listening
			//do not set flag
			break;
		case Consts.END_LISTEN: //end listen
			//do not set flag
			break;
		case Consts.TALK: //talk
			//do not set flag;
			break; 
		// Any id not listed above plays once: when it is finished, the screen returns to blink and
		// recording is turned back on.
		default: 
			if (isCurrAnimFinished) {
				isPlayingSpecAnim = false;
				setCurrAnimId(Consts.BLINK);
				AudioThread.setRecordSwitch(true);
			}
			break;
		} 
	} 
	
	private void updateHelp(List<TouchEvent> touchEvents) { 
		for (int i = 0, len = touchEvents.size(); i < len; i++) {
			TouchEvent event = touchEvents.get(i);
			if (event.type == TouchEvent.TOUCH_DOWN) {
				// Only the quit button leaves help, hit-tested with the same exclusive-left,
				// inclusive-right edges as the running buttons.
				if (event.x > Consts.bQuitX && event.x <= Consts.bQuitX + Consts.bQuitW 
						&& event.y > Consts.bQuitY && event.y <= Consts.bQuitY + Consts.bQuitH) { 
					state = GameState.Running;
				}
			} 
		}
	}
	
	@Override
	public void present(float deltaTime) {
		if (state == GameState.Running)
			drawRunningUI();
		if (state == GameState.Help)
			drawHelpUI();
	}
	
	private void drawRunningUI() {
		// Draw order sets stacking: background, actor frame, animation buttons, then the
		// scene-switch and help buttons on top. scenceId must stay within 0 to Consts.BG_NUM - 1,
		// the range loaded into Assets.bg.
		Graphics g = game.getGraphics();
		g.drawPixmap(Assets.bg[scenceId], 0, 0);
		g.drawPixmap(getFrame(currAnimId), 0, 0); 
		drawAnimButtons();
		if (isScenceSwitchOpen) {
			g.drawPixmap(Assets.bScenceSwitchPressed , Consts.bScenceSwitchX, Consts.bScenceSwitchY);
		} else {
			g.drawPixmap(Assets.bScenceSwitch, Consts.bScenceSwitchX, Consts.bScenceSwitchY);
		}
		g.drawPixmap(Assets.bHelp , Consts.bHelpX, Consts.bHelpY);
	} 
	
	private void drawAnimButtons() {
		for (int i = 0; i < animButtonSwitch.length; i++) {
			// Images 0 to 4 are the normal buttons; the pressed images 5 to 9 are loaded by
			// LoadingScreen.loadAnimButton.
			g.drawPixmap(Assets.animButton[i] , Consts.animButtonX[i] , Consts.animButtonY[i]);
			if (isPlayingSpecAnim) {
				// pressedOverlayId is 5 to 9, so subtracting 5 gives the position of the pressed
				// button (0 to 4).
				g.drawPixmap(Assets.animButton[pressedOverlayId], Consts.animButtonX[pressedOverlayId - 5] , Consts.animButtonY[pressedOverlayId - 5]);
			}
		}
	}

	private void drawHelpUI() { 
		Graphics g = game.getGraphics();
		g.drawPixmap(Assets.imgHelp, 0, 0);
		g.drawPixmap(Assets.bQuit, Consts.bQuitX, Consts.bQuitY);
	}  

	@Override
	public void pause() {
	}

	@Override
	public void resume() {

	}

	@Override
	public void dispose() {
		// Stops the thread started in the constructor.
		audioThread.stopThread();
	}
	
	/**
	 * Maps an animation id to its frame folder name and per-frame duration, then asks the frame
	 * cache for the frame at animTime; any id outside 0 to 18 yields null.
	 */
	private Pixmap getFrame(int animNum) {
		Pixmap tmpPixmap = null;
		switch(animNum) {
		case 0:
			tmpPixmap = frameCache.getFrame(g , "blink", animTime , 0.13f, currAnimId);
			break;
		case 1:
			tmpPixmap = frameCache.getFrame(g , "belly", animTime , 0.13f, currAnimId);
			break;
		case 2:
			tmpPixmap = frameCache.getFrame(g , "head", animTime , 0.13f, currAnimId);
			break;
		case 3:
			tmpPixmap = frameCache.getFrame(g , "random2", animTime , 0.13f, currAnimId);
			break;
		case 4:
			tmpPixmap = frameCache.getFrame(g , "deer", animTime , 0.13f, currAnimId);
			break;
		case 5:
			tmpPixmap = frameCache.getFrame(g , "rideDeer", animTime , 0.13f, currAnimId);
			break;
		case 6:
			tmpPixmap = frameCache.getFrame(g , "leftFoot", animTime , 0.13f, currAnimId);
			break;
		case 7:
			tmpPixmap = frameCache.getFrame(g , "rightFoot", animTime , 0.13f, currAnimId);
			break;
		case 8:
			tmpPixmap = frameCache.getFrame(g , "leftHand", animTime , 0.13f, currAnimId);
			break;
		case 9:
			tmpPixmap = frameCache.getFrame(g , "rightHand", animTime , 0.13f, currAnimId);
			break;
		case 10:
			tmpPixmap = frameCache.getFrame(g , "snowBall", animTime , 0.13f, currAnimId);
			break;
		case 11:
			tmpPixmap = frameCache.getFrame(g , "snowMan", animTime , 0.13f, currAnimId);
			break;
		case 12:
			tmpPixmap = frameCache.getFrame(g , "startListen", animTime , 0.13f, currAnimId);
			break;
		case 13:
			tmpPixmap = frameCache.getFrame(g , "listening", animTime , 0.13f, currAnimId);
			break;
		case 14:
			tmpPixmap = frameCache.getFrame(g , "endListen", animTime , 0.13f, currAnimId);
			break;
		case 15:
			// Talk, eat candy, fling and random use 0.10 instead of 0.13, so at the same animTime
			// they step through frames faster.
			tmpPixmap = frameCache.getFrame(g , "talk", animTime , 0.10f, currAnimId);
			break;
		case 16:
			tmpPixmap = frameCache.getFrame(g , "eatCandy", animTime , 0.1f, currAnimId);
			break;
		case 17:
			tmpPixmap = frameCache.getFrame(g , "fling", animTime , 0.1f, currAnimId);
			break;
		case 18:
			tmpPixmap = frameCache.getFrame(g , "random", animTime , 0.1f, currAnimId);
			break;
		}
		return tmpPixmap;
	}
	/**
	 * Resetting animTime and the finished flag together starts the new animation at its first
	 * frame, and keeps the previous animation's finished state from ending it at once.
	 */
	public static void setCurrAnimId(int animId) {
			currAnimId = animId;
			animTime = 0.0f;
			isCurrAnimFinished = false;
	}
	
	public static int getCurrAnimId() {
		return currAnimId;
	}
	
	private boolean isInNoTouchFrames() {
		// Belly blocks actor touches only strictly between BELLY_START_NOTOUCH and
		// BELLY_END_NOTOUCH of its elapsed time; head blocks them for its whole run.
		if(currAnimId == Consts.BELLY) {
			return animTime > Consts.BELLY_START_NOTOUCH && animTime < Consts.BELLY_END_NOTOUCH;
		} else if (currAnimId == Consts.HEAD){
			return true;
		} else {
			return false;
		}
	}

	/**
	 * Hit tests use exclusive left and top edges and inclusive right and bottom edges. The checks
	 * are independent: if regions overlap, the last match sets the animation. Button i sets
	 * pressedOverlayId to i + 5.
	 */
	private void touchButton(TouchEvent event) {
		if (event.x > Consts.animButtonX[0] && event.x <= Consts.animButtonX[0] +  Consts.animButtonW 
				&& event.y > Consts.animButtonY[0] && event.y <= Consts.animButtonY[0] + Consts.animButtonH) { 
			isPlayingSpecAnim = true;
			pressedOverlayId = 5;
			Assets.playMusic(Consts.SNOW_MAN);
			GameScreen.setCurrAnimId(Consts.SNOW_MAN);
			// Recording stays off until the animation finishes and updateRunning turns it back on.
			AudioThread.setRecordSwitch(false);
		}  

		if (event.x > Consts.animButtonX[1] && event.x <= Consts.animButtonX[1] +  Consts.animButtonW 
				&& event.y > Consts.animButtonY[1] && event.y <= Consts.animButtonY[1] + Consts.animButtonH) { 
			isPlayingSpecAnim = true;
			pressedOverlayId = 6;
			Assets.playMusic(Consts.SNOW_BALL);
			GameScreen.setCurrAnimId(Consts.SNOW_BALL);
			AudioThread.setRecordSwitch(false);
		} 
		
		if (event.x > Consts.animButtonX[2] && event.x <= Consts.animButtonX[2] +  Consts.animButtonW 
				&& event.y > Consts.animButtonY[2] && event.y <= Consts.animButtonY[2] + Consts.animButtonH) { 
			isPlayingSpecAnim = true;
			pressedOverlayId = 7;	
			Assets.playMusic(Consts.RIDE_DEER);
			GameScreen.setCurrAnimId(Consts.RIDE_DEER);
			AudioThread.setRecordSwitch(false); 
		}  
		
		if (event.x > Consts.animButtonX[3] && event.x <= Consts.animButtonX[3] +  Consts.animButtonW 
				&& event.y > Consts.animButtonY[3] && event.y <= Consts.animButtonY[3] + Consts.animButtonH) { 
			isPlayingSpecAnim = true;
			pressedOverlayId = 8;	
			Assets.playMusic(Consts.DEER);
			GameScreen.setCurrAnimId(Consts.DEER);
			AudioThread.setRecordSwitch(false);
		}  
		
		if (event.x > Consts.animButtonX[4] && event.x <= Consts.animButtonX[4] +  Consts.animButtonW 
				&& event.y > Consts.animButtonY[4] && event.y <= Consts.animButtonY[4] + Consts.animButtonH) { 
			isPlayingSpecAnim = true;
			pressedOverlayId = 9;	
			Assets.playMusic(Consts.EAT_CANDY);
			GameScreen.setCurrAnimId(Consts.EAT_CANDY);
			AudioThread.setRecordSwitch(false);
		}  

		if (event.x > Consts.bScenceSwitchX && event.x <= Consts.bScenceSwitchX + Consts.bScenceSwitchW
				&& event.y > Consts.bScenceSwitchY && event.y <= Consts.bScenceSwitchY + Consts.bScenceSwitchH) { 
				
			// Sends 1 while the switch flag is false and 0 while it is true; the flag itself is
			// not changed here.
			if (false == isScenceSwitchOpen) {
				Santa.mHandler.sendEmptyMessage(1);
			} else {
				Santa.mHandler.sendEmptyMessage(0);
			}
		}
		
		if (event.x > Consts.bHelpX && event.x <= Consts.bHelpX + Consts.bHelpW
				&& event.y > Consts.bHelpY && event.y <= Consts.bHelpY + Consts.bHelpH) { 
			// Later events in the same batch still run through updateRunning; help takes over from
			// the next update.
			state = GameState.Help;
		}
	}
	
	private void touchActor(TouchEvent event) {
		// Body regions are fixed screen rectangles with the same exclusive-left, inclusive-right
		// edges. For example, a tap at (150, 320) meets 130 < 150 <= 213 and 305 < 320 <= 353, so
		// it starts the belly animation. The checks are independent, so the last matching region
		// wins.
		if (event.x > 130
				&& event.x <= 213
				&& event.y > 305
				&& event.y <= 353) { 
			setCurrAnimId(Consts.BELLY);
			Assets.playMusic(Consts.BELLY);
			AudioThread.setRecordSwitch(false); 
		}  
		if (event.x > 135 && event.x <= 195
				&& event.y > 175 && event.y <= 215) { 
			Assets.playMusic(Consts.HEAD);
			setCurrAnimId(Consts.HEAD);
			AudioThread.setRecordSwitch(false); 
		} 
		if (event.x > 58 && event.x <= 90
				&& event.y > 342&& event.y <= 376) {  
			Assets.playMusic(Consts.LEFT_HAND);
			setCurrAnimId(Consts.LEFT_HAND);
			AudioThread.setRecordSwitch(false); 
		} 
		if (event.x > 247 && event.x <= 275
				&& event.y > 337&& event.y <= 365) {  
			Assets.playMusic(Consts.RIGHT_HAND);
			setCurrAnimId(Consts.RIGHT_HAND);
			AudioThread.setRecordSwitch(false); 
		}
		if (event.x > 100 && event.x <= 132
				&& event.y > 381 && event.y <= 409) {  
			Assets.playMusic(Consts.LEFT_FOOT);
			setCurrAnimId(Consts.LEFT_FOOT);
			AudioThread.setRecordSwitch(false);
		}
		if (event.x > 214 && event.x <= 245
				&& event.y > 381 && event.y <= 404) {  
			Assets.playMusic(Consts.RIGHT_FOOT);
			setCurrAnimId(Consts.RIGHT_FOOT);
			AudioThread.setRecordSwitch(false);
		}
	}
}
