/*
 * Holds one process-wide playback speed, 1.0 until changed, written by SpeedDialog and read by
 * SoundListAdapter whenever it builds a new player.
 */
package ch.papers.policeLight.ui.sound;

/**
 * singleton, to store the playback speed
 */
public class PlaybackSpeed {
	private static PlaybackSpeed instance;
	private float speed = 1.0f;

	public static PlaybackSpeed getInstance() {
		// Created lazily on first access.
		if(instance == null) {
			instance = new PlaybackSpeed();
		}
		return instance;
	}

	/**
	 * private constructor
	 */
	private PlaybackSpeed() {
	}

	public void setSpeed(float speed) {
		this.speed = speed;
	}

	public float getSpeed() {
		return speed;
	}
}
