// Stand-in for android.support.v7.app.ActionBar: hands on to the framework android.app.ActionBar.
package android.support.v7.app;

import android.widget.SpinnerAdapter;

/**
 * Forwards every setter to the wrapped framework bar ab; the support class is abstract and has no
 * such constructor.
 */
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

    public void setSelectedNavigationItem(int position) {
        ab.setSelectedNavigationItem(position);
    }

    public void setDisplayShowHomeEnabled(boolean show) {
        ab.setDisplayShowHomeEnabled(show);
    }

    public void setTitle(int title) {
        ab.setTitle(title);
    }

    public void setDisplayHomeAsUpEnabled(boolean up) {
        ab.setDisplayHomeAsUpEnabled(up);
    }

    public void setNavigationMode(int mode) {
        ab.setNavigationMode(mode);
    }

    public void setDisplayShowTitleEnabled(boolean show) {
        ab.setDisplayShowTitleEnabled(show);
    }

    public void setDisplayShowCustomEnabled(boolean show) {
        ab.setDisplayShowCustomEnabled(show);
    }

    public void setHomeButtonEnabled(boolean enabled) {
        ab.setHomeButtonEnabled(enabled);
    }

    public void setListNavigationCallbacks(SpinnerAdapter adapter, OnNavigationListener listener) {
        // Reset so that the first selection after new callbacks always reaches the listener.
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
