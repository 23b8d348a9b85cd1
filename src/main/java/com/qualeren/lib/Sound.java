/*
 * Wraps one MediaPlayer for a raw resource until Close. Play starts it only when it is not
 * playing, Pause halts it mid-play, and Close stops and releases it.
 */
package com.qualeren.lib;

import android.media.MediaPlayer;

import com.nordevel.GameMidlet;

public final class Sound {
	private MediaPlayer player;

	public Sound(GameMidlet app, int resId) {
		player = null;
		// MediaPlayer.create returns null on failure, which the null checks in every method allow
		// for.
		player = MediaPlayer.create(app, resId);
	}

	public final void Play(boolean loop, float volume) {
		// While the player is already playing, Play does nothing, so new loop and volume values
		// wait until it pauses or ends.
		if ((player != null) && (!player.isPlaying())) {
			player.setVolume(volume, volume);
			player.setLooping(loop);
			player.start();
		}
	}

	public final void Pause() {
		if ((player != null) && (player.isPlaying())) {
			player.pause();
		}
	}

	public final void Close() {
		if (player != null) {
			if ((player.isPlaying())) {
				player.stop();
			}
			// After Close() the player is released and null, so Play() and Pause() do nothing until
			// a new Sound is made.
			player.release();
			player = null;
		}
	}
}
