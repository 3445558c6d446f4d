/*
 * Shows the Morse section as a pager whose three pages come from MorsePagerAdapter, and reports
 * each selected page to Analytics under a screen name.
 */
package ch.papers.policeLight.ui.morse;

import android.support.v4.view.ViewPager;

import ch.papers.firefighter.R;
import ch.papers.policeLight.helpers.Analytics;
import ch.papers.policeLight.helpers.BaseViewPagerFragment;
import ch.papers.policeLight.ui.HostActivity;

public class MorseFragment extends BaseViewPagerFragment implements ViewPager.OnPageChangeListener {

    public MorsePagerAdapter pagerAdapter;

    @Override
    public void onResume() {
        // The cast requires the hosting activity to be a HostActivity; any other activity causes a
        // ClassCastException.
        super.onResume();
        ((HostActivity)getActivity()).setNavigationMode(R.string.morse);
    }

    @Override
    protected void setupPages() {
        pagerAdapter = new MorsePagerAdapter(getChildFragmentManager(), getActivity().getBaseContext());
        viewPager.setAdapter(pagerAdapter);
        // This fragment registers itself as the page listener, so onPageSelected receives page
        // changes.
        viewPager.addOnPageChangeListener(this);
    }

    @Override
    public void onPageSelected(int position) {
        // Positions follow the adapter's page order of alphabet, encoder and decoder; any other
        // position records nothing.
        switch (position) {
            case 0: Analytics.trackScreen(getActivity(), "ALPHABET"); break;
            case 1: Analytics.trackScreen(getActivity(), "ENCODER"); break;
            case 2: Analytics.trackScreen(getActivity(), "DECODER"); break;
        }
    }

    @Override
    public void onPageScrolled(int position, float positionOffset, int positionOffsetPixels) { }

    @Override
    public void onPageScrollStateChanged(int state) { }
}
