/*
 * Checks the challenges screen opened from the navigation header: adding two profiles and sharing
 * once should raise the rank from Recruit to Trooper and grant one credit. setUp dismisses the
 * dialog showing after the host starts, spinner finds the toolbar's spinner by depth-first search,
 * and rows renders each list row through its adapter as one text line for substring checks.
 * Finally the toolbar menu's achievements item must start the Play Games achievements activity.
 */
package ch.papers.policeLight.ui.challenges;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.AlertDialog;
import android.support.design.widget.NavigationView;
import android.view.View;
import android.view.ViewGroup;
import android.widget.EditText;
import android.widget.ListView;
import android.widget.Spinner;
import android.widget.SpinnerAdapter;
import android.widget.TextView;
import android.widget.Toolbar;

import ch.papers.firefighter.R;
import ch.papers.policeLight.ui.HostActivity;

import com.google.android.gms.games.achievement.Achievements;

import host.Fresh;
import host.Start;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.annotation.Config;
import org.robolectric.shadows.ShadowAlertDialog;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowLooper;

@RunWith(RobolectricTestRunner.class)
@Config(shadows = Start.FdSoundPoolShadow.class)
public class ChallengesTest {
    private HostActivity host;

    @Before
    public void setUp() throws Exception {
        Fresh.app();
        host = Start.startHost().get();
        // Closes the dialog the host shows on start so it does not sit over the views used below.
        ShadowAlertDialog.getLatestAlertDialog().dismiss();
    }

    private static Spinner spinner(View v) {
        // Children are searched before the view itself, so the first Spinner in depth-first order
        // is returned, or null when there is none.
        for (int i = 0; v instanceof ViewGroup && i < ((ViewGroup) v).getChildCount(); i++) {
            Spinner s = spinner(((ViewGroup) v).getChildAt(i));
            if (s != null) return s;
        }
        return v instanceof Spinner ? (Spinner) v : null;
    }

    /** Row texts of the challenges list, one line per row. */
    private static String rows(ListView list) {
        StringBuilder out = new StringBuilder();
        for (int i = 0; i < list.getAdapter().getCount(); i++) {
            // Each row is built by the adapter with no recycled view; the line breaks in its dump
            // become | so one row is one line.
            out.append(Start.screen(list.getAdapter().getView(i, null, list)).replace('\n', '|')).append('\n');
        }
        return out.toString();
    }

    @Test // two new profiles and a share reach Trooper (a credit); the menu opens Play Games achievements
    public void challengesAdvanceAndRankUp() {
        Spinner spinner = spinner(host.findViewById(R.id.toolbar));
        for (String caption : new String[] {"Night", "Day"}) {
            SpinnerAdapter profiles = spinner.getAdapter();
            // The last drop-down row is the add row; its delete button starts adding a profile, as
            // ProfilesTest shows.
            profiles.getDropDownView(profiles.getCount() - 1, null, spinner).findViewById(R.id.profileDelete).performClick();
            AlertDialog add = ShadowAlertDialog.getLatestAlertDialog();
            ((EditText) shadowOf(add).getView()).setText(caption);
            add.getButton(AlertDialog.BUTTON_POSITIVE).performClick();
            ShadowLooper.idleMainLooper();
            ShadowDialog.getLatestDialog().dismiss(); // the add-blink colour picker
        }
        View header = ((NavigationView) host.findViewById(R.id.navigationView)).getHeaderView(0);
        // Clicking the navigation header opens the challenges list.
        header.performClick();
        ShadowLooper.idleMainLooper();
        ListView list = host.findViewById(android.R.id.list);
        String before = rows(list);
        // Before sharing: Recruit with 2 of 3 points, Designer at 0 / 3, and Share at 0 / 1 with
        // its button showing.
        assertTrue(before, before.startsWith("TextView: Recruit|TextView: 2/3|\n")
                && before.contains("Designer|TextView: Create new profiles|TextView: 0 / 3|\n")
                && before.contains("Share|TextView: Share the app on Facebook|TextView: 0 / 1|Button: Share|\n"));

        // Row 0 is the rank header, so rows from 1 on are checked and only the visible action
        // button, the share one, is pressed.
        for (int i = 1; i < list.getAdapter().getCount(); i++) {
            View share = list.getAdapter().getView(i, null, list).findViewById(R.id.btnAction);
            if (share.getVisibility() == View.VISIBLE) share.performClick();
        }
        String after = rows(list);
        // The share makes the third point, so the rank becomes Trooper at 0/5 and the header shows
        // one credit.
        assertTrue(after, after.startsWith("TextView: Trooper|TextView: 0/5|\n")
                && after.contains("Share|TextView: Share the app on Facebook|TextView: 1 / 1|\n"));
        assertEquals("1", ((TextView) header.findViewById(R.id.txtCredits)).getText().toString());

        // Drains the looper so the toolbar menu is in place before its achievements item is
        // triggered.
        ShadowLooper.idleMainLooper();
        ((Toolbar) host.findViewById(R.id.toolbar)).getMenu().performIdentifierAction(R.id.menu_challange_show_achivement, 0);
        assertEquals(Achievements.ACTION_SHOW, shadowOf(host).getNextStartedActivity().getAction());
    }
}
