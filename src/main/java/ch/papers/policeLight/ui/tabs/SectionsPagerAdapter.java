/*
 * Supplies three tab pages to a pager, mapping position 0 to sound, 1 to light and 2 to animation,
 * with matching upper-cased titles. All three fragments are built once in the constructor, and the
 * same instances are returned on every request. Because the instances are fixed, TabsFragment can
 * reach them through the fields to refresh them.
 */
package ch.papers.policeLight.ui.tabs;

import android.app.FragmentManager;
import android.content.Context;
import android.support.v4.app.Fragment;
import android.support.v4.app.FragmentPagerAdapter;

import ch.papers.firefighter.R;
import ch.papers.policeLight.ui.tabs.animation.AnimationFragment;
import ch.papers.policeLight.ui.tabs.light.LightFragment;
import ch.papers.policeLight.ui.sound.SoundFragment;

public class SectionsPagerAdapter extends FragmentPagerAdapter {

    Context context;
    LightFragment lightFragment;
    AnimationFragment animationFragment;
    SoundFragment soundFragment;

    public SectionsPagerAdapter(FragmentManager fm, Context context) {
        super(fm);
        this.context = context;
        lightFragment = new LightFragment();
        animationFragment = new AnimationFragment();
        soundFragment = new SoundFragment();
    }

    /**
     * Any position other than 0 or 2, including an out-of-range one, falls through to the light
     * fragment.
     */
    @Override
    public Fragment getItem(int position) {
        switch (position) {
            case 0:
                return soundFragment;

            case 2:
                return animationFragment;
            case 1:
            default:
                return lightFragment;
        }
    }

    @Override
    public int getCount() {
        // Must agree with the three positions handled in getItem and getPageTitle.
        return 3;
    }

    @Override
    public CharSequence getPageTitle(int position) {
        // The initial value is never returned, because every branch below overwrites it.
        String title = "title";

        switch (position) {
            case 0:
                title = context.getResources().getString(R.string.sound);
                break;
            case 2:
                title = context.getResources().getString(R.string.animation);
                break;
            case 1:
            default:
                title = context.getResources().getString(R.string.light);
                break;
        }

        // toUpperCase without an argument uses the device's default locale.
        return title.toUpperCase();
    }

}
