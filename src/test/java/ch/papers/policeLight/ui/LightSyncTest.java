/*
 * Drives the sync feature end to end under Robolectric: each test starts a local SyncRelay on a
 * free loopback port, stores that address as the "relayUrl" preference, then opens the host and
 * picks master or slave from the Light tab's Sync menu. sync clicks the dialog item and builds the
 * LightActivity the host started, keeping its controller for tearDown, which shuts every light
 * down before stopping the relay. Relay replies arrive off the main thread, so await polls a
 * condition while draining the main looper. shown reads the animation a light displays by
 * reflection so blinks can be compared exactly.
 */
package ch.papers.policeLight.ui;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.AlertDialog;
import android.content.Context;
import android.content.SharedPreferences;
import android.preference.PreferenceManager;
import android.support.design.widget.NavigationView;
import android.view.ViewGroup;
import android.widget.EditText;
import android.widget.TextView;
import android.widget.Toolbar;

import ch.papers.firefighter.R;
import ch.papers.libs.screenlib.Animation;
import ch.papers.libs.screenlib.AnimationView;

import com.google.gson.Gson;

import host.Fresh;
import host.Start;

import java.lang.reflect.Field;
import java.net.InetAddress;
import java.net.ServerSocket;
import java.util.ArrayList;
import java.util.List;
import java.util.function.BooleanSupplier;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.annotation.Config;
import org.robolectric.shadows.ShadowAlertDialog;
import org.robolectric.shadows.ShadowLooper;
import org.robolectric.shadows.ShadowToast;

import relay.SyncRelay;

@RunWith(RobolectricTestRunner.class)
@Config(shadows = Start.FdSoundPoolShadow.class)
public class LightSyncTest {
    /**
     * Application context; prefs and progress read the same process-wide preferences that the
     * activities under test write.
     */
    private final Context app = RuntimeEnvironment.getApplication();
    /**
     * Named preference file that holds the relay URL and user_count; values committed here before
     * startHost are what the host reads.
     */
    private final SharedPreferences prefs = app.getSharedPreferences("MY_PREFS", Context.MODE_PRIVATE);
    /**
     * Every LightActivity built by sync is kept here so tearDown can pause, stop and destroy it.
     */
    private final List<ActivityController<LightActivity>> lights = new ArrayList<>();
    private SyncRelay relay;
    private HostActivity host;

    @Before
    public void setUp() throws Exception {
        Fresh.app();
        // The port was free a moment ago and the relay binds it next, so the URL below points at a
        // live server.
        int port = freePort();
        relay = new SyncRelay(port);
        relay.start();
        // commit is synchronous, so the URL is stored before the host and any light read it.
        prefs.edit().putString("relayUrl", "http://127.0.0.1:" + port + "/").commit();
        host = Start.startHost().get();
    }

    @After
    public void tearDown() {
        // Lights are shut down first, while the relay still answers, and the relay last.
        lights.forEach(c -> c.pause().stop().destroy());
        relay.stop();
    }

    private static int freePort() throws Exception {
        // Port 0 makes the system choose a free loopback port; the socket closes when the try
        // block ends, so the port is free again but not reserved.
        try (ServerSocket s = new ServerSocket(0, 1, InetAddress.getLoopbackAddress())) {
            return s.getLocalPort();
        }
    }

    /** Light tab menu → Sync → item (0 master, 1 slave), then the LightActivity it starts. */
    private LightActivity sync(int item) {
        // Runs pending main-thread work so the toolbar menu exists before its Sync action is
        // triggered.
        ShadowLooper.idleMainLooper();
        ((Toolbar) host.findViewById(R.id.toolbar)).getMenu().performIdentifierAction(R.id.menu_sync, 0);
        // Clicking the list item makes the host start LightActivity; that intent is taken from the
        // host's shadow on the next line.
        shadowOf(ShadowAlertDialog.getLatestAlertDialog()).clickOnItem(item);
        // setup runs create, start and resume with that intent, and the controller is recorded for
        // tearDown.
        lights.add(Robolectric.buildActivity(LightActivity.class, shadowOf(host).getNextStartedActivity()).setup());
        return lights.get(lights.size() - 1).get();
    }

    /**
     * Types into the newest dialog's text field and returns the dialog so the caller picks which
     * button to press.
     */
    private static AlertDialog typeCode(String code) {
        AlertDialog dialog = ShadowAlertDialog.getLatestAlertDialog();
        ((EditText) shadowOf(dialog).getView()).setText(code);
        return dialog;
    }

    /**
     * Checks done every 20 ms for up to 10 s, running queued main-looper tasks each round so
     * callbacks posted from relay threads are delivered; fails with "timed out" after the
     * deadline.
     */
    private static void await(BooleanSupplier done) throws InterruptedException {
        long end = System.currentTimeMillis() + 10_000;
        while (!done.getAsBoolean()) {
            assertTrue("timed out", System.currentTimeMillis() < end);
            ShadowLooper.idleMainLooper();
            Thread.sleep(20);
        }
    }

    /**
     * The content view's first child is the light's layout and its first child an AnimationView;
     * the private animation field is read reflectively, and a missing field becomes an
     * AssertionError so the test fails rather than throwing a checked exception.
     */
    private static Animation shown(Activity light) {
        ViewGroup layout = (ViewGroup) ((ViewGroup) light.findViewById(android.R.id.content)).getChildAt(0);
        try {
            Field f = AnimationView.class.getDeclaredField("animation");
            f.setAccessible(true);
            return (Animation) f.get(layout.getChildAt(0));
        } catch (ReflectiveOperationException e) {
            throw new AssertionError(e);
        }
    }

    /**
     * Stored achievement progress from default shared preferences under "achievement_" plus the
     * title resource id, 0 when absent.
     */
    private int progress(int titleRes) {
        return PreferenceManager.getDefaultSharedPreferences(app).getInt("achievement_" + titleRes, 0);
    }

    @Test // master's code from its snackbar → slave plays the master's blinks; stats award SYNC/CROWD and a rank credit
    public void slaveJoinsMasterThroughRelay() throws Exception {
        LightActivity master = sync(0);
        // The master shows its code only after the relay answers, so the test waits for "Code: "
        // in the window's text.
        await(() -> Start.screen(master.getWindow().getDecorView()).contains("Code: "));
        // The (?s) flag lets .* span line breaks, so the whole screen dump collapses to just the
        // digits after "Code: ".
        String code = Start.screen(master.getWindow().getDecorView()).replaceAll("(?s).*Code: (\\d+).*", "$1");

        LightActivity slave = sync(1);
        // Confirming the master's code joins the slave through the relay.
        typeCode(code).getButton(AlertDialog.BUTTON_POSITIVE).performClick();
        await(() -> !shown(slave).getBlinks().isEmpty());
        assertFalse(shown(master).getBlinks().isEmpty());
        // Blinks are compared as JSON, so two separate lists with the same contents are equal.
        assertEquals(new Gson().toJson(shown(master).getBlinks()), new Gson().toJson(shown(slave).getBlinks()));
        assertFalse(slave.isFinishing());

        // master and slave share this process's preferences: the first stats raise user_count, both count a crowd
        await(() -> progress(R.string.achievement_crowd_title) == 2);
        assertEquals(2, prefs.getInt("user_count", 0));
        assertEquals(1, progress(R.string.achievement_sync_title));
        // The credit count is read from the navigation header, checking what the user sees rather
        // than only stored stats.
        TextView credits = ((NavigationView) host.findViewById(R.id.navigationView)).getHeaderView(0).findViewById(R.id.txtCredits);
        assertEquals("1", credits.getText().toString());
    }

    @Test // a wrong code shows the no-master toast and ends; cancel ends; an unreachable relay ends with no-network
    public void slaveErrorsEndTheLight() throws Exception {
        LightActivity wrong = sync(1);
        // Code "0" matches no master, so the slave finishes and toasts no_master; both are awaited
        // because the relay reply is asynchronous.
        typeCode("0").getButton(AlertDialog.BUTTON_POSITIVE).performClick();
        await(wrong::isFinishing);
        await(() -> app.getString(R.string.no_master).equals(ShadowToast.getTextOfLatestToast()));

        LightActivity cancelled = sync(1);
        // Cancel is handled on the main thread, so a single looper drain is enough before checking
        // isFinishing.
        typeCode("12").getButton(AlertDialog.BUTTON_NEGATIVE).performClick();
        ShadowLooper.idleMainLooper();
        assertTrue(cancelled.isFinishing());

        // A fresh free port with nothing bound to it makes the relay unreachable, so the master
        // finishes with the no_network toast.
        prefs.edit().putString("relayUrl", "http://127.0.0.1:" + freePort() + "/").commit();
        LightActivity offline = sync(0);
        await(offline::isFinishing);
        assertEquals(app.getString(R.string.no_network), ShadowToast.getTextOfLatestToast());
    }
}
