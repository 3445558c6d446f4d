/*
 * Edits profile 1's blinks on the Animation tab and checks that they are saved. cards() builds
 * every card with a null convertView and joins each card's background colour, label text and
 * minimum height into one string. pick() chooses a colour in the picker dialog by touch and
 * returns the dialog its button opens. touch() sends a down event, holds for holdMs on the main
 * looper, then sends an up event. The test adds a blink, cancels a second, recolours the first,
 * deletes one by long press and sets the light mode, then polls the database for the saved JSON.
 */
package ch.papers.policeLight.ui.tabs.animation;

import static org.junit.Assert.*;
import static org.robolectric.Shadows.shadowOf;

import android.app.AlertDialog;
import android.graphics.drawable.ColorDrawable;
import android.os.*;
import android.view.*;
import android.widget.*;
import ch.papers.firefighter.R;
import ch.papers.policeLight.helpers.database.AnimationDatabase;
import ch.papers.policeLight.ui.HostActivity;
import host.*;
import java.time.Duration;
import org.junit.*;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.annotation.Config;
import org.robolectric.shadows.*;

@RunWith(RobolectricTestRunner.class)
@Config(shadows = Start.FdSoundPoolShadow.class)
public class AnimationFragmentTest {
    private ListView list;

    @Before
    public void fresh() throws Exception {
        Fresh.app();
    }

    private String cards() {
        StringBuilder out = new StringBuilder();
        for (int i = 0; i < list.getAdapter().getCount(); i++) {
            ViewGroup card = (ViewGroup) list.getAdapter().getView(i, null, list);
            TextView label = (TextView) card.getChildAt(0);
            out.append(Integer.toHexString(((ColorDrawable) card.getBackground()).getColor()))
                    .append(' ').append(label.getText()).append(' ').append(label.getMinHeight()).append(';');
        }
        return out.toString();
    }

    /** Picks a colour in the AmbilWarna picker: hue as a fraction from its top, then saturation/value. */
    private static AlertDialog pick(float hue, float sat, int button) {
        ShadowLooper.idleMainLooper();
        AlertDialog picker = (AlertDialog) ShadowDialog.getLatestDialog();
        View bar = picker.findViewById(yuku.ambilwarna.R.id.ambilwarna_viewHue);
        View square = picker.findViewById(yuku.ambilwarna.R.id.ambilwarna_viewSatBri);
        // The bar runs from 360 at the top to 0 at the bottom, so hue 120 is touched two thirds of
        // the way down.
        touch(bar, 0, bar.getHeight() * (1 - hue / 360), 0);
        // Touching the top edge sets full brightness; x is the saturation times the width.
        touch(square, square.getWidth() * sat, 0, 0);
        picker.getButton(button).performClick();
        ShadowLooper.idleMainLooper();
        return ShadowAlertDialog.getLatestAlertDialog();
    }

    private static void touch(View v, float x, float y, long holdMs) {
        long t = SystemClock.uptimeMillis();
        v.dispatchTouchEvent(MotionEvent.obtain(t, t, MotionEvent.ACTION_DOWN, x, y, 0));
        // The hold lets a long press register on the down event before the up event arrives.
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(holdMs));
        v.dispatchTouchEvent(MotionEvent.obtain(t, t, MotionEvent.ACTION_UP, x, y, 0));
    }

    // Job 4: cards show the blinks; add, recolour and delete a blink and set the light mode; all is saved.
    @Test
    public void blinksAreAddedRecolouredDeletedAndSaved() throws Exception {
        HostActivity host = Start.startHost().get();
        ((ViewGroup) host.findViewById(R.id.strip)).getChildAt(2).performClick();
        View fab = host.findViewById(R.id.fab);
        list = ((View) fab.getParent()).findViewById(android.R.id.list);
        assertEquals("ffff0000 250 ms 165;ff0000ff 250 ms 165;", cards());

        fab.performClick();
        // Hue 120 at full saturation is green; entry 3 of the time list gives 100 ms.
        shadowOf(pick(120, 1, AlertDialog.BUTTON_POSITIVE)).clickOnItem(3);
        assertEquals("ffff0000 250 ms 165;ff0000ff 250 ms 165;ff00ff00 100 ms 90;", cards());

        fab.performClick();
        // Cancelling the picker opens no time list, so the latest dialog is not showing.
        assertFalse(pick(0, 1, AlertDialog.BUTTON_NEGATIVE).isShowing());

        list.performItemClick(null, 0, 0);
        // Tapping card 0 reopens the picker; hue 0 at zero saturation is white, and entry 4 gives
        // 40 ms.
        shadowOf(pick(0, 0, AlertDialog.BUTTON_POSITIVE)).clickOnItem(4);
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(50));
        // The one-second hold on the second card, the blue one, deletes it.
        touch(list, 10, list.getChildAt(1).getTop() + 10, 1000);
        ShadowLooper.idleMainLooper();
        assertFalse(ShadowDialog.getLatestDialog().isShowing());
        assertEquals("ffffffff 40 ms 60;ff00ff00 100 ms 90;", cards());

        shadowOf(host).clickMenuItem(R.id.menu_colorpicker_lightmode);
        AlertDialog modes = ShadowAlertDialog.getLatestAlertDialog();
        assertEquals(0, modes.getListView().getCheckedItemPosition());
        shadowOf(modes).clickOnItem(3);
        String saved = "";
        // Saving is asynchronous, so this polls up to 50 times, 20 ms apart, until mode 3 appears.
        for (int i = 0; i < 50 && !saved.contains("\"mode\":3"); i++, Thread.sleep(20)) {
            saved = AnimationDatabase.getInstance(host).queryProfile(1).getString(2);
        }
        // Colours are stored as signed ints: -1 is 0xFFFFFFFF (white) and -16711936 is 0xFF00FF00
        // (green).
        assertTrue(saved, saved.startsWith("{\"blinks\":[{\"color\":-1,\"time\":40},{\"color\":-16711936,\"time\":100}],"));
        assertTrue(saved, saved.contains("\"mode\":3"));
    }
}
