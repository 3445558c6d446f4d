/*
 * Sets up a Robolectric device for the app's host activity and reports what that activity shows.
 * device() stubs the platform parts the app asks for: media info for every data source, a back
 * camera and the camera flash feature. startHost() stubs the device before building HostActivity
 * through its lifecycle, then drains the main looper so posted callbacks have already run.
 * screen() walks a view tree into text, and the start test prints the activity's screen and any
 * showing dialog, then draws the window into a PNG file. The other test classes shown reuse
 * startHost() and the sound pool shadow.
 */
package host;

import static org.robolectric.Shadows.shadowOf;

import android.app.AlertDialog;
import android.app.Dialog;
import android.content.pm.PackageManager;
import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.hardware.Camera;
import android.media.SoundPool;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Spinner;
import android.widget.SpinnerAdapter;
import android.widget.TextView;

import ch.papers.policeLight.ui.HostActivity;

import java.io.File;
import java.io.FileDescriptor;
import java.io.FileOutputStream;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.annotation.Config;
import org.robolectric.annotation.GraphicsMode;
import org.robolectric.annotation.Implementation;
import org.robolectric.annotation.Implements;
import org.robolectric.shadows.ShadowCamera;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowLooper;
import org.robolectric.shadows.ShadowMediaPlayer;
import org.robolectric.shadows.ShadowSoundPool;

/**
 * The README's start: Robolectric is the device the app runs on. This does only the host's part
 * (a device with a camera flash, media that plays, the looper idled), starts HostActivity, prints
 * what its screen shows and writes a picture of it to target/start.png.
 */
@RunWith(RobolectricTestRunner.class)
@Config(shadows = Start.FdSoundPoolShadow.class, qualifiers = "w360dp-h640dp-xhdpi")
@GraphicsMode(GraphicsMode.Mode.NATIVE)
public class Start {

    /** Sounds loaded from an asset file descriptor get an id, as on a device. */
    @Implements(SoundPool.class)
    public static class FdSoundPoolShadow extends ShadowSoundPool {
        /**
         * Stands in for the native load from a file descriptor, so loading an asset sound yields
         * the fixed id 1001 instead of going to a real sound engine; SoundPlayerTest passes that
         * same id to onLoadComplete, so the two numbers must stay equal.
         */
        @Implementation
        protected int _load(FileDescriptor fd, long offset, long length, int priority) {
            return 1001;
        }
    }

    /** The device: a back camera with a flash, and media that plays for a second. */
    public static void device() {
        // Every data source reports a duration of 1000 ms and a preparation delay of 0, so a
        // MediaPlayer can prepare, start and loop.
        ShadowMediaPlayer.setMediaInfoProvider(source -> new ShadowMediaPlayer.MediaInfo(1000, 0));
        Camera.CameraInfo info = new Camera.CameraInfo();
        // Camera id 0 is registered as back-facing.
        info.facing = Camera.CameraInfo.CAMERA_FACING_BACK;
        ShadowCamera.addCameraInfo(0, info);
        // The flash is reported present through the package manager, where apps check for it as a
        // system feature.
        shadowOf(RuntimeEnvironment.getApplication().getPackageManager())
                .setSystemFeature(PackageManager.FEATURE_CAMERA_FLASH, true);
    }

    public static ActivityController<HostActivity> startHost() {
        // The stubs must exist before the activity is built, so they are in place while its
        // lifecycle runs.
        device();
        // setup() runs create, start, resume and visible on the activity.
        ActivityController<HostActivity> host = Robolectric.buildActivity(HostActivity.class).setup();
        // Idling runs the main-looper work posted during setup, so callers see the state after
        // those callbacks.
        ShadowLooper.idleMainLooper();
        return host;
    }

    /** The texts of the shown views, in screen order. */
    public static String screen(View view) {
        StringBuilder out = new StringBuilder();
        collect(view, out);
        return out.toString();
    }

    private static void collect(View view, StringBuilder out) {
        // A view that is invisible or gone is skipped together with its whole subtree.
        if (view.getVisibility() != View.VISIBLE) {
            return;
        }
        // A Spinner shows only its selected item, so every entry is rendered from the adapter's
        // drop-down view through screen(), each prefixed with "Spinner entry ". A Spinner is also
        // a ViewGroup, so its shown children are still collected below.
        if (view instanceof Spinner) {
            SpinnerAdapter items = ((Spinner) view).getAdapter();
            for (int i = 0; items != null && i < items.getCount(); i++) {
                out.append("Spinner entry ").append(screen(items.getDropDownView(i, null, (Spinner) view)));
            }
        }
        // Empty texts are left out; each line reads as "SimpleClassName: text", for example
        // "TextView: Feedback".
        if (view instanceof TextView && ((TextView) view).getText().length() > 0) {
            out.append(view.getClass().getSimpleName()).append(": ").append(((TextView) view).getText()).append('\n');
        }
        // Children go in index order and depth first, which gives the screen order.
        if (view instanceof ViewGroup) {
            for (int i = 0; i < ((ViewGroup) view).getChildCount(); i++) {
                collect(((ViewGroup) view).getChildAt(i), out);
            }
        }
    }

    @Test
    public void start() throws Exception {
        HostActivity activity = startHost().get();
        View decor = activity.getWindow().getDecorView();
        System.out.println("== HostActivity\n" + screen(decor));
        // The latest dialog may already be dismissed, so only a showing one is printed.
        Dialog dialog = ShadowDialog.getLatestDialog();
        if (dialog != null && dialog.isShowing()) {
            // An AlertDialog's message is read from its shadow and printed before the texts of the
            // dialog's own window.
            System.out.println("== Dialog\n" + (dialog instanceof AlertDialog
                    ? shadowOf((AlertDialog) dialog).getMessage() + "\n" : "") + screen(dialog.getWindow().getDecorView()));
        }
        // The bitmap takes the decor view's laid-out size, set by the qualifiers to a 360 × 640 dp
        // screen at xhdpi, that is 2 px per dp.
        Bitmap bitmap = Bitmap.createBitmap(decor.getWidth(), decor.getHeight(), Bitmap.Config.ARGB_8888);
        decor.draw(new Canvas(bitmap));
        // The relative path resolves against the working directory; if target does not exist,
        // FileOutputStream throws FileNotFoundException.
        File png = new File("target/start.png");
        try (FileOutputStream out = new FileOutputStream(png)) {
            // PNG is lossless, so the quality value 100 has no effect.
            bitmap.compress(Bitmap.CompressFormat.PNG, 100, out);
        }
        System.out.println("== picture: " + png.getAbsolutePath());
    }
}
