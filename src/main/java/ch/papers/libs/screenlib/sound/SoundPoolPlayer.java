package ch.papers.libs.screenlib.sound;

import android.content.res.AssetFileDescriptor;
import android.media.AudioManager;
import android.media.SoundPool;

public class SoundPoolPlayer extends SoundPlayer implements SoundPool.OnLoadCompleteListener {

    private SoundPool pool = null;
    private int streamId = 0;
    private float volume = 1.0f;

    public SoundPoolPlayer() {
        this.volume = 1.0f;
    }

    public SoundPoolPlayer(float volume) {
        this.volume = volume;
    }

    @Override
    public void start(AssetFileDescriptor afd) {
        if (pool == null) {
            // One stream at most; load completion triggers playback through onLoadComplete.
            pool = new SoundPool(1, AudioManager.STREAM_MUSIC, 0);
            pool.setOnLoadCompleteListener(this);
        }
        stop();

        // The sample id returned by load is stored in streamId and used both as sample id and
        // stream id.
        streamId = pool.load(afd, 1);
    }

    @Override
    public void stop() {
        if (pool != null) {
            pool.autoPause();
            pool.stop(streamId);

            pool.unload(streamId);
        }
    }

    @Override
    public void onLoadComplete(SoundPool soundPool, int sampleId, int status) {
        // Loop -1 repeats forever; the volume field is passed as the playback rate, while both
        // channel volumes stay at 1.
        soundPool.play(streamId, 1, 1, 1, -1, volume);
    }
}
