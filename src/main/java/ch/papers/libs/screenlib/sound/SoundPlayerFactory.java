/*
 * Picks the SoundPlayer implementation by platform level, returning MediaPlayerSound on API 16
 * only and SoundPoolPlayer elsewhere, with a playback rate of the given speed or 1.0.
 */
package ch.papers.libs.screenlib.sound;

import android.os.Build;

public class SoundPlayerFactory {

    public static SoundPlayer create() {
        // Only API 16 gets MediaPlayer, and that path ignores the speed.
        if (Build.VERSION.SDK_INT == Build.VERSION_CODES.JELLY_BEAN)
            return new MediaPlayerSound();
        else
            return new SoundPoolPlayer(1.0f);
    }

    public static SoundPlayer create(float speed) {
        if (Build.VERSION.SDK_INT == Build.VERSION_CODES.JELLY_BEAN)
            return new MediaPlayerSound();
        else
            return new SoundPoolPlayer(speed);
    }

}
