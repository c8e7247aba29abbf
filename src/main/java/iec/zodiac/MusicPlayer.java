/*
 * Wraps one looping MediaPlayer for the game music: setLevel plays it at a volume or pauses it,
 * and stop releases it, after which setLevel does nothing.
 */
package iec.zodiac;

import android.media.MediaPlayer;

import iec.jewelcave.noncn.R;

public class MusicPlayer {

	MediaPlayer player;

	MusicPlayer() {
		player = MediaPlayer.create(GameMID.gm, R.raw.music);
		player.setLooping(true);
	}

	//0 pauses, more plays at level/100 of the volume
	void setLevel(int level) {
		if (player == null) {
			return;
		}
		if (level == 0) {
			if (player.isPlaying()) {
				player.pause();
			}
		} else {
			player.setVolume(level / 100f, level / 100f);
			player.start();
		}
	}

	void stop() {
		player.release();
		player = null;
	}
}
