// Stand-in for android.support.v7.app.ActionBar (members under obfuscated names): hands on to the
// framework android.app.ActionBar.
package android.support.v7.app;

import android.widget.SpinnerAdapter;

public class ActionBar {
    public static final int NAVIGATION_MODE_STANDARD = 0;
    public static final int NAVIGATION_MODE_LIST = 1;

    public interface OnNavigationListener {
        boolean onNavigationItemSelected(int itemPosition, long itemId);
    }

    private final android.app.ActionBar ab;
    private int lastPosition = -1;
    private long lastId;

    ActionBar(android.app.ActionBar ab) {
        this.ab = ab;
    }

    /** setSelectedNavigationItem */
    public void a(int position) {
        ab.setSelectedNavigationItem(position);
    }

    /** setDisplayShowHomeEnabled */
    public void a(boolean show) {
        ab.setDisplayShowHomeEnabled(show);
    }

    /** setTitle */
    public void b(int title) {
        ab.setTitle(title);
    }

    /** setDisplayHomeAsUpEnabled */
    public void b(boolean up) {
        ab.setDisplayHomeAsUpEnabled(up);
    }

    /** setNavigationMode */
    public void c(int mode) {
        ab.setNavigationMode(mode);
    }

    /** setDisplayShowTitleEnabled */
    public void c(boolean show) {
        ab.setDisplayShowTitleEnabled(show);
    }

    /** setDisplayShowCustomEnabled */
    public void d(boolean show) {
        ab.setDisplayShowCustomEnabled(show);
    }

    /** setHomeButtonEnabled */
    public void e(boolean enabled) {
        ab.setHomeButtonEnabled(enabled);
    }

    public void setListNavigationCallbacks(SpinnerAdapter adapter, OnNavigationListener listener) {
        lastPosition = -1;
        // the framework spinner may report one selection more than once; the listener hears it once
        ab.setListNavigationCallbacks(adapter, (position, id) -> {
            if (position == lastPosition && id == lastId) {
                return true;
            }
            lastPosition = position;
            lastId = id;
            return listener.onNavigationItemSelected(position, id);
        });
    }
}
