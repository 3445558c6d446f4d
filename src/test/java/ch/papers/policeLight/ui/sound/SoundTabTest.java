/*
 * Exercises the Sound tab and SpeedDialog. The first test lists the sirens, selects a free one and
 * waits until profile 1's stored payload names it, deselects it, checks that a locked row cannot
 * be chosen and that its cart goes to the store, toggles a preview, and picks a speed from the
 * menu. The second test maps each speed to its checked entry and back. soundList is public so
 * other tests can open the tab; stored reads profile 1's payload from the database.
 */
package ch.papers.policeLight.ui.sound;

import static org.junit.Assert.*;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.AlertDialog;
import android.database.Cursor;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.ListView;
import android.widget.TextView;
import ch.papers.firefighter.R;
import ch.papers.policeLight.helpers.database.AnimationDatabase;
import ch.papers.policeLight.ui.HostActivity;
import host.Fresh;
import host.Start;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.annotation.Config;
import org.robolectric.shadows.ShadowAlertDialog;
import org.robolectric.shadows.ShadowLooper;
import org.robolectric.shadows.ShadowToast;

@RunWith(RobolectricTestRunner.class)
@Config(shadows = Start.FdSoundPoolShadow.class)
public class SoundTabTest {
    @Before
    public void fresh() throws Exception {
        Fresh.app();
    }

    /** Opens the Sound tab of a started HostActivity and lays out all its rows. */
    public static ListView soundList(HostActivity host) {
        ((ViewGroup) host.findViewById(R.id.strip)).getChildAt(0).performClick();
        ShadowLooper.idleMainLooper();
        ListView list = host.findViewById(android.R.id.list);
        // A 20000-pixel height lays out all 24 rows, so getChildAt(row) returns the view for that
        // row.
        list.layout(0, 0, 1000, 20000);
        return list;
    }

    private static View cart(ListView list, int row) {
        return list.getChildAt(row).findViewById(R.id.soundlist_row_cart);
    }

    private static String stored(HostActivity host) {
        // Column 2 of the profile row holds the serialized payload; the cursor is closed after
        // reading.
        Cursor c = AnimationDatabase.getInstance(host).queryProfile(1);
        String payload = c.getString(2);
        c.close();
        return payload;
    }

    @Test
    public void soundTabSelectsFreeSoundsAsksForLockedOnesPreviewsAndSetsSpeed() throws Exception {
        HostActivity host = Start.startHost().get();
        ListView list = soundList(host);
        SoundListAdapter sirens = (SoundListAdapter) list.getAdapter();
        assertEquals(24, sirens.getCount());
        assertEquals("Deutsche Feuerwehr", ((TextView) list.getChildAt(6).findViewById(R.id.soundlist_row_text)).getText());
        assertEquals(1, sirens.getSelectedPosition()); // profile 1 plays American Firefighter (nypd_wail)

        shadowOf(list).performItemClick(0);
        // The save runs off the main thread, so this polls for up to 100 × 20 ms, about 2 seconds.
        for (int i = 0; i < 100 && !stored(host).contains("item_sound_air_horn.ogg"); i++) Thread.sleep(20);
        assertTrue(stored(host).contains("item_sound_air_horn.ogg"));
        // Clicking the selected row again clears the selection.
        shadowOf(list).performItemClick(0);
        assertEquals(-1, sirens.getSelectedPosition());

        assertEquals(View.INVISIBLE, cart(list, 0).getVisibility());
        assertEquals(View.VISIBLE, cart(list, 3).getVisibility()); // Beep is for sale
        // A row that is for sale cannot be selected by a click.
        shadowOf(list).performItemClick(3);
        assertEquals(-1, sirens.getSelectedPosition());
        // The cart starts a purchase, which fails in tests and shows this toast.
        cart(list, 3).performClick();
        ShadowLooper.idleMainLooper();
        assertEquals("Item not purchased", ShadowToast.getTextOfLatestToast());

        ImageView play = list.getChildAt(2).findViewById(R.id.soundlist_row_play);
        // Play swaps to the pause icon, and a second click swaps back.
        play.performClick();
        assertEquals(R.drawable.ic_pause_white_24dp, shadowOf(play.getDrawable()).getCreatedFromResId());
        play.performClick();
        assertEquals(R.drawable.ic_play_white_48dp, shadowOf(play.getDrawable()).getCreatedFromResId());

        assertTrue(shadowOf(host).clickMenuItem(R.id.menu_soundlist_speed));
        AlertDialog speeds = ShadowAlertDialog.getLatestAlertDialog();
        // Entry 2 is 1.0, the speed set when the app starts fresh.
        assertEquals(2, speeds.getListView().getCheckedItemPosition());
        shadowOf(speeds).clickOnItem(1);
        assertEquals(0.5f, PlaybackSpeed.getInstance().getSpeed(), 0);
        assertFalse(speeds.isShowing());
    }

    @Test
    public void speedDialogMapsSpeedsToEntriesAndBack() {
        Activity activity = Robolectric.buildActivity(Activity.class).setup().get();
        float[] speeds = {0.2f, 0.5f, 1.0f, 2.0f, 0.7f};
        // 0.7 matches no entry, and the dialog checks entry 2.
        int[] entries = {0, 1, 2, 3, 2};
        for (int i = 0; i < speeds.length; i++) {
            PlaybackSpeed.getInstance().setSpeed(speeds[i]);
            new SpeedDialog(activity);
            AlertDialog dialog = ShadowAlertDialog.getLatestAlertDialog();
            assertEquals(entries[i], dialog.getListView().getCheckedItemPosition());
            // Clicking entry i % 4 sets 0.2, 0.5, 1.0 or 2.0, so each entry maps back to speeds[i
            // % 4].
            shadowOf(dialog).clickOnItem(i % 4);
            assertEquals(speeds[i % 4], PlaybackSpeed.getInstance().getSpeed(), 0);
        }
        SpeedDialog dialog = new SpeedDialog(activity);
        // Index 4 lies past the four entries, yet it sets 0.2 and closes the dialog.
        dialog.onClick(ShadowAlertDialog.getLatestAlertDialog(), 4);
        assertEquals(0.2f, PlaybackSpeed.getInstance().getSpeed(), 0);
        assertFalse(ShadowAlertDialog.getLatestAlertDialog().isShowing());
    }
}
