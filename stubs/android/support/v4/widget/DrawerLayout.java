// Stand-in for android.support.v4.widget.DrawerLayout: a FrameLayout whose child with layout_gravity
// start/left is a drawer, hidden when closed and shown on top when open.
package android.support.v4.widget;

import android.content.Context;
import android.util.AttributeSet;
import android.view.Gravity;
import android.view.MotionEvent;
import android.view.View;
import android.widget.FrameLayout;

public class DrawerLayout extends FrameLayout {
    public interface DrawerListener {
        void onDrawerOpened(View drawerView);

        void onDrawerClosed(View drawerView);
    }

    private DrawerListener listener;

    public DrawerLayout(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    @Override
    protected void onFinishInflate() {
        super.onFinishInflate();
        set(drawer(), false);
    }

    private View drawer() {
        for (int i = 0; i < getChildCount(); i++) {
            View v = getChildAt(i);
            // Only a left or start child counts, because start masks to the same bits; a right or
            // end drawer is never found, unlike the library.
            if ((((LayoutParams) v.getLayoutParams()).gravity & Gravity.HORIZONTAL_GRAVITY_MASK) == Gravity.LEFT) {
                return v;
            }
        }
        return null;
    }

    private void set(View drawer, boolean open) {
        if (drawer == null || open == (drawer.getVisibility() == VISIBLE)) {
            return;
        }
        drawer.setVisibility(open ? VISIBLE : GONE);
        if (open) {
            drawer.bringToFront();
        }
        if (listener != null) {
            if (open) {
                listener.onDrawerOpened(drawer);
            } else {
                listener.onDrawerClosed(drawer);
            }
        }
    }

    /** A touch beside the open drawer closes it. */
    @Override
    public boolean onInterceptTouchEvent(MotionEvent ev) {
        View d = drawer();
        if (d != null && d.getVisibility() == VISIBLE && ev.getX() > d.getRight()) {
            closeDrawers();
            return true;
        }
        return super.onInterceptTouchEvent(ev);
    }

    public void setDrawerListener(DrawerListener listener) {
        this.listener = listener;
    }

    /**
     * The gravity is ignored, and the start drawer opens at once, with no slide.
     */
    public void openDrawer(int gravity) {
        set(drawer(), true);
    }

    public void closeDrawers() {
        set(drawer(), false);
    }

    public void closeDrawer(View drawer) {
        set(drawer, false);
    }

    public boolean isDrawerOpen(int gravity) {
        View d = drawer();
        return d != null && d.getVisibility() == VISIBLE;
    }
}
