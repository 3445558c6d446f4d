package ch.papers.policeLight.ui.morse;

import android.support.v4.view.ViewPager;

import ch.papers.firefighter.R;
import ch.papers.policeLight.helpers.Analytics;
import ch.papers.policeLight.helpers.BaseViewPagerFragment;
import ch.papers.policeLight.ui.HostActivity;

/**
 * This fragment hosts the Morse pager and records an analytics screen event each time the selected
 * page changes.
 */
public class MorseFragment extends BaseViewPagerFragment implements ViewPager.f {

    public MorsePagerAdapter pagerAdapter;

    @Override
    public void C() {
        super.C();
        ((HostActivity)n()).setNavigationMode(R.string.morse);
    }

    @Override
    protected void setupPages() {
        // The adapter is rebuilt every time setupPages runs, so each call also creates new page
        // fragments.
        pagerAdapter = new MorsePagerAdapter(q(), n().getBaseContext());
        viewPager.setAdapter(pagerAdapter);
        // This fragment registers itself as the page listener, so a_ receives page changes.
        viewPager.a(this);
    }

    @Override
    public void a_(int position) {
        // The screen names must stay in the same order as the adapter's pages.
        switch (position) {
            case 0: Analytics.trackScreen(n(), "ALPHABET"); break;
            case 1: Analytics.trackScreen(n(), "ENCODER"); break;
            case 2: Analytics.trackScreen(n(), "DECODER"); break;
        }
    }

    @Override
    public void a(int position, float positionOffset, int positionOffsetPixels) { }

    @Override
    public void b(int state) { }
}
