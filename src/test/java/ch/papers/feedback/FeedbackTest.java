/*
 * Checks the feedback screen and the rating prompt. The first part opens Feedback from the drawer
 * and drives the page's WebViewClient by hand to check the loaded address, the shown web view, key
 * handling and the network error view. rate() then brings up the rating dialog: 5 stars must lead
 * to a prompt whose positive button opens the store listing, and 2 stars to the Feedback screen.
 */
package ch.papers.feedback;

import static org.junit.Assert.*;
import static org.robolectric.Shadows.shadowOf;

import android.app.AlertDialog;
import android.view.*;
import android.webkit.*;
import android.widget.*;
import ch.papers.firefighter.R;
import ch.papers.policeLight.ui.HostActivity;
import host.*;
import org.junit.*;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.annotation.Config;
import org.robolectric.shadows.*;

@RunWith(RobolectricTestRunner.class)
@Config(shadows = Start.FdSoundPoolShadow.class)
public class FeedbackTest {
    @Before
    public void fresh() throws Exception {
        Fresh.app();
    }

    /** Comes back from the light six times, then gives the shown rating dialog that many stars. */
    private static HostActivity rate(int stars) {
        HostActivity host = Start.startHost().get();
        // Six rounds of GO: each click starts an activity for a result, and sending back result
        // code 0 with no data returns to the host. After the sixth return the rating dialog must
        // be the latest alert dialog.
        for (int i = 0; i < 6; i++) {
            host.findViewById(R.id.dashboard_go).performClick();
            shadowOf(host).receiveResult(shadowOf(host).getNextStartedActivityForResult().intent, 0, null);
        }
        ((RatingBar) ShadowAlertDialog.getLatestAlertDialog().findViewById(R.id.rating)).setRating(stars);
        ShadowLooper.idleMainLooper();
        return host;
    }

    // Job 17: drawer Feedback loads the page for this package; high ratings go to the store, low ones to Feedback.
    @Test
    public void feedbackPageAndRatingOutcomes() {
        HostActivity host = Start.startHost().get();
        // The drawer menu is the ListView that is the first child of navigationView; its adapter
        // items are the row views themselves, hence the casts.
        ListAdapter menu = ((ListView) ((ViewGroup) host.findViewById(R.id.navigationView)).getChildAt(0)).getAdapter();
        for (int i = 0; i < menu.getCount(); i++) {
            View row = (View) menu.getItem(i);
            // Every row titled "Feedback" is clicked.
            if (((TextView) row).getText().toString().equals("Feedback")) row.performClick();
        }
        ShadowLooper.idleMainLooper();
        assertTrue(host.getFragmentManager().findFragmentById(R.id.content_frame) instanceof FeedbackFragment);
        assertEquals("Feedback", host.getActionBar().getTitle().toString());
        WebView web = host.findViewById(R.id.webView);
        assertEquals("https://www.lightmaker.example/feedback/ch_papers_firefighter", shadowOf(web).getLastLoadedUrl());
        WebViewClient client = shadowOf(web).getWebViewClient();
        // A page that finishes with no error makes the web view visible.
        client.onPageFinished(web, null);
        assertEquals(View.VISIBLE, web.getVisibility());
        KeyEvent typed = new KeyEvent(KeyEvent.ACTION_DOWN, KeyEvent.KEYCODE_A); // typing reaches the page
        // onKey returning false means the fragment does not consume the key, so it goes on to the
        // web view.
        assertFalse(((FeedbackFragment) host.getFragmentManager().findFragmentById(R.id.content_frame)).onKey(web, typed.getKeyCode(), typed));
        // An error reported before the page finishes must show the network error view when it
        // finishes.
        client.onReceivedError(web, WebViewClient.ERROR_HOST_LOOKUP, "offline", null);
        client.onPageFinished(web, null);
        assertEquals(View.VISIBLE, host.findViewById(R.id.txtNetworkError).getVisibility());

        HostActivity happy = rate(5);
        AlertDialog prompt = ShadowAlertDialog.getLatestAlertDialog();
        assertEquals("Enjoying Firefighter Light?", shadowOf(prompt).getTitle().toString());
        // The negative button of the happy prompt is labelled "Share".
        assertEquals("Share", prompt.getButton(AlertDialog.BUTTON_NEGATIVE).getText().toString());
        // Clears the activities started by the six light rounds, so the next started activity is
        // the one opened by the click.
        shadowOf(happy).clearNextStartedActivities();
        prompt.getButton(AlertDialog.BUTTON_POSITIVE).performClick();
        ShadowLooper.idleMainLooper();
        assertEquals("https://play.google.com/store/apps/details?id=ch.papers.firefighter",
                shadowOf(happy).getNextStartedActivity().getDataString());

        HostActivity unhappy = rate(2);
        // A low rating replaces the content with FeedbackFragment.
        assertTrue(unhappy.getFragmentManager().findFragmentById(R.id.content_frame) instanceof FeedbackFragment);
    }
}
