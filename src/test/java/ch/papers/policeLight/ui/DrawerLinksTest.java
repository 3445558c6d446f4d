/*
 * Taps items in the host's navigation drawer and checks the view intents they start, the stored
 * Wear flag, and that the drawer closes. link() taps an item by its label, asserts that the next
 * started activity is an ACTION_VIEW, and returns its data URI. The second test registers a
 * browser for the web store page and turns on activity checking, so the market link finds no
 * handler and falls back.
 */
package ch.papers.policeLight.ui;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.robolectric.Shadows.shadowOf;

import android.content.Intent;
import android.content.SharedPreferences;
import android.content.pm.ActivityInfo;
import android.content.pm.ResolveInfo;
import android.net.Uri;
import android.support.v4.widget.DrawerLayout;
import android.view.Gravity;

import ch.papers.firefighter.R;
import host.Fresh;
import host.Taps;
import host.Start;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.annotation.Config;

@RunWith(RobolectricTestRunner.class)
@Config(shadows = Start.FdSoundPoolShadow.class)
public class DrawerLinksTest {
    private HostActivity host;

    @Before
    public void setUp() throws Exception {
        Fresh.app();
        host = Start.startHost().get();
    }

    private String link(String item) {
        Taps.drawer(host, item);
        // getNextStartedActivity consumes the intent, so each call reads the one the current tap
        // started; if none was started, it returns null and getAction throws.
        Intent i = shadowOf(host).getNextStartedActivity();
        assertEquals(Intent.ACTION_VIEW, i.getAction());
        return i.getDataString();
    }

    // Facebook, website and market open their pages; Wear flips its stored flag; the drawer closes each time.
    @Test
    public void linksOpenPagesAndWearToggles() {
        assertEquals("https://www.facebook.com/lightmaker", link("Facebook"));
        assertEquals("http://www.lightmaker.example", link("Website"));
        assertEquals("market://details?id=ch.papers.firefighter", link("Rate in store"));
        // Private mode (0) prefs file "MY_PREFS" is where the Wear flag is read from.
        SharedPreferences prefs = host.getSharedPreferences("MY_PREFS", 0);
        Taps.drawer(host, "Wear notification");
        // Each read's default is the opposite of the expected value, so a missing key cannot pass.
        assertEquals(true, prefs.getBoolean("WEAR_NOTIFICATION", false));
        Taps.drawer(host, "Wear notification");
        assertEquals(false, prefs.getBoolean("WEAR_NOTIFICATION", true));
        // Checked after the last tap: the drawer has closed again.
        assertFalse(((DrawerLayout) host.findViewById(R.id.drawer_layout)).isDrawerOpen(Gravity.START));
    }

    // With no store app installed the market link falls back to the store's web page.
    @Test
    public void marketFallsBackToWebPage() {
        String web = "https://play.google.com/store/apps/details?id=ch.papers.firefighter";
        ResolveInfo browser = new ResolveInfo();
        browser.activityInfo = new ActivityInfo();
        browser.activityInfo.packageName = "browser";
        browser.activityInfo.name = "Browser";
        shadowOf(host.getPackageManager()).addResolveInfoForIntent(new Intent(Intent.ACTION_VIEW, Uri.parse(web)), browser);
        // With activity checking on, starting an intent that nothing resolves throws, and that
        // failure is what sends the link to the web page.
        shadowOf(host.getApplication()).checkActivities(true);
        assertEquals(web, link("Rate in store"));
    }
}
