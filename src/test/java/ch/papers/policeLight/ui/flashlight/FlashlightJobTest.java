/*
 * Runs the flashlight feature through the host UI and the home-screen widget on an h1000dp screen.
 * assertTorch, also used by FlashlightControllerTest, requires an on torch to hold a camera in
 * torch flash mode with preview running and an off torch to hold no camera. assertSwitch checks
 * the switch image by the drawable's resource id. The single test walks through a refused then
 * granted camera permission, switch taps, pause and resume, and then two widget clicks.
 */
package ch.papers.policeLight.ui.flashlight;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.Manifest;
import android.appwidget.AppWidgetManager;
import android.hardware.Camera;
import android.widget.ImageView;

import ch.papers.firefighter.R;
import ch.papers.policeLight.ui.HostActivity;
import ch.papers.policeLight.ui.widgets.FlashlightWidgetProvider;
import host.Fresh;
import host.Start;
import host.Taps;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.annotation.Config;
import org.robolectric.shadows.ShadowLooper;
import org.robolectric.util.ReflectionHelpers;

@RunWith(RobolectricTestRunner.class)
@Config(shadows = Start.FdSoundPoolShadow.class, qualifiers = "h1000dp")
public class FlashlightJobTest {
    @Before
    public void fresh() throws Exception {
        Fresh.app();
    }

    /**
     * An off torch must have dropped the camera entirely, not merely stopped its preview.
     */
    static void assertTorch(boolean on, FlashlightController torch) {
        assertEquals(on, torch.isOn());
        if (on) {
            assertEquals(Camera.Parameters.FLASH_MODE_TORCH, torch.camera.getParameters().getFlashMode());
            assertTrue(shadowOf(torch.camera).isPreviewing());
        } else {
            assertNull(torch.camera);
        }
    }

    private static void assertSwitch(boolean on, ImageView view) {
        // Compares the resource id the drawable was created from, on for switch_on and off for
        // switch_off.
        assertEquals(on ? R.drawable.switch_on : R.drawable.switch_off, shadowOf(view.getDrawable()).getCreatedFromResId());
    }

    // Screen switch after a refused then granted camera permission, resume/pause, and the home-screen widget.
    @Test
    public void switchResumePauseAndWidgetToggleTheTorch() {
        ActivityController<HostActivity> controller = Start.startHost();
        HostActivity host = controller.get();
        Taps.drawer(host, "Flashlight");
        // The controller is taken from the fragment in content_frame, so the checks see the
        // instance the switch drives.
        FlashlightController torch = ((FlashlightFragment) host.getFragmentManager().findFragmentById(R.id.content_frame)).flashlight;
        ImageView screenSwitch = host.findViewById(R.id.flashlight_switch);
        // Refusing the camera permission leaves the torch off.
        Taps.answer(host, Manifest.permission.CAMERA, false);
        assertTorch(false, torch);
        // Consumes the pending permission request so the next check sees only new requests.
        shadowOf(host).getNextStartedActivityForResult();
        controller.pause().resume(); // as the closing request dialog does: no new request after a refusal
        assertNull(shadowOf(host).peekNextStartedActivityForResult());

        // Tapping the switch asks again; granting turns the torch on.
        screenSwitch.performClick();
        Taps.answer(host, Manifest.permission.CAMERA, true);
        assertTorch(true, torch);
        assertSwitch(true, screenSwitch);
        screenSwitch.performClick();
        assertTorch(false, torch);
        assertSwitch(false, screenSwitch);
        // Per the asserts, pausing and resuming turns the torch on again, and a later pause turns
        // it off with the switch image off.
        controller.pause().resume();
        assertTorch(true, torch);
        controller.pause();
        assertTorch(false, torch);
        assertSwitch(false, screenSwitch);

        AppWidgetManager widgets = AppWidgetManager.getInstance(host);
        // Creates a widget from the provider and layout; its button is clicked twice, turning the
        // torch on and then off.
        int widget = shadowOf(widgets).createWidget(FlashlightWidgetProvider.class, R.layout.widget_flashlight);
        for (boolean on : new boolean[] {true, false}) {
            shadowOf(widgets).getViewFor(widget).findViewById(R.id.imageButton1).performClick();
            ShadowLooper.idleMainLooper();
            // The widget path keeps its controller in a static field of FlashlightWidgetReceiver,
            // read here by reflection.
            assertTorch(on, ReflectionHelpers.getStaticField(FlashlightWidgetReceiver.class, "flashlight"));
        }
    }
}
