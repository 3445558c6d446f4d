/*
 * Checks the Restore menu action. The light mode is changed on the Animation tab, and the Light
 * tab's Go button then shows the LED overlay. Cancelling Restore leaves everything as it was;
 * confirming it empties the shared preferences, finishes the host and restarts HostActivity with
 * CLEAR_TOP. The new host shows the first-start warning again and no longer shows the LED overlay.
 * menu() fires a toolbar menu item and returns the latest dialog; goShowsLedMode() presses Go and
 * inspects the LightActivity it starts.
 */
package ch.papers.policeLight.ui.tabs.light;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.AlertDialog;
import android.content.Context;
import android.content.Intent;
import android.view.ViewGroup;
import android.widget.Toolbar;

import ch.papers.firefighter.R;
import ch.papers.policeLight.ui.HostActivity;
import ch.papers.policeLight.ui.LightActivity;

import host.Fresh;
import host.Start;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.annotation.Config;
import org.robolectric.shadows.ShadowAlertDialog;
import org.robolectric.shadows.ShadowLooper;

@RunWith(RobolectricTestRunner.class)
@Config(shadows = Start.FdSoundPoolShadow.class)
public class RestoreTest {
    @Before
    public void setUp() throws Exception {
        Fresh.app();
    }

    private static AlertDialog menu(HostActivity host, int id) {
        // Pending main-thread work runs before the menu item fires.
        ShadowLooper.idleMainLooper();
        ((Toolbar) host.findViewById(R.id.toolbar)).getMenu().performIdentifierAction(id, 0);
        return ShadowAlertDialog.getLatestAlertDialog();
    }

    /** Go on the Light tab; true when the light shows the LED overlay of a non-default light mode. */
    private static boolean goShowsLedMode(HostActivity host) {
        host.findViewById(R.id.dashboard_go).performClick();
        LightActivity light = Robolectric.buildActivity(LightActivity.class, shadowOf(host).getNextStartedActivity()).setup().get();
        // A foreground on the light's root view marks the LED overlay of a non-default mode.
        return ((ViewGroup) light.findViewById(android.R.id.content)).getChildAt(0).getForeground() != null;
    }

    @Test // Light mode changed on the Animation tab; Restore (after a cancel) clears prefs and the change, and relaunches
    public void restoreResetsSettingsAndProfiles() throws Exception {
        HostActivity host = Start.startHost().get();
        // A fresh start shows a warning dialog, which is dismissed before the menu is used.
        ShadowAlertDialog.getLatestAlertDialog().dismiss();
        // Page 2 holds the light-mode menu and page 1 holds the Go button.
        host.lightFragment.setPage(2);
        // Item 2 is a non-default mode, so Go must then show the LED overlay.
        shadowOf(menu(host, R.id.menu_colorpicker_lightmode)).clickOnItem(2);
        host.lightFragment.setPage(1);
        assertTrue(goShowsLedMode(host));

        // The negative button cancels: the host keeps running and starts nothing.
        menu(host, R.id.menu_restore).getButton(AlertDialog.BUTTON_NEGATIVE).performClick();
        ShadowLooper.idleMainLooper();
        assertFalse(host.isFinishing());
        assertNull(shadowOf(host).getNextStartedActivity());

        menu(host, R.id.menu_restore).getButton(AlertDialog.BUTTON_POSITIVE).performClick();
        ShadowLooper.idleMainLooper();
        assertTrue(host.isFinishing());
        // Every preference is gone, not just the light mode.
        assertTrue(RuntimeEnvironment.getApplication().getSharedPreferences("MY_PREFS", Context.MODE_PRIVATE).getAll().isEmpty());
        Intent relaunch = shadowOf(host).getNextStartedActivity();
        assertEquals(HostActivity.class.getName(), relaunch.getComponent().getClassName());
        assertTrue((relaunch.getFlags() & Intent.FLAG_ACTIVITY_CLEAR_TOP) != 0);

        HostActivity again = Robolectric.buildActivity(HostActivity.class, relaunch).setup().get();
        ShadowLooper.idleMainLooper();
        AlertDialog warning = ShadowAlertDialog.getLatestAlertDialog();
        // The warning returns only because the start count was cleared along with the other
        // preferences.
        assertEquals(host.getString(R.string.app_warning), shadowOf(warning).getMessage().toString()); // startCount cleared
        warning.dismiss();
        // The light mode stored before the restore no longer applies.
        assertFalse(goShowsLedMode(again));
    }
}
