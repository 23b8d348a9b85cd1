package com.c.graphics;

import android.media.MediaPlayer;

import com.nordevel.GameMidlet;

public final class MusicPlayer {
	private MediaPlayer player;

	public MusicPlayer(GameMidlet app, int resId) {
		player = null;
		// MediaPlayer.create returns null on failure, which the null checks in every method allow
		// for.
		player = MediaPlayer.create(app, resId);
	}

	public final void play() {
		if ((player != null) && (!player.isPlaying())) {
			player.setVolume(1.0f, 1.0f);
			player.setLooping(true);
			player.start();
		}
	}

	public final void pause() {
		if ((player != null) && (player.isPlaying())) {
			player.pause();
		}
	}

	public final void stop() {
		if (player != null) {
			if ((player.isPlaying())) {
				player.stop();
			}
			// After stop() the player is released and null, so play() and pause() do nothing until
			// a new MusicPlayer is made.
			player.release();
			player = null;
		}
	}
}
