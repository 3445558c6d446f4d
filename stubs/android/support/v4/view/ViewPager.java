// Stand-in for android.support.v4.view.ViewPager: a vertical LinearLayout (its PagerTabStrip child
// on top) showing the current page's fragment; the adapter's fragments are all added through its
// fragment manager, the other pages stay hidden (menus too).
package android.support.v4.view;

import android.app.FragmentTransaction;
import android.content.Context;
import android.support.v4.app.Fragment;
import android.support.v4.app.FragmentPagerAdapter;
import android.util.AttributeSet;
import android.widget.LinearLayout;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;

public class ViewPager extends LinearLayout {
    public interface OnPageChangeListener {
        void onPageScrolled(int position, float offset, int offsetPixels);

        void onPageSelected(int position);

        void onPageScrollStateChanged(int state);
    }

    FragmentPagerAdapter adapter;
    private Fragment[] pages = {};
    private int current;
    private final List<OnPageChangeListener> listeners = new ArrayList<>();

    public ViewPager(Context context, AttributeSet attrs) {
        super(context, attrs);
        setOrientation(VERTICAL);
    }

    public void setAdapter(FragmentPagerAdapter adapter) {
        this.adapter = adapter;
        if (getId() == NO_ID) {
            setId(generateViewId());
        }
        pages = new Fragment[adapter.getCount()];
        for (int i = 0; i < pages.length; i++) {
            pages[i] = adapter.getItem(i);
        }
        current = Math.max(0, Math.min(current, pages.length - 1));
        FragmentTransaction t = adapter.fm.beginTransaction();
        // pages of an earlier adapter (or an earlier view of this pager) leave
        for (android.app.Fragment old : adapter.fm.getFragments()) {
            if (old.getId() == getId() && !Arrays.asList(pages).contains(old)) {
                t.remove(old);
            }
        }
        for (Fragment page : pages) {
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

    /**
     * There is no range check: an item outside the pages hides every page and is still reported to
     * the listeners, where the library clamps it to the adapter's range.
     */
    public void setCurrentItem(int item) {
        boolean changed = item != current;
        current = item;
        if (adapter != null) {
            showCurrent(adapter.fm.beginTransaction());
        }
        // Only onPageSelected is called; onPageScrolled and onPageScrollStateChanged never are, as
        // nothing scrolls, unlike the library.
        if (changed) {
            for (OnPageChangeListener l : new ArrayList<>(listeners)) {
                l.onPageSelected(item);
            }
        }
    }

    public void addOnPageChangeListener(OnPageChangeListener listener) {
        listeners.add(listener);
    }
}
