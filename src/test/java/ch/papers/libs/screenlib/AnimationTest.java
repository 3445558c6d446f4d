/*
 * Tests Animation's color at a given time, its JSON export and import, the blink lists of the
 * police and disco animations, and what AnimationView and AnimationLayout draw. frames() runs a
 * view's render thread against a fake surface backed by a 2 × 2 bitmap. It records the top and
 * bottom pixel after each posted frame while moving Robolectric's clock. It stops once it has seen
 * the expected number of distinct frames or after 200 rounds, then destroys the surface and checks
 * that the thread has ended.
 */
package ch.papers.libs.screenlib;

import static org.junit.Assert.*;

import android.content.Context;
import android.graphics.*;
import android.view.SurfaceHolder;
import java.lang.reflect.Proxy;
import java.time.Duration;
import java.util.*;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.annotation.GraphicsMode;
import org.robolectric.shadows.ShadowSystemClock;
import org.robolectric.util.ReflectionHelpers;

@RunWith(RobolectricTestRunner.class)
@GraphicsMode(GraphicsMode.Mode.NATIVE)
public class AnimationTest {
    /** The "top/bottom" colours the view draws while the clock moves on stepMs a frame. */
    public static Set<String> frames(AnimationView view, long stepMs, int expected) throws Exception {
        // Pixel (0, 0) lies in the top half and (0, 1) in the bottom half, so one sample per half
        // tells a full frame from a split one.
        Bitmap bitmap = Bitmap.createBitmap(2, 2, Bitmap.Config.ARGB_8888);
        // Synchronized because the render thread adds while the test thread reads the size; the
        // TreeSet drops repeats and keeps the entries sorted, not in drawing order.
        Set<String> drawn = Collections.synchronizedSet(new TreeSet<>());
        // A dynamic proxy takes the place of the holder: lockCanvas hands out a canvas on the
        // bitmap, unlockCanvasAndPost records a frame, and every other call returns null. hashCode
        // returns 1 because a null cannot be unboxed to int.
        SurfaceHolder holder = (SurfaceHolder) Proxy.newProxyInstance(SurfaceHolder.class.getClassLoader(),
                new Class<?>[] {SurfaceHolder.class}, (p, m, a) -> {
                    if (m.getName().equals("lockCanvas")) return new Canvas(bitmap);
                    if (m.getName().equals("unlockCanvasAndPost"))
                        drawn.add(Integer.toHexString(bitmap.getPixel(0, 0)) + "/" + Integer.toHexString(bitmap.getPixel(0, 1)));
                    return m.getName().equals("hashCode") ? 1 : null;
                });
        view.setHasSync(false);
        view.surfaceCreated(holder);
        // At most 200 rounds of 20 ms of real sleep, about 4 s. The sleep gives the render thread
        // time to draw, and advanceBy moves the clock the view reads. With expected 0 the loop
        // does not run.
        for (int i = 0; i < 200 && drawn.size() < expected; i++) {
            Thread.sleep(20);
            ShadowSystemClock.advanceBy(Duration.ofMillis(stepMs));
        }
        // The render thread is read through reflection; after surfaceDestroyed it must no longer
        // be alive, so no thread outlives the test.
        Thread render = ReflectionHelpers.getField(view, "renderThread");
        view.surfaceDestroyed(holder);
        assertFalse(render.isAlive());
        return drawn;
    }

    private static Animation of(int mode, int... blinks) {
        // The arguments come in color/time pairs: of(0, RED, 100, BLUE, 50) is red for 100 ms,
        // then blue for 50 ms. An odd count throws ArrayIndexOutOfBoundsException.
        Animation a = new Animation("x");
        for (int i = 0; i < blinks.length; i += 2) a.addBlink(new Blink(blinks[i], blinks[i + 1]));
        a.setMode(mode);
        return a;
    }

    @Test
    public void colourAtTimeLoopsTakesEarlierBlinkOnBoundaryAndSubtractsMask() {
        // An animation with no blinks gives black.
        assertEquals(Color.BLACK, of(0).getColor(5));
        Animation a = of(0, Color.RED, 100, Color.BLUE, 50);
        // The loop lasts 150 ms. At 100, the boundary belongs to red, the earlier blink; 101 is
        // blue; 150 wraps to 0, which is red. 1,000,000,000,020 is 120 past a whole number of
        // loops, which is blue, so a long time wraps correctly.
        assertEquals(List.of(Color.RED, Color.RED, Color.BLUE, Color.RED, Color.BLUE),
                List.of(a.getColor(0), a.getColor(100), a.getColor(101), a.getColor(150), a.getColor(1_000_000_000_020L)));
        a.setColorMask(0x00010001);
        // At 120 ms the color is blue, 0xFF0000FF, and the mask 0x00010001 lowers the blue byte by
        // one to FE; the red byte is already 00 and stays 00.
        assertEquals(0xFF0000FE, a.getColor(120));
    }

    @Test
    public void jsonRoundTripKeepsEverythingButTheListener() {
        PoliceAnimation police = new PoliceAnimation("Cop");
        police.addBlink(new Blink(Color.BLUE, 40), 2);
        police.setColorMask(7);
        police.setSoundAssetName("s.ogg");
        // A listener that fails if called: export must not call it. The second export of the
        // re-imported animation must match the first, so every other field comes through the round
        // trip.
        police.setChangeListener(() -> fail());
        String json = Animation.exportAnimation(police);
        Animation back = Animation.importAnimation(json);
        assertEquals(json, Animation.exportAnimation(back));
    }

    // PoliceAnimation's last blink skips the trailing short black; an empty one gives white.
    @Test
    public void policeAndDiscoAnimations() {
        PoliceAnimation police = new PoliceAnimation("P");
        // A police animation without blinks reports white as its last blink.
        assertEquals(Color.WHITE, police.getLastBlink().getColor());
        police.addBlink(new Blink(Color.BLUE, 40), 0);
        assertSame(PoliceAnimation.LONG_BLACK, police.getLastBlink());
        police.addBlink(new Blink(Color.BLUE, 40), 2);
        assertEquals(Color.BLUE, police.getLastBlink().getColor());
        assertEquals(1460, police.getDuration());

        List<Blink> disco = new DiscoAnimation("D").getBlinks();
        int pauses = 0;
        Set<Integer> colours = new HashSet<>();
        for (int i = 0; i < disco.size(); i++) {
            Blink b = disco.get(i);
            // Counts the long pauses and checks every colored blink: it lasts 40 ms, is followed
            // by SHORT_BLACK (so it is never the last entry), and has at least one channel of 170
            // or more.
            if (b == DiscoAnimation.LONG_BLACK) pauses++;
            else if (b != DiscoAnimation.SHORT_BLACK) {
                assertEquals(40, b.getTime());
                colours.add(b.getColor());
                assertSame(DiscoAnimation.SHORT_BLACK, disco.get(i + 1));
                assertTrue(Color.red(b.getColor()) >= 170 || Color.green(b.getColor()) >= 170 || Color.blue(b.getColor()) >= 170);
            }
        }
        assertEquals(100, pauses);
        // More than 50 distinct colors across the list.
        assertTrue(colours.size() > 50);
    }

    // Plain modes fill the screen, split ones light a half in turn (white stays full); LED modes add an overlay.
    @Test
    public void viewDrawsFullOrSplitFrames() throws Exception {
        Context app = RuntimeEnvironment.getApplication();
        Animation masked = of(0, Color.RED, 100);
        masked.setColorMask(0x00010000);
        // A clock step of 0 ms keeps the first blink, so a single frame is expected: red with the
        // mask's 01 taken off the red byte gives fffe0000 in both halves.
        assertEquals(Set.of("fffe0000/fffe0000"), frames(new AnimationView(app, masked, null), 0, 1));
        assertEquals(Set.of("ffff0000/ff000000", "ffffffff/ffffffff", "ff000000/ffff0000"),
                frames(new AnimationView(app, of(3, Color.RED, 100, Color.WHITE, 100), null), 100, 3));
        // Expecting 0 frames destroys the surface right after it is created; the render thread
        // must still stop.
        frames(new AnimationView(app, masked, null), 0, 0); // destroyed at once
        // Mode 4 gives the layout a foreground overlay; mode 3 has none.
        assertNotNull(new AnimationLayout(app, of(4)).getForeground());
        assertNull(new AnimationLayout(app, of(3)).getForeground());
    }
}
