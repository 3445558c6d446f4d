// Stand-in for android.support.v4.app.FragmentPagerAdapter: the pages, their count and titles that
// ViewPager shows through the fragment manager given here.
package android.support.v4.app;

import android.app.FragmentManager;

public abstract class FragmentPagerAdapter {
    public final FragmentManager fm;

    public FragmentPagerAdapter(FragmentManager fm) {
        this.fm = fm;
    }

    public abstract Fragment getItem(int position);

    public abstract int getCount();

    public abstract CharSequence getPageTitle(int position);
}
