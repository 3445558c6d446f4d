// Stand-in for android.support.v4.app.FragmentStatePagerAdapter: works as FragmentPagerAdapter does.
package android.support.v4.app;

import android.app.FragmentManager;

public abstract class FragmentStatePagerAdapter extends FragmentPagerAdapter {
    public FragmentStatePagerAdapter(FragmentManager fm) {
        super(fm);
    }
}
