/*
 * Hosts the three tabs in the view pager supplied by the base class and wires the adapter into it
 * in setupPages. It registers itself as the pager's listener, and only onPageSelected does work,
 * reporting each selected position as a screen view. onResume asks the host activity to switch list
 * navigation on, and refreshPages reloads two of the pages through the fragments held by the
 * adapter.
 */
package ch.papers.policeLight.ui.tabs;

import android.support.v4.view.ViewPager;

import ch.papers.policeLight.helpers.Analytics;
import ch.papers.policeLight.helpers.BaseViewPagerFragment;
import ch.papers.policeLight.ui.HostActivity;

public class TabsFragment extends BaseViewPagerFragment implements ViewPager.OnPageChangeListener {

    public SectionsPagerAdapter pagerAdapter;

    @Override
    protected void setupPages() {

        pagerAdapter = new SectionsPagerAdapter(getChildFragmentManager(), getActivity().getBaseContext());

        // Set up the ViewPager with the sections adapter.
        viewPager.setAdapter(pagerAdapter);
        // Without this registration onPageSelected would never run, and no screen would be tracked.
        viewPager.addOnPageChangeListener(this);
    }

    @Override
    public void onResume() {
        super.onResume();
        ((HostActivity) getActivity()).setListNavigation(true);
    }

    /**
     * Reloads only the sound and animation pages; the light page is left as it is.
     */
    public void refreshPages() {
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
    public void onPageScrolled(int position, float positionOffset, int positionOffsetPixels) {

    }

    @Override
    public void onPageSelected(int position) {
        // Positions follow the adapter's order (0 sound, 1 light, 2 animation); any other value is
        // not tracked.
        switch (position) {
            case 0:
                Analytics.trackScreen(getActivity(), "SOUND");
                break;
            case 1:
                Analytics.trackScreen(getActivity(), "LIGHT");
                break;
            case 2:
                Analytics.trackScreen(getActivity(), "ANIMATION");
                break;

        }
    }

    @Override
    public void onPageScrollStateChanged(int state) {

    }


}
