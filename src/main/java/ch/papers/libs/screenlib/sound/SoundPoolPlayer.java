package ch.papers.libs.screenlib.sound;

import android.content.res.AssetFileDescriptor;
import android.media.AudioManager;
import android.media.SoundPool;

public class SoundPoolPlayer extends SoundPlayer implements SoundPool.OnLoadCompleteListener {

    private SoundPool pool = null;
    private int soundId = 0;
    private int streamId = 0;
    private float speed = 1.0f;

    public SoundPoolPlayer() {
        this.speed = 1.0f;
    }

    public SoundPoolPlayer(float speed) {
        this.speed = speed;
    }

    @Override
    public void start(AssetFileDescriptor afd) {
        stop();
        if (pool == null) {
            // One stream at most; load completion triggers playback through onLoadComplete.
            pool = new SoundPool(1, AudioManager.STREAM_MUSIC, 0);
            pool.setOnLoadCompleteListener(this);
        }

        soundId = pool.load(afd, 1);
    }

    @Override
    public void stop() {
        if (pool != null) {
            pool.autoPause();
            pool.stop(streamId);

            pool.unload(soundId);
            // A later start makes a new pool.
            pool.release();
            pool = null;
        }
    }

    @Override
    public void onLoadComplete(SoundPool soundPool, int sampleId, int status) {
        // Loop -1 repeats forever; the speed is the playback rate, while both
        // channel volumes stay at 1. The returned stream id is what stop stops.
        streamId = soundPool.play(soundId, 1, 1, 1, -1, speed);
    }
}
