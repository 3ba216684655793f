/*
 * Runs a background loop that listens to the microphone, records speech once it is loud, and plays
 * it back faster and higher through SoundTouch while driving the character's animation. Each pass
 * measures one buffer with getSPL. A loud buffer during BLINK starts a recording, which lasts
 * until REC_DEL_TIME quiet buffers in a row. The processed samples then go to the device, showing
 * TALK for loud chunks and restoring BLINK afterwards. Static volatile flags shared with other
 * classes pause listening, and startThread/stopThread control the loop.
 */
package com.belvalix.santa;

import android.content.Context;

import com.badlogic.gdx.audio.transform.SoundTouch;
import com.belvalix.framework.AudioDevice;
import com.belvalix.framework.AudioRecorder;

import java.math.BigDecimal;

public class AudioThread extends Thread {
	
	private static final double P0 = 0.000002;
	private static final double SPL_1 = 105.0;
    private static final double SPL_2 = 110.0;
    private static final double SPL_3 = 115.0;
    /**
     * This is the threshold both for starting a recording and for counting a buffer as loud. With
     * the -80 calibration it needs 20*log10(rms/P0) above 178, which means an rms above about
     * 1589.
     */
    private static final double SPL_REC = 98.0;
	
    private static final int CALIB_DEFAULT = -80;
    
    /**
     * This is the number of quiet buffers in a row that ends a recording; each loud buffer resets
     * the countdown to this value.
     */
    private static int REC_DEL_TIME = 20;
    
    SoundTouch soundTouch;
    
    private volatile boolean isRunning;
    private volatile int      BUFFSIZE  = 0;
    private int               caliberationValue = CALIB_DEFAULT;
    private int recordDelayTimer = REC_DEL_TIME;
    private boolean isStartRecord = false;
    
    public static volatile boolean isJimmyPlaying = false;
    public static volatile boolean recordSwitch = true;
    public static volatile boolean isAnySoundPlaying = false;
    
    
    AudioRecorder recorder = null;
    AudioDevice device = null;
    
    Context mContext = null;
    String PREFS_NAME = "SPLMETER";
    
    
    /**
     * Takes the shared recorder, device and SoundTouch from Assets, so those must be set first.
     * SoundTouch is set up for mono 44100 Hz input, with tempo and pitch both raised 1.5x.
     */
    public AudioThread(){
    	caliberationValue = CALIB_DEFAULT;
        isRunning = true;
        recorder = Assets.recorder;
        device = Assets.device;
        soundTouch = Assets.soundTouch;
        soundTouch.setChannels(1); 
        soundTouch.setSampleRate(44100); 
        soundTouch.setTempo(1.5f); 
        soundTouch.setPitch(1.5f); 
        BUFFSIZE = recorder.getBuffSize();
    }
    
    public void startThread(){
    	isRunning = true;
    	start();
    }
    
    /**
     * Only clears the flag; run sees it at the top of its outer loop and then disposes the
     * recorder and device.
     */
    public void stopThread(){
    	isRunning = false;
    }

    public void run() {
    	try {
			recorder.startRecord();
			while (isRunning) {
				// No listening happens while another sound plays or help is shown; the state is
				// polled every 400 ms.
				if (isAnySoundPlaying || GameScreen.state == GameScreen.GameState.Help) {
					sleep(400);
					continue;
				}

				int SIZE = BUFFSIZE;
				short[] tempBuffer = new short[SIZE];
				recorder.read(tempBuffer, 0, SIZE);
				double splValue = getSPL(tempBuffer, SIZE);
				
				if(GameScreen.getCurrAnimId() == Consts.BLINK && splValue > SPL_REC){
					isStartRecord = true;
					recordDelayTimer = REC_DEL_TIME;
					GameScreen.setCurrAnimId(Consts.START_LISTEN);
				}
				
				// Drops any samples left in SoundTouch so that playback holds only this pass's
				// recording.
				soundTouch.clear();
				while(isStartRecord && recordSwitch) {
					if(isAnySoundPlaying){
						recordDelayTimer = 0;
						isStartRecord = false;
						break;
					}
					// The buffer that crossed the threshold is queued first, before the next read
					// replaces it.
					soundTouch.putSamples(tempBuffer, 0, SIZE);
					recorder.read(tempBuffer, 0, SIZE);
					if(getSPL(tempBuffer, SIZE) > SPL_REC){
						recordDelayTimer = REC_DEL_TIME;
					}else{
						recordDelayTimer--;
					}
					
					if(recordDelayTimer <= 0){
						isStartRecord = false;
						AudioThread.isJimmyPlaying = false;
					}
				}	
				int readSamples;
				boolean isFinishPlayBack = false;
				while ((readSamples = soundTouch.receiveSamples(tempBuffer, 0, SIZE)) > 0 && !isJimmyPlaying && recordSwitch) { 
					setTalkBySPL(getSPL(tempBuffer, readSamples));
					device.writeSamples(tempBuffer, 0, readSamples);
					isFinishPlayBack = true;			
				} 
				if(isFinishPlayBack){
					GameScreen.setCurrAnimId(Consts.BLINK);
				}
			}
		} catch (Exception e) {
			e.printStackTrace();
		}
		
		if(recorder != null){
			recorder.dispose();
			device.dispose();
		}
    }

    public double round(double unrounded, int precision){
    	BigDecimal bd = new BigDecimal(Double.toString(unrounded));
    	BigDecimal rounded = bd.setScale(precision, BigDecimal.ROUND_HALF_UP);
    	return rounded.doubleValue();
    }

    /**
     * Calculates a dB SPL value from a buffer of 16-bit PCM samples.
     * @param pcmData PCM samples, such as those read from the recorder.
     * @param size Number of samples in the buffer.
     * @return Calculated value, rounded to two decimal places
     */

    private double getSPL(short[] pcmData, int size)
    {
         double sum = 0;
         for(int i = 0; i < size; i++) {
              sum += pcmData[i] * pcmData[i];
         }

         double amplitude = sum / size;
         double rms = Math.sqrt(amplitude);

         double db;

         db = 20.0 * Math.log10(rms/P0);
         db += caliberationValue;
         
         // Silence gives rms 0, and log10 of 0 is -Infinity. That value is returned unrounded
         // because BigDecimal cannot parse an infinite string.
         return Double.isInfinite(db) ? db : round(db, 2);

    }
    
    private void setTalkBySPL(double splValue){
    	if(splValue > SPL_REC){
    		GameScreen.setCurrAnimId(Consts.TALK);
    	}
    }
    
    public static void setRecordSwitch(boolean rs) {
		recordSwitch = rs;
	}
    
}
