/*
 * Tests the two sound players on the beep asset. SoundPoolPlayer flips its playing flag on toggle
 * and, once the pool reports the sample loaded, plays it looped at the rate it was built with.
 * MediaPlayerSound keeps one looping MediaPlayer: start while playing releases it for a new one,
 * and toggling off releases it and clears the field.
 */
package ch.papers.libs.screenlib.sound;

import static org.junit.Assert.*;
import static org.robolectric.Shadows.shadowOf;

import android.content.res.AssetFileDescriptor;
import android.media.AudioManager;
import android.media.MediaPlayer;
import android.media.SoundPool;
import host.Fresh;
import host.Start;
import java.util.List;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.annotation.Config;
import org.robolectric.shadows.ShadowMediaPlayer;
import org.robolectric.shadows.ShadowSoundPool;
import org.robolectric.util.ReflectionHelpers;

@RunWith(RobolectricTestRunner.class)
@Config(shadows = Start.FdSoundPoolShadow.class)
public class SoundPlayerTest {
    private AssetFileDescriptor afd;

    @Before
    public void fresh() throws Exception {
        Fresh.app();
        // The asset is opened as a file descriptor, the form the players load from;
        // Start.FdSoundPoolShadow turns that load into the sample id 1001.
        afd = RuntimeEnvironment.getApplication().getAssets().openFd("item_sound_beep.ogg");
    }

    @Test
    public void soundPoolPlayerTogglesAndLoopsAtItsSpeed() {
        SoundPoolPlayer player = new SoundPoolPlayer(0.5f);
        player.toggle(afd);
        assertTrue(player.getPlaying());
        SoundPool pool = new SoundPool(1, AudioManager.STREAM_MUSIC, 0);
        // Load completion of sample 1001 with status 0 is reported as if from a separate pool, and
        // the player must play on that pool.
        player.onLoadComplete(pool, 1001, 0);
        // The played sounds are read from the shadow's private field through reflection.
        List<ShadowSoundPool.Playback> played = ReflectionHelpers.getField(shadowOf(pool), "playedSounds");
        // Sound 1001 at left and right volume 1, priority 1, loop -1 (repeat without end) and rate
        // 0.5.
        assertEquals(new ShadowSoundPool.Playback(1001, 1, 1, 1, -1, 0.5f), played.get(0));
        player.toggle(afd);
        assertFalse(player.getPlaying());
        player.start(afd); // only toggle moves the flag
        assertFalse(player.getPlaying());
    }

    @Test
    public void mediaPlayerSoundLoopsOneSoundAndReleasesItOnStop() {
        MediaPlayerSound sound = new MediaPlayerSound();
        sound.toggle(afd);
        // The player field is read directly to watch which MediaPlayer instance is in use.
        MediaPlayer first = sound.player;
        assertTrue(sound.getPlaying());
        assertTrue(first.isPlaying() && first.isLooping());
        sound.start(afd);
        // start while playing releases the first player, which ends in state END, and starts a new
        // one in its place.
        assertEquals(ShadowMediaPlayer.State.END, shadowOf(first).getState());
        assertTrue(sound.player.isPlaying());
        sound.toggle(afd);
        // Toggling off releases the player and clears the field.
        assertNull(sound.player);
        assertFalse(sound.getPlaying());
    }
}
