// Stand-in for android.support.v4.view.ViewPager (members under obfuscated names): a vertical
// LinearLayout (its PagerTabStrip child on top) showing the current page's fragment; the adapter's
// fragments are all added through its fragment manager, the other pages stay hidden (menus too).
package android.support.v4.view;

import android.app.FragmentTransaction;
import android.content.Context;
import android.support.v4.b.p;
import android.support.v4.b.y;
import android.util.AttributeSet;
import android.widget.LinearLayout;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;

public class ViewPager extends LinearLayout {
    /** OnPageChangeListener */
    public interface f {
        /** onPageScrolled */
        void a(int position, float offset, int offsetPixels);

        /** onPageSelected */
        void a_(int position);

        /** onPageScrollStateChanged */
        void b(int state);
    }

    y adapter;
    private p[] pages = {};
    private int current;
    private final List<f> listeners = new ArrayList<>();

    public ViewPager(Context context, AttributeSet attrs) {
        super(context, attrs);
        setOrientation(VERTICAL);
    }

    public void setAdapter(y adapter) {
        this.adapter = adapter;
        if (getId() == NO_ID) {
            setId(generateViewId());
        }
        pages = new p[adapter.b()];
        for (int i = 0; i < pages.length; i++) {
            pages[i] = adapter.a(i);
        }
        current = Math.max(0, Math.min(current, pages.length - 1));
        FragmentTransaction t = adapter.fm.m.beginTransaction();
        // pages of an earlier adapter (or an earlier view of this pager) leave
        for (android.app.Fragment old : adapter.fm.m.getFragments()) {
            if (old.getId() == getId() && !Arrays.asList(pages).contains(old)) {
                t.remove(old);
            }
        }
        for (p page : pages) {
            if (!page.isAdded()) {
                t.add(getId(), page);
            }
        }
        showCurrent(t);
    }

    private void showCurrent(FragmentTransaction t) {
        for (int i = 0; i < pages.length; i++) {
            if (i == current) {
                t.show(pages[i]);
            } else {
                t.hide(pages[i]);
            }
        }
        t.commitAllowingStateLoss();
        for (int i = 0; i < getChildCount(); i++) {
            if (getChildAt(i) instanceof PagerTabStrip) {
                ((PagerTabStrip) getChildAt(i)).update(this);
            }
        }
    }

    public int getCurrentItem() {
        return current;
    }

    public void setCurrentItem(int item) {
        boolean changed = item != current;
        current = item;
        if (adapter != null) {
            showCurrent(adapter.fm.m.beginTransaction());
        }
        if (changed) {
            for (f l : new ArrayList<>(listeners)) {
                l.a_(item);
            }
        }
    }

    /** addOnPageChangeListener */
    public void a(f listener) {
        listeners.add(listener);
    }
}
