/*
 * Streams animation frames from PNG files one at a time through a lazily created singleton,
 * instead of loading whole animations. getFrame keeps at most CACHE_NUM decoded frames queued and
 * moves on when the time-derived frame index changes. After frameNum[animId] frames it sets
 * GameScreen.isCurrAnimFinished.
 */
package com.belvalix.santa;

import com.belvalix.framework.Graphics;
import com.belvalix.framework.Pixmap;
import com.belvalix.utils.Array;

public class FrameCache {
	private static FrameCache instance;
	public static final Array<Pixmap> preloadQueue = new Array<Pixmap>();
	
	int CACHE_NUM = 1;
	int ONCE_LOAD_NUM = 1;
	int loadedNum = 0;
	int drawedNum = 0;
	int frameId = 0;
	int currAnimId = 0;
	
	public static synchronized FrameCache getInstance(){
		if(instance == null){
			instance = new FrameCache();
		}
		return instance;
	}
	
	public Pixmap getFrame(Graphics g, String dName, float animTime, float frameDuration, int animId){
		//Check whether the switch animation
		if(currAnimId != animId){
			// A new animation id discards the queued frames and restarts counting from frame 0.
			currAnimId = animId;
			drawedNum = 0;
			loadedNum = 0;
			preloadQueue.clear();
		}
		
		if(preloadQueue.size < CACHE_NUM){
			//load the frame
			int i;
			for(i = 0 ; i < ONCE_LOAD_NUM && loadedNum + i < Consts.frameNum[animId] ; i++){
				preloadQueue.add(g.newPixmap("animations/" + dName + "/" + (loadedNum + i) + ".png", Graphics.PixmapFormat.RGB565));
			}
			loadedNum += i;
		}
		
		
		// For example, 0.27 s at 0.13 s per frame is index 2. A change of index dequeues the head
		// frame, so the next call loads the following file.
		int tmpFrameId = (int)(animTime / frameDuration);
		Pixmap img ;
		if(this.frameId != tmpFrameId){
			this.frameId = tmpFrameId;
			this.drawedNum++;
			img = preloadQueue.removeIndex(0);
		}else{
			img = preloadQueue.get(0);
		}
		
		if(drawedNum == Consts.frameNum[animId]){//if animtion finished
			drawedNum = 0;
			loadedNum = 0;
			GameScreen.isCurrAnimFinished = true;
		}
		
		return img;
	}
}
