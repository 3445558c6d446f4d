/*
 * Runs the light screen, both from the host's Go button and directly from intents, with a
 * SoundPool shadow that records the length of each sound file loaded. go() picks a profile in the
 * toolbar spinner, taps Go, and returns the intent the host started for a result, which the tests
 * then use to build the light activity. The checks cover which blinks and siren play, how a tap or
 * Back ends the light, window flags and brightness, the prompts shown after a number of returns,
 * and that exactly one duration event is tracked.
 */
package ch.papers.policeLight.ui;

import static ch.papers.libs.screenlib.AnimationTest.frames;
import static org.junit.Assert.*;
import static org.robolectric.Shadows.shadowOf;
import static android.view.WindowManager.LayoutParams.*;

import android.app.AlertDialog;
import android.content.Intent;
import android.media.SoundPool;
import android.view.*;
import android.widget.Spinner;
import ch.papers.firefighter.R;
import ch.papers.libs.screenlib.*;
import ch.papers.policeLight.helpers.Analytics;
import host.*;
import java.io.FileDescriptor;
import java.util.*;
import org.junit.*;
import org.junit.runner.RunWith;
import org.robolectric.*;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.annotation.*;
import org.robolectric.shadows.*;

@RunWith(RobolectricTestRunner.class)
@Config(shadows = LightActivityTest.Sounds.class)
@GraphicsMode(GraphicsMode.Mode.NATIVE)
public class LightActivityTest {
    @Implements(SoundPool.class)
    public static class Sounds extends Start.FdSoundPoolShadow {
        /**
         * Static, so loads from every activity collect here; fresh() clears it before each test.
         */
        static final List<Long> loaded = new ArrayList<>();

        @Implementation
        protected int _load(FileDescriptor fd, long offset, long length, int priority) {
            // The byte length of the descriptor's region tells which asset was loaded; every load
            // returns the same fixed id.
            loaded.add(length);
            return 1001;
        }
    }

    @Before
    public void fresh() throws Exception {
        Fresh.app();
        Sounds.loaded.clear();
    }

    private static Intent go(HostActivity host, int profile) {
        ((Spinner) ((ViewGroup) host.findViewById(R.id.toolbar)).getChildAt(0)).setSelection(profile);
        ShadowLooper.idleMainLooper();
        host.findViewById(R.id.dashboard_go).performClick();
        return shadowOf(host).getNextStartedActivityForResult().intent;
    }

    // Job 2: Go plays the selected profile's blinks and siren; tap and back end it; returns count for the prompts.
    @Test
    public void goPlaysSelectedProfileAndReturnsCountForPrompts() throws Exception {
        HostActivity host = Start.startHost().get();
        Intent go = go(host, 1);
        // Spinner position 1 leads to animation id 2 in the started intent.
        assertEquals(2L, go.getLongExtra("animationID", 0));
        assertEquals(LightActivity.Mode.NORMAL, go.getSerializableExtra("mode"));
        LightActivity light = Robolectric.buildActivity(LightActivity.class, go).setup().get();
        ViewGroup layout = (ViewGroup) ((ViewGroup) light.findViewById(android.R.id.content)).getChildAt(0);
        // Exactly one sound, the German fire siren, was loaded, matched by its asset's file
        // length.
        assertEquals(List.of(host.getAssets().openFd("item_sound_german_fire.ogg").getLength()), Sounds.loaded);
        // frames() samples the view 3 times at a step of 100 and returns a set, so order and
        // repeats are not checked.
        assertEquals(Set.of("ff000000/ff000000", "ffff0000/ffff0000", "ffffffff/ffffffff"),
                frames((AnimationView) layout.getChildAt(0), 100, 3));
        layout.performClick();
        assertTrue(light.isFinishing());

        // Amber Warning has no siren: the light runs silent.
        LightActivity silent = Robolectric.buildActivity(LightActivity.class, go(host, 2)).setup().get();
        // Still one load: the silent profile adds no sound.
        assertEquals(1, Sounds.loaded.size());
        silent.dispatchKeyEvent(new KeyEvent(KeyEvent.ACTION_DOWN, KeyEvent.KEYCODE_BACK));
        assertTrue(silent.isFinishing());

        // The dialog showing now is kept, so a return that shows nothing new reads as null.
        AlertDialog warning = ShadowAlertDialog.getLatestAlertDialog();
        for (int i = 1; i <= 10; i++) {
            shadowOf(host).receiveResult(go, 0, null);
            AlertDialog shown = ShadowAlertDialog.getLatestAlertDialog();
            // Returns 1 to 5 show no new dialog, 6 to 9 show the feedback prompt, and the 10th
            // shows the sync mode prompt.
            assertEquals(i < 6 ? null : i < 10 ? "Tell us what you think" : "Sync mode",
                    shown == warning ? null : shadowOf(shown).getTitle().toString());
        }
    }

    // The light is full screen, fully bright, kept on and shown over the lock screen; brightness is clamped.
    @Test
    public void windowIsFullscreenAndBrightnessClamped() {
        Intent normal = new Intent().putExtra("animationID", 3L).putExtra("mode", LightActivity.Mode.NORMAL);
        LightActivity light = Robolectric.buildActivity(LightActivity.class, normal).setup().get();
        WindowManager.LayoutParams window = light.getWindow().getAttributes();
        int flags = FLAG_FULLSCREEN | FLAG_KEEP_SCREEN_ON | FLAG_SHOW_WHEN_LOCKED | FLAG_TURN_SCREEN_ON;
        // Masking with the wanted flags checks that all four are set and ignores any others.
        assertEquals(flags, window.flags & flags);
        // 1f is full brightness, required exactly (delta 0).
        assertEquals(1f, window.screenBrightness, 0);
        int bars = View.SYSTEM_UI_FLAG_HIDE_NAVIGATION | View.SYSTEM_UI_FLAG_FULLSCREEN;
        assertEquals(bars, light.getWindow().getDecorView().getSystemUiVisibility() & bars);
        new BrightnessController(light).setBrightness(5);
        // A level of 5 gives screenBrightness 0.1, the clamped low value.
        assertEquals(0.1f, light.getWindow().getAttributes().screenBrightness, 1e-6);
    }

    // A tap ends the light; the pause that the finish brings finds it ended: one duration event.
    @Test
    public void tapThenPauseEndsTheLightOnce() {
        Intent normal = new Intent().putExtra("animationID", 1L).putExtra("mode", LightActivity.Mode.NORMAL);
        ActivityController<LightActivity> light = Robolectric.buildActivity(LightActivity.class, normal).setup();
        ((ViewGroup) light.get().findViewById(android.R.id.content)).getChildAt(0).performClick();
        light.pause();
        // Counts the tracker hits labelled "Duration"; there must be exactly one.
        assertEquals(1, Analytics.getTracker(light.get()).hits.stream().filter(h -> "Duration".equals(h.get("label"))).count());
    }
}
