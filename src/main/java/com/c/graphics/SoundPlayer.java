/*
 * Loads sound resources into a SoundPool at construction and plays them by their position in the
 * given array; play uses the map and ready flags that loadSounds builds.
 */
package com.c.graphics;

import android.content.Context;
import android.media.AudioManager;
import android.media.SoundPool;
import android.os.Build;

import java.util.HashMap;

public final class SoundPlayer implements SoundPool.OnLoadCompleteListener{
	private SoundPool soundPool;
	private HashMap soundIds;
	Context context;
	public boolean[]ready;
	
	public SoundPlayer(Context context, int []sndIds){
		this.context = context;
		this.loadSounds(sndIds);
	}
	
	public final void onLoadComplete(SoundPool sndpool, int sndid, int status){
		
	}
	
    private void markAllReady(){
		for(int i = 0,count = ready.length; i < count; i++){
			ready[i] = true;
		}
	}
	
	private void loadSounds(int[]arr){
		  // The GT-I9100 model gets a pool of one simultaneous stream, and other devices get four.
		  if(Build.MODEL.equalsIgnoreCase("GT-I9100")) 
		        soundPool = new SoundPool(1, AudioManager.STREAM_MUSIC, 100);
		    else
		        soundPool = new SoundPool(4, AudioManager.STREAM_MUSIC, 100);
		soundPool.setOnLoadCompleteListener(this);
		soundIds = new HashMap();
		for(int i = 0; i < arr.length; i++)
			soundIds.put(i, soundPool.load(context, arr[i], 1));
		
	    ready = new boolean[arr.length];
		// Flags are set as soon as the load calls are queued, not from onLoadComplete.
		markAllReady();
		
		}
	
	public final void play(int soundId){
		// soundId is an array index; an index with no entry makes get return null, and the
		// unboxing then throws.
		soundPool.play(((Integer)soundIds.get(soundId)).intValue(), 1.0f, 1.0f, 0, 0, 1.0f);
		ready[soundId] = false;
	}
	
	
}
