/*
 * Checks the profile spinner in the host toolbar and the ProfileAdapter behind it. The first test
 * drives the spinner as a user would: select changes the selection and returns the latest dialog,
 * row clicks a button inside a drop-down row, and answer optionally types a caption, confirms,
 * then drains the looper so preference writes and view updates land before the asserts. The second
 * test builds a ProfileAdapter directly to check row count, id-to-position lookup and the add row.
 */
package ch.papers.policeLight.ui;

import static org.junit.Assert.*;
import static org.robolectric.Shadows.shadowOf;

import android.app.AlertDialog;
import android.content.SharedPreferences;
import android.support.v4.view.ViewPager;
import android.view.*;
import android.widget.*;
import ch.papers.firefighter.R;
import host.*;
import org.junit.*;
import org.junit.runner.RunWith;
import org.robolectric.*;
import org.robolectric.annotation.Config;
import org.robolectric.shadows.*;

@RunWith(RobolectricTestRunner.class)
@Config(shadows = Start.FdSoundPoolShadow.class)
public class ProfilesTest {
    /**
     * Assigned in the first test from the toolbar's first child; the helpers rely on it, so they
     * only work after that assignment.
     */
    private Spinner spinner;

    @Before
    public void fresh() throws Exception {
        Fresh.app();
    }

    /**
     * Returns the latest dialog whether or not this selection opened one, so it may be an older
     * dialog when nothing opened.
     */
    private AlertDialog select(int position) {
        spinner.setSelection(position);
        ShadowLooper.idleMainLooper();
        return ShadowAlertDialog.getLatestAlertDialog();
    }

    private AlertDialog row(int position, int button) {
        // Each drop-down view is built fresh with no view to recycle, and the button inside it is
        // clicked directly.
        spinner.getAdapter().getDropDownView(position, null, spinner).findViewById(button).performClick();
        return ShadowAlertDialog.getLatestAlertDialog();
    }

    private static void answer(AlertDialog dialog, String caption) {
        // A null caption leaves the view untouched, for dialogs without a text field such as the
        // delete confirmation.
        if (caption != null) ((EditText) shadowOf(dialog).getView()).setText(caption);
        dialog.getButton(AlertDialog.BUTTON_POSITIVE).performClick();
        ShadowLooper.idleMainLooper();
    }

    // Job 3: select, add (also with an empty caption), duplicate and delete profiles from the spinner.
    @Test
    public void spinnerSelectsAddsDuplicatesAndDeletesProfiles() {
        HostActivity host = Start.startHost().get();
        SharedPreferences prefs = host.getSharedPreferences("MY_PREFS", 0);
        spinner = (Spinner) ((ViewGroup) host.findViewById(R.id.toolbar)).getChildAt(0);
        // Position 2 is the third stock profile, stored as animationID 3 with its caption.
        select(2);
        assertEquals(3L, prefs.getLong("animationID", 0));
        assertEquals("Amber Warning", prefs.getString("animationCaption", null));
        assertEquals("Amber Warning", spinner.getSelectedItem());

        // Position 4 follows the four stock profiles, so it is the add row and opens the "New
        // profile" dialog.
        AlertDialog add = select(4);
        assertEquals("New profile", shadowOf(add).getTitle().toString());
        answer(add, "Night");
        assertEquals(5L, prefs.getLong("animationID", 0));
        assertEquals(4, spinner.getSelectedItemPosition());
        // After the add, the pager moves to page 2 and a colour picker dialog is showing.
        assertEquals(2, ((ViewPager) host.findViewById(R.id.pager)).getCurrentItem());
        assertNotNull(ShadowDialog.getLatestDialog().findViewById(yuku.ambilwarna.R.id.ambilwarna_viewHue));
        // The delete button on the add row, answered with an empty caption, adds profile 6 with an
        // empty caption.
        answer(row(5, R.id.profileDelete), "");
        assertEquals(6L, prefs.getLong("animationID", 0));
        assertEquals("", prefs.getString("animationCaption", null));

        // Copy on row 0 asks to duplicate the first profile by name; confirming with "Copy" stores
        // id 7.
        AlertDialog copy = row(0, R.id.profileCopy);
        assertEquals("Duplicate \"Red Blue\"?", shadowOf(copy).getTitle().toString());
        answer(copy, "Copy");
        assertEquals(7L, prefs.getLong("animationID", 0));
        AlertDialog delete = row(spinner.getSelectedItemPosition(), R.id.profileDelete);
        // Delete on the selected row first toasts that profile's id.
        assertEquals("7", ShadowToast.getTextOfLatestToast());
        assertEquals("Delete \"Copy\"?", shadowOf(delete).getTitle().toString());
        answer(delete, null);
        // Deleting the selected profile moves the selection back to id 1.
        assertEquals(1L, prefs.getLong("animationID", 0));
        // Each spinner entry in the screen dump is flattened to |caption; the expected text lists
        // the remaining captions, the trailing add entry and the selected view's text.
        assertEquals("|Red Blue|Fire Truck|Amber Warning|Strobe|Night\nSpinner entry |New profile\nTextView: Red Blue\n",
                Start.screen(spinner).replace("\nSpinner entry TextView: ", "|").replace("Spinner entry TextView: ", "|"));
    }

    // Positions follow the ids; the add row (id -1) exists only with actions shown and a click listener.
    @Test
    public void adapterPositionsAndAddRow() {
        // Actions start hidden, so only the four stock profiles are counted.
        ProfileAdapter adapter = new ProfileAdapter(RuntimeEnvironment.getApplication(), v -> { });
        assertEquals(4, adapter.getCount());
        assertEquals(2, adapter.getPositionOfId(3));
        // An id that no profile has gives -1.
        assertEquals(-1, adapter.getPositionOfId(99));
        assertEquals(View.GONE, adapter.getDropDownView(0, null, null).findViewById(R.id.profileCopy).getVisibility());
        // Showing actions appends one row at the end, whose id is -1.
        adapter.setShowActions(true);
        assertEquals(5, adapter.getCount());
        assertEquals(-1, adapter.getItemId(4));
        View add = adapter.getDropDownView(4, null, null);
        assertEquals("New profile", ((TextView) add.findViewById(android.R.id.text1)).getText().toString());
        assertEquals(View.GONE, add.findViewById(R.id.profileCopy).getVisibility());
        // The add row's delete button carries the tag -1L, the add-row id.
        assertEquals(-1L, add.findViewById(R.id.profileDelete).getTag());
        try {
            // A fresh adapter with actions hidden and a null listener has no fifth row, so
            // getItemId(4) throws IndexOutOfBoundsException and the empty catch accepts it.
            new ProfileAdapter(RuntimeEnvironment.getApplication(), null).getItemId(4);
            fail();
        } catch (IndexOutOfBoundsException expected) {
        }
    }
}
