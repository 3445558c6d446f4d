package ch.papers.policeLight.ui;

import static org.junit.Assert.*;
import static org.robolectric.Shadows.shadowOf;

import android.app.AlertDialog;
import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.graphics.Color;
import android.media.SoundPool;
import android.view.KeyEvent;
import android.view.SurfaceHolder;
import android.view.ViewGroup;
import android.widget.Spinner;
import ch.papers.firefighter.R;
import ch.papers.libs.screenlib.AnimationLayout;
import ch.papers.libs.screenlib.AnimationView;
import host.Fresh;
import host.Start;
import java.io.FileDescriptor;
import java.lang.reflect.Proxy;
import java.time.Duration;
import java.util.ArrayList;
import java.util.List;
import java.util.Set;
import java.util.concurrent.ConcurrentSkipListSet;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.annotation.Config;
import org.robolectric.annotation.GraphicsMode;
import org.robolectric.annotation.Implementation;
import org.robolectric.annotation.Implements;
import org.robolectric.shadows.ShadowAlertDialog;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowLooper;
import org.robolectric.shadows.ShadowSystemClock;

@RunWith(RobolectricTestRunner.class)
@Config(shadows = LightActivityTest.Sounds.class)
@GraphicsMode(GraphicsMode.Mode.NATIVE)
public class LightActivityTest {
    @Implements(SoundPool.class)
    public static class Sounds extends Start.FdSoundPoolShadow {
        static final List<Long> loaded = new ArrayList<>();

        @Implementation
        protected int _load(FileDescriptor fd, long offset, long length, int priority) {
            loaded.add(length);
            return super._load(fd, offset, length, priority);
        }
    }

    @Before
    public void fresh() throws Exception {
        Fresh.app();
        Sounds.loaded.clear();
    }

    /** Draws the view's frames into a 4x4 bitmap and collects the colours until two distinct ones show. */
    static Set<Integer> frames(AnimationView view, long stepMs) throws Exception {
        Bitmap bitmap = Bitmap.createBitmap(4, 4, Bitmap.Config.ARGB_8888);
        Set<Integer> colours = new ConcurrentSkipListSet<>();
        SurfaceHolder holder = (SurfaceHolder) Proxy.newProxyInstance(SurfaceHolder.class.getClassLoader(),
                new Class<?>[] {SurfaceHolder.class}, (p, m, a) -> {
                    if (m.getName().equals("lockCanvas")) return new Canvas(bitmap);
                    if (m.getName().equals("unlockCanvasAndPost")) colours.add(bitmap.getPixel(0, 0));
                    return m.getName().equals("hashCode") ? 1 : null;
                });
        view.setHasSync(false);
        view.surfaceCreated(holder);
        for (int i = 0; i < 100 && colours.size() < 3; i++) {
            Thread.sleep(20);
            ShadowSystemClock.advanceBy(Duration.ofMillis(stepMs));
        }
        view.surfaceDestroyed(holder);
        return colours;
    }

    private Intent go(HostActivity host, int profilePosition) {
        ((Spinner) ((ViewGroup) host.findViewById(R.id.toolbar)).getChildAt(0)).setSelection(profilePosition);
        ShadowLooper.idleMainLooper();
        host.findViewById(R.id.dashboard_go).performClick();
        return shadowOf(host).getNextStartedActivityForResult().intent;
    }

    // Job 2: Go plays the selected profile (blinks and siren); tap and back end it; returns count for prompts.
    @Test
    public void goPlaysSelectedProfileAndReturnsCountForPrompts() throws Exception {
        HostActivity host = Start.startHost().get();
        Intent go = go(host, 1);
        assertEquals(2L, go.getLongExtra("animationID", 0));
        assertEquals(LightActivity.Mode.NORMAL, go.getSerializableExtra("mode"));
        LightActivity light = Robolectric.buildActivity(LightActivity.class, go).setup().get();
        AnimationLayout layout = (AnimationLayout) ((ViewGroup) light.findViewById(android.R.id.content)).getChildAt(0);
        assertEquals(List.of(host.getAssets().openFd("item_sound_german_fire.ogg").getLength()), Sounds.loaded);
        Set<Integer> colours = frames((AnimationView) layout.getChildAt(0), 100);
        assertTrue(colours.toString(), colours.containsAll(List.of(Color.RED, Color.BLACK, Color.WHITE)));
        layout.performClick();
        assertTrue(light.isFinishing());

        // Amber Warning has no sound: the light runs silent and back ends it.
        LightActivity silent = Robolectric.buildActivity(LightActivity.class, go(host, 2)).setup().get();
        assertEquals(1, Sounds.loaded.size());
        silent.dispatchKeyEvent(new KeyEvent(KeyEvent.ACTION_DOWN, KeyEvent.KEYCODE_BACK));
        assertTrue(silent.isFinishing());

        AlertDialog warning = ShadowAlertDialog.getLatestAlertDialog();
        for (int i = 1; i <= 10; i++) {
            shadowOf(host).receiveResult(go, 0, null);
            AlertDialog shown = ShadowAlertDialog.getLatestAlertDialog();
            String title = shown == warning ? null : shadowOf(shown).getTitle().toString();
            assertEquals(i < 6 ? null : i < 10 ? "Tell us what you think" : "Sync mode", title);
        }
    }
}
