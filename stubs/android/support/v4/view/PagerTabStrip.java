// Stand-in for android.support.v4.view.PagerTabStrip: a row of the pager's page titles inside the
// ViewPager; the current one is marked, tapping one shows its page.
package android.support.v4.view;

import android.content.Context;
import android.util.AttributeSet;
import android.util.TypedValue;
import android.view.Gravity;
import android.widget.LinearLayout;
import android.widget.TextView;

public class PagerTabStrip extends LinearLayout {
    private int indicatorColor = 0x33FFFFFF;
    private int spacing;
    private int unit = TypedValue.COMPLEX_UNIT_SP;
    private float size = 14;
    private ViewPager pager;

    public PagerTabStrip(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    void update(ViewPager pager) {
        this.pager = pager;
        removeAllViews();
        int n = pager.adapter == null ? 0 : pager.adapter.getCount();
        for (int i = 0; i < n; i++) {
            final int page = i;
            TextView tab = new TextView(getContext());
            tab.setText(pager.adapter.getPageTitle(i));
            tab.setTextColor(0xFFFFFFFF);
            tab.setTextSize(unit, size);
            tab.setGravity(Gravity.CENTER);
            tab.setPadding(spacing / 2, spacing / 2, spacing / 2, spacing / 2);
            // The indicator colour fills the current tab's background, where the library draws it
            // as a line under the current title; the other tabs stay transparent.
            tab.setBackgroundColor(i == pager.getCurrentItem() ? indicatorColor : 0);
            tab.setOnClickListener(v -> pager.setCurrentItem(page));
            addView(tab, new LayoutParams(0, LayoutParams.WRAP_CONTENT, 1));
        }
    }

    private void refresh() {
        if (pager != null) {
            update(pager);
        }
    }

    public void setTabIndicatorColor(int color) {
        indicatorColor = color;
        refresh();
    }

    public void setTextSpacing(int px) {
        spacing = px;
        refresh();
    }

    public void setTextSize(int unit, float size) {
        this.unit = unit;
        this.size = size;
        refresh();
    }
}
