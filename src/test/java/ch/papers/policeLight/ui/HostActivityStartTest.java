/*
 * Starts the host activity several times under Robolectric with native graphics to check start-up
 * behaviour. The first start shows the photosensitivity warning and starts no other activity, and
 * the toolbar button opens the drawer. The second start launches the challenge dialog for a
 * result, whose Go answer switches to the challenges screen; the third start launches nothing. A
 * second test starts in flashlight mode and checks that a screen chosen later survives a stop and
 * restart. Start.screen output is matched as lines of the form "TextView: label".
 */
package ch.papers.policeLight.ui;

import static org.junit.Assert.*;
import static org.robolectric.Shadows.shadowOf;

import android.app.AlertDialog;
import android.content.Intent;
import android.view.*;
import android.widget.*;
import ch.papers.firefighter.R;
import ch.papers.policeLight.ui.challenges.*;
import ch.papers.policeLight.ui.flashlight.FlashlightFragment;
import ch.papers.policeLight.ui.morse.MorseFragment;
import host.*;
import org.junit.*;
import org.junit.runner.RunWith;
import org.robolectric.*;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.annotation.Config;
import org.robolectric.annotation.GraphicsMode;
import org.robolectric.shadows.*;

@RunWith(RobolectricTestRunner.class)
@Config(shadows = Start.FdSoundPoolShadow.class)
@GraphicsMode(GraphicsMode.Mode.NATIVE)
public class HostActivityStartTest {
    @Before
    public void fresh() throws Exception {
        Fresh.app();
    }

    // Job 1: first start warns; the toolbar opens the drawer; the second start promotes challenges once.
    @Test
    public void startShowsScreenWarningAndLaterChallengePromo() {
        HostActivity host = Start.startHost().get();
        String screen = Start.screen(host.getWindow().getDecorView());
        // The dump holds the spinner's selected profile and the dashboard labels in order.
        assertTrue(screen, screen.contains("Spinner entry TextView: Red Blue\n")
                && screen.contains("SOUND\nTextView: LIGHT\nTextView: ANIMATION\nTextView: GO\nTextView: Ad"));
        AlertDialog warning = ShadowAlertDialog.getLatestAlertDialog();
        assertTrue(warning.isShowing());
        assertTrue(shadowOf(warning).getMessage().toString().contains("photosensitive epilepsy"));
        // No activity is started on the first start; the challenge promo waits for a later one.
        assertNull(shadowOf(host).getNextStartedActivity());

        View drawer = host.findViewById(R.id.navigationView);
        assertEquals(View.GONE, drawer.getVisibility());
        ((Toolbar) host.findViewById(R.id.toolbar)).getChildAt(1).performClick();
        assertEquals(View.VISIBLE, drawer.getVisibility());
        ShadowLooper.idleMainLooper();
        assertTrue(Start.screen(drawer).startsWith("TextView: Wear notification\nTextView: Rate in store\n"));
        ListView menu = (ListView) ((ViewGroup) drawer).getChildAt(0);
        // The credits header is the last adapter item of the drawer's menu list.
        TextView header = (TextView) menu.getAdapter().getItem(menu.getCount() - 1);
        assertEquals(R.id.txtCredits, header.getId());
        assertEquals("0", header.getText().toString());

        HostActivity second = Start.startHost().get();
        // Each Start.startHost() is a new start; the second one launches ChallengeDialog for a
        // result.
        Intent promo = shadowOf(second).getNextStartedActivityForResult().intent;
        assertEquals(ChallengeDialog.class.getName(), promo.getComponent().getClassName());
        ChallengeDialog dialog = Robolectric.buildActivity(ChallengeDialog.class, promo).setup().get();
        TextView invitation = dialog.findViewById(R.id.txtChallengesDialogDescription);
        // Native graphics gives real text measurement, so the laid-out text height can be compared
        // with the view's height.
        assertTrue(invitation.getLayout().getHeight() <= invitation.getHeight()); // no line cut off
        dialog.findViewById(R.id.btnChallengeGo).performClick();
        // The dialog's result code is fed to the host by hand, and the looper is drained so the
        // fragment switch runs.
        shadowOf(second).receiveResult(promo, shadowOf(dialog).getResultCode(), null);
        ShadowLooper.idleMainLooper();
        assertTrue(second.getFragmentManager().findFragmentById(R.id.content_frame) instanceof ChallengesFragment);

        // Started intents are read through the application, so the second host's leftovers are
        // cleared before checking that the third start launches nothing.
        shadowOf(second).clearNextStartedActivities();
        assertNull(shadowOf(Start.startHost().get()).getNextStartedActivity());
    }

    // A flashlight start opens the torch screen once; the screen the user picks next stays on return.
    @Test
    @Config(qualifiers = "h1000dp")
    public void flashlightStartYieldsToLaterNavigation() {
        ActivityController<HostActivity> c = Robolectric.buildActivity(HostActivity.class, new Intent().putExtra("flashlight", true)).setup();
        HostActivity host = c.get();
        assertTrue(host.getFragmentManager().findFragmentById(R.id.content_frame) instanceof FlashlightFragment);
        Taps.drawer(host, "Morse");
        // A full stop and restart cycle; the flashlight extra still on the intent must not bring
        // the torch screen back.
        c.pause().stop().restart().start().resume();
        ShadowLooper.idleMainLooper();
        assertTrue(host.getFragmentManager().findFragmentById(R.id.content_frame) instanceof MorseFragment);
    }
}
