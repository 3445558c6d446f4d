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

    private final FlashlightController torch = new FlashlightController(RuntimeEnvironment.getApplication());

    @Before
    public void fresh() throws Exception {
        Fresh.app();
    }

    @Test
    public void onKeepsItsCameraAndOffReleasesItEvenTwice() {
        torch.turnOn(false);
        Camera camera = torch.camera;
        torch.turnOn(true);
        assertSame(camera, torch.camera);
        FlashlightJobTest.assertTorch(true, torch);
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
        assertEquals("This device has no camera flash", ShadowToast.getTextOfLatestToast());
    }
}
