/*
 * Base for looping sound players: subclasses supply start and stop, and toggle chooses between
 * them by the playing flag and then flips it; direct start or stop calls leave the flag unchanged.
 */
package ch.papers.libs.screenlib.sound;

import android.content.res.AssetFileDescriptor;

public abstract class SoundPlayer {

    private boolean playing = false;

    public abstract void start(AssetFileDescriptor afd);

    public abstract void stop();

    public void toggle(AssetFileDescriptor afd) {
        if (getPlaying()) {
            stop();
        } else {
            start(afd);
        }

        setPlaying(!getPlaying());
    }

    public boolean getPlaying() {
        return playing;
    }

    public void setPlaying(boolean playing) {
        this.playing = playing;
    }
}
