/*
 * Drives the UI under Robolectric as a user would. Views are found by their exact text anywhere in
 * the activity's window and clicked. The main looper is idled after each step, so posted work has
 * run before the test checks anything. answer replies to the pending runtime-permission request.
 */
package host;

import static org.junit.Assert.assertEquals;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Intent;
import android.content.pm.PackageManager;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowLooper;

/** A user's hand: taps a drawer row or a shown text, answers the system's permission request. */
public final class Taps {
    /**
     * Opens the drawer through the home menu item, then taps the row by its text; the looper idles
     * in between so the drawer is shown before the row is searched.
     */
    public static void drawer(Activity host, String row) {
        shadowOf(host).clickMenuItem(android.R.id.home);
        ShadowLooper.idleMainLooper();
        tap(host, row);
    }

    public static void tap(Activity activity, String text) {
        text(activity, text).performClick();
        ShadowLooper.idleMainLooper();
    }

    public static View text(Activity activity, String text) {
        return find(activity.getWindow().getDecorView(), text);
    }

    /**
     * Searches depth-first, children in index order, and returns the first TextView (Buttons
     * included) whose text matches exactly, even if hidden; otherwise it returns null, so tap on a
     * text that is not present throws NullPointerException.
     */
    private static View find(View v, String text) {
        if (v instanceof TextView && text.contentEquals(((TextView) v).getText())) {
            return v;
        }
        for (int i = 0; v instanceof ViewGroup && i < ((ViewGroup) v).getChildCount(); i++) {
            View found = find(((ViewGroup) v).getChildAt(i), text);
            if (found != null) {
                return found;
            }
        }
        return null;
    }

    public static void answer(Activity activity, String permission, boolean grant) {
        // peek leaves the request queued; only its first requested permission is checked, and the
        // reply carries that one permission alone.
        Intent request = shadowOf(activity).peekNextStartedActivityForResult().intent;
        assertEquals(permission, request.getStringArrayExtra(PackageManager.EXTRA_REQUEST_PERMISSIONS_NAMES)[0]);
        if (grant) {
            shadowOf(RuntimeEnvironment.getApplication()).grantPermissions(permission);
        }
        shadowOf(activity).receiveResult(request, Activity.RESULT_OK, new Intent()
                .putExtra(PackageManager.EXTRA_REQUEST_PERMISSIONS_NAMES, new String[] {permission})
                .putExtra(PackageManager.EXTRA_REQUEST_PERMISSIONS_RESULTS,
                        new int[] {grant ? PackageManager.PERMISSION_GRANTED : PackageManager.PERMISSION_DENIED}));
        ShadowLooper.idleMainLooper();
    }
}
