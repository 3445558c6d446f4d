/*
 * Hosts the three tabs in the view pager supplied by the base class and wires the adapter into it
 * in setupPages. It registers itself as the pager's listener, and only a_ does work, reporting
 * each selected position as a screen view. C asks the host activity to switch list navigation on,
 * and showStartAppBanner reloads two of the pages through the fragments held by the adapter.
 */
package ch.papers.policeLight.ui.tabs;

import android.support.v4.view.ViewPager;

import ch.papers.policeLight.helpers.Analytics;
import ch.papers.policeLight.helpers.BaseViewPagerFragment;
import ch.papers.policeLight.ui.HostActivity;

public class TabsFragment extends BaseViewPagerFragment implements ViewPager.f {

    public SectionsPagerAdapter pagerAdapter;

    @Override
    protected void setupPages() {

        pagerAdapter = new SectionsPagerAdapter(q(), n().getBaseContext());

        // Set up the ViewPager with the sections adapter.
        viewPager.setAdapter(pagerAdapter);
        // Without this registration a_ would never run, and no screen would be tracked.
        viewPager.a(this);
    }

    @Override
    public void C() {
        super.C();
        ((HostActivity) n()).setListNavigation(true);
    }

    /**
     * Reloads only the sound and animation pages; the light page is left as it is.
     */
    public void showStartAppBanner() {
        // pagerAdapter stays null until setupPages has run, so an earlier call does nothing.
        if (pagerAdapter != null) {
            if (pagerAdapter.soundFragment != null) {
                pagerAdapter.soundFragment.refresh();
            }
            if (pagerAdapter.animationFragment != null) {
                pagerAdapter.animationFragment.refresh();
            }
        }
    }

    @Override
    public void a(int position, float positionOffset, int positionOffsetPixels) {

    }

    @Override
    public void a_(int position) {
        // Positions follow the adapter's order (0 sound, 1 light, 2 animation); any other value is
        // not tracked.
        switch (position) {
            case 0:
                Analytics.trackScreen(n(), "SOUND");
                break;
            case 1:
                Analytics.trackScreen(n(), "LIGHT");
                break;
            case 2:
                Analytics.trackScreen(n(), "ANIMATION");
                break;

        }
    }

    @Override
    public void b(int state) {

    }


}
