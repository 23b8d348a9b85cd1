package com.qualeren.lib;

import android.annotation.SuppressLint;
import android.media.AudioManager;
import android.media.SoundPool;

import com.nordevel.GameMidlet;

import java.util.HashMap;

@SuppressLint("UseSparseArrays")
public class audio {

	private SoundPool soundPool;
	private HashMap<Integer, Integer> soundPoolMap;
	// The stream id that play last gave for each sound index.
	private int[] streamIds;
	GameMidlet gameMidlet;

	public audio(GameMidlet gameMidlet, int[] soundID) {
		this.gameMidlet = gameMidlet;
		initSounds(soundID);
	}

	@SuppressLint("UseSparseArrays")
	public void initSounds(int[] data) {
		// At most 10 sounds play at once.
		soundPool = new SoundPool(10, AudioManager.STREAM_MUSIC, 100);
		soundPoolMap = new HashMap<Integer, Integer>();
		streamIds = new int[data.length];
		for (int i = 0; i < data.length; i++) {
			// Keys are array positions, so playSound takes the index into the array given at
			// construction.
			soundPoolMap.put(i, soundPool.load(gameMidlet, data[i], i));
		}
	}

	public void playSound(int id) {
		// An unknown id makes get return null, and unboxing it throws NullPointerException.
		streamIds[id] = soundPool.play(soundPoolMap.get(id), 1, 1, 1, 0, 1);
	}

	public void pause(int id) {
		// SoundPool.pause expects a stream id, so the one playSound kept for this index is passed.
		soundPool.pause(streamIds[id]);
	}

	public void Close() {
		if (soundPool != null) {
			soundPool.release();
		}

		// playSound must not be called after Close.
		soundPoolMap = null;
	}

}
