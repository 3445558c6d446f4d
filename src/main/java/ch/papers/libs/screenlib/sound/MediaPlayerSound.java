/*
 * Plays an asset file in an endless loop through a MediaPlayer, releasing any earlier player
 * before each start so at most one is held.
 */
package ch.papers.libs.screenlib.sound;

import android.content.res.AssetFileDescriptor;
import android.media.MediaPlayer;

import java.io.IOException;

public class MediaPlayerSound extends SoundPlayer {

    MediaPlayer player = null;

    @Override
    public void start(AssetFileDescriptor afd) {
        stop();

        player = new MediaPlayer();
        try {
            player.setDataSource(afd.getFileDescriptor(), afd.getStartOffset(), afd.getLength());
            player.setLooping(true);
            // prepare blocks until the data is ready, so start can follow right away.
            player.prepare();
            player.start();
        } catch (IOException e) {
            e.printStackTrace();
        }
    }

    @Override
    public void stop() {
        if (player != null) {
            player.release();
        }
        player = null;
    }
}
