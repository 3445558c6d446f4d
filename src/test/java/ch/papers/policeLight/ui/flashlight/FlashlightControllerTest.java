/*
 * Tests FlashlightController directly on the application context. BusyCamera makes every
 * Camera.open throw. The tests check that a second turnOn keeps the same camera, that turnOff
 * releases it and can be called again harmlessly, and that a failed open leaves the torch off and
 * shows a toast, also when the calls come from a thread with no looper.
 */
package ch.papers.policeLight.ui.flashlight;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertSame;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.hardware.Camera;

import host.Fresh;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.annotation.Config;
import org.robolectric.annotation.Implementation;
import org.robolectric.annotation.Implements;
import org.robolectric.shadows.ShadowCamera;
import org.robolectric.shadows.ShadowLooper;
import org.robolectric.shadows.ShadowToast;

@RunWith(RobolectricTestRunner.class)
public class FlashlightControllerTest {
    /** A camera another app holds. */
    @Implements(Camera.class)
    public static class BusyCamera extends ShadowCamera {
        @Implementation
        protected static Camera open() {
            throw new RuntimeException("Fail to connect to camera service");
        }
    }

    /**
     * Built by a field initializer before fresh runs; JUnit creates a new test object per method,
     * so each test gets its own controller.
     */
    private final FlashlightController torch = new FlashlightController(RuntimeEnvironment.getApplication());

    @Before
    public void fresh() throws Exception {
        Fresh.app();
    }

    @Test
    public void onKeepsItsCameraAndOffReleasesItEvenTwice() {
        torch.turnOn(false);
        Camera camera = torch.camera;
        // A second turnOn reuses the camera already open rather than opening another.
        torch.turnOn(true);
        assertSame(camera, torch.camera);
        FlashlightJobTest.assertTorch(true, torch);
        // turnOff releases the camera and clears the field; a second call with nothing open must
        // neither throw nor toast.
        torch.turnOff(true);
        FlashlightJobTest.assertTorch(false, torch);
        assertTrue(shadowOf(camera).isReleased());
        torch.turnOff(false);
        FlashlightJobTest.assertTorch(false, torch);
        assertNull(ShadowToast.getLatestToast());
    }

    @Test
    @Config(shadows = BusyCamera.class)
    public void busyCameraToastsAndStaysOff() {
        torch.turnOn(false);
        assertFalse(torch.isOn());
        // The main looper is drained before the toast is read.
        ShadowLooper.idleMainLooper();
        assertEquals("This device has no camera flash", ShadowToast.getTextOfLatestToast());
    }

    // The widget's timer restarts the torch from its own thread, which has no looper.
    @Test
    @Config(shadows = BusyCamera.class)
    public void busyCameraOnTheTimerThreadToastsOnTheMainThread() throws Exception {
        // Collects any exception thrown on the thread, since an uncaught one there would not fail
        // the test by itself.
        Throwable[] thrown = new Throwable[1];
        Thread timer = new Thread(() -> { torch.turnOff(false); torch.turnOn(false); });
        timer.setUncaughtExceptionHandler((t, e) -> thrown[0] = e);
        timer.start();
        timer.join();
        assertNull(thrown[0]);
        ShadowLooper.idleMainLooper();
        // Two toasts must appear once the main looper runs, though both calls came from a thread
        // without a looper.
        assertEquals(2, ShadowToast.shownToastCount());
    }
}
