/*
 * Collects game-wide constants: frame timing, animation ids with their frame counts, layout values
 * and a touch rectangle. Animation ids index the time and frameNum arrays and pick the sound in
 * Assets.playMusic. AudioThread also compares them against GameScreen's current animation.
 */
package com.belvalix.santa;

public class Consts {
	
	public static final String FLURRY_ID = "IA9SX15MEQ497X8TMUAX";
	
	// Time between redrawing.
	public static final float FRAME_DURATION = 0.13f;
	/**
	 * FrameCache turns elapsed time into a frame index as animTime / frameDuration, so 0.35 s is
	 * frame 3 at 0.1 and frame 2 at 0.13.
	 */
	public static final float TALK_FRAME_DURATION = 0.1f;

	/**
	 * This is the denominator for PERSENT: 3 out of 10000 is 0.03% per update.
	 */
	public static final int PERSENT_LEVEL = 10000;

	//=======================Delay untouch==============================
	public static final float BELLY_START_NOTOUCH = 0.39f;
	/**
	 * These bounds are whole multiples of FRAME_DURATION: 0.39 is 3 frames, 8.32 is 64, 0.13 is 1
	 * and 3.9 is 30.
	 */
	public static final float BELLY_END_NOTOUCH = 8.32f;
	public static final float HEAD_START_NOTOUCH = 0.13f;
	public static final float HEAD_END_NOTOUCH = 3.9f;
	//=================================================================
	
    //====================Advertising Time============================
	public static final int AD_TIME = 15;// Advertising time
	//=================================================================
	
	//====================Bg Infomation================================
	public static final int BG_NUM = 5;
	//=================================================================
	
	//====================Dimension Info===============================
	public static int bHelpX = 5;
	/**
	 * The layout values are mutable; those without an initializer start at 0.
	 */
	public static int bHelpY = 5;
	public static int bScenceSwitchY;
	public static int bQuitY;
	public static int bHelpH;
	public static int bHelpW;
	public static int bScenceSwitchW;
	public static int bScenceSwitchH;
	public static int bQuitW;
	public static int bQuitH;
	public static int bInterval = 20;
	public static int bScenceSwitchX;
	public static int bQuitX;
	public static int[] animButtonX = new int[5];
	public static int[] animButtonY = new int[5];
	public static int animButtonW;
	public static int animButtonH;
	public static int bScenceBgX;
	public static int bScenceBgY;
	//=================================================================
	
	//==========================Animation==============================
	/*      <<<<<<<<<<<<<<<<<<<<<<<<<<                    
			**index     name          framnum
			**
			**0		   blink         15
			**1		   belly 	     23
			**2		   head          13
			**3		   random2       24
			**4 	   	   deer          17
			**5         rideDeer      22               
			**6         leftFoot      9
			**7         rightFoot     12
			**8         leftHand      17
			**9         rightHand     17
			**10        snowBall      31
			**11        snowMan       17
			**15        talk          5
			**16        eatcandy      16 
			**17        fling         10    
			**18        random   
			**/
	public static final int BLINK = 0;
	/**
	 * Ids run from 0 to 18 with no gaps and double as indices into time and frameNum, which is why
	 * animNum is 19.
	 */
	public static final int BELLY = 1;
	public static final int HEAD = 2;
	public static final int RANDOM2 = 3;
	public static final int DEER = 4;
	public static final int RIDE_DEER = 5;
	public static final int LEFT_FOOT = 6;
	public static final int RIGHT_FOOT = 7;
	public static final int LEFT_HAND = 8;
	public static final int RIGHT_HAND = 9;
	public static final int SNOW_BALL = 10;
	public static final int SNOW_MAN = 11;
	/**
	 * Out of PERSENT_LEVEL updates in blink, about this many start an idle animation.
	 */
	public static final int PERSENT = 3;
	/**
	 * The listening states 12 to 14 have no case in Assets.playMusic; AudioThread sets
	 * START_LISTEN when a loud sound arrives during BLINK.
	 */
	public static final int START_LISTEN = 12;
	public static final int LISTENING = 13;
	public static final int END_LISTEN = 14;
	/**
	 * AudioThread sets TALK for each loud chunk it plays back.
	 */
	public static final int TALK = 15;
	public static final int EAT_CANDY = 16;
	public static final int FLING = 17;
	public static final int RANDOM = 18;

	//==================================================================
	
	//=================Anim Info Table==================================
	/*      <<<<<<<<<<<<<<<<<<<<<<<<<<                    
			**index     name          framnum
			**
			**0		   blink         15
			**1		   belly 	     23
			**2		   head          13
			**3		   random2       24
			**4 	   	   deer          17
			**5         rideDeer      22               
			**6         leftFoot      9
			**7         rightFoot     12
			**8         leftHand      17
			**9         rightHand     17
			**10        snowBall      31
			**11        snowMan       17
			**12        startListen   4
			**13        listening     5
			**14        endListen     3
			**15        talk          5
			**16        eatcandy      16 
			**17        fling         10    
			**18        random
			**/
	
    public static final int animNum = 19;
    /**
     * These are per-animation frame counts that match the table above, for example blinkNum 15 and
     * snowBallNum 31; randomNum has no count in the table.
     */
    public static final int endListenNum = 3;
    public static final int talkNum = 5;
    public static final int leftHandNum = 17;
    public static final int eatCandyNum = 16;
    public static final int deerNum = 17;
    public static final int randomNum = 8;
    public static final int rideDeerNum = 22;
    public static final int snowManNum = 17;
    public static final int startListenNum = 4;
    public static final int headNum = 13;
    public static final int random2Num = 24;
    public static final int bellyNum = 23;
    public static final int leftFootNum = 9;
    public static final int snowBallNum = 31;
    public static final int flingNum = 10;
    public static final int rightHandNum = 17;
    public static final int blinkNum = 15;
    public static final int listeningNum = 5;
    public static final int rightFootNum = 12;
	
	/**
	 * final fixes only the array references; the entries start at 0 and can be written. FrameCache
	 * reads frameNum[animId] to tell when the last frame of an animation has been drawn.
	 */
	public static final float[] time = new float[animNum];
    public static final int[] frameNum = new int[animNum];

	
	//==================================================================
	
	//=================Touch Area Info==================================
	public static final int FLING_X = 116;
	public static final int FLING_Y = 110;
	public static final int FLING_W = 60;
	public static final int FLING_H = 216;

}
