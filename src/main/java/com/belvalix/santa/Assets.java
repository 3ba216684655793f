/*
 * Holds the game's shared assets in static fields: the recorder, playback device and SoundTouch
 * processor that AudioThread takes in its constructor, the background and button pixmaps, and one
 * Music per sound-bearing animation. playMusic maps an animation id from Consts to its Music. It
 * also raises AudioThread.isAnySoundPlaying, which makes the audio thread stop listening.
 */
package com.belvalix.santa;

import com.badlogic.gdx.audio.transform.SoundTouch;
import com.belvalix.framework.AudioDevice;
import com.belvalix.framework.AudioRecorder;
import com.belvalix.framework.Music;
import com.belvalix.framework.Pixmap;
import com.belvalix.framework.Sound;

public class Assets {
	//AudioThread
	
	public static SoundTouch soundTouch;
	/**
	 * These three must be assigned before an AudioThread is constructed, because its constructor
	 * reads them and calls methods on soundTouch and recorder at once.
	 */
	public static AudioRecorder recorder;
	public static AudioDevice device; 
	
	//Bg
	public static Pixmap[] bg = new Pixmap[Consts.BG_NUM];
	
	//Logo
	public static Pixmap logo;
	
	//Animations
	public static Music bellySound;
	public static Music headSound;
	public static Music random2Sound;
	public static Music deerSound;
	public static Music rideDeerSound;
	public static Music leftFootSound;
	public static Music rightFootSound;
	public static Music leftHandSound;
	public static Music rightHandSound;
	public static Music snowBallSound;
	public static Music snowManSound;
	public static Music flingSound;
	public static Music eatCandySound;
	
	//Button
	public static Pixmap bHelp;
	public static Pixmap bQuit;
	public static Pixmap bScenceBg;
	public static Pixmap bScenceSwitch;
	public static Pixmap bScenceSwitchPressed;
	public static Pixmap[] animButton = new Pixmap[10];
	
	
	//Share Pixmap
	public static Pixmap imgHelp;
	
	public static void playSound(Sound sound){
		sound.play(1);
	}
	
	public static void playMusic(int animId){
		// An id with no case, such as START_LISTEN or TALK, still marks a sound as playing even
		// though nothing is started.
		AudioThread.isAnySoundPlaying = true;
		switch (animId) {
		case Consts.BELLY:
			bellySound.play();
			break;
		case Consts.HEAD:
			headSound.play();
			break;
		case Consts.RANDOM2:
			random2Sound.play();
			break;
		case Consts.DEER:
			deerSound.play();
			break;
		case Consts.RIDE_DEER:
			rideDeerSound.play();
			break;
		case Consts.LEFT_FOOT:
			leftFootSound.play();
			break;
		case Consts.RIGHT_FOOT:
			rightFootSound.play();
			break;
		case Consts.LEFT_HAND:
			leftHandSound.play();
			break;
		case Consts.RIGHT_HAND:
			rightHandSound.play();
			break;
		case Consts.SNOW_BALL:
			snowBallSound.play();
			break;
		case Consts.SNOW_MAN:
			snowManSound.play();
			break;
		case Consts.FLING:
			flingSound.play();
			break;
		case Consts.EAT_CANDY:
			eatCandySound.play();
			break;
		default:
			break;
		}
	}
	
}
