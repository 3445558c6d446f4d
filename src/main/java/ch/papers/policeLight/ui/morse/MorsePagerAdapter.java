/*
 * Supplies the three Morse pages (alphabet, encoder and decoder) to a ViewPager, along with titles
 * read from string resources through the stored Context.
 */
package ch.papers.policeLight.ui.morse;

import android.app.FragmentManager;
import android.content.Context;
import android.support.v4.app.Fragment;
import android.support.v4.app.FragmentStatePagerAdapter;

import ch.papers.firefighter.R;
import ch.papers.policeLight.ui.alphabet.AlphabetFragment;
import ch.papers.policeLight.ui.decoder.MorseDecoderFragment;
import ch.papers.policeLight.ui.encoder.MorseEncoderFragment;

public class MorsePagerAdapter extends FragmentStatePagerAdapter {

    Context context;
    AlphabetFragment alphabetFragment;
    MorseEncoderFragment encoderFragment;
    MorseDecoderFragment decoderFragment;

    public MorsePagerAdapter(FragmentManager fm, Context c) {
        super(fm);
        context = c;
        // Each page fragment is created once here, and getItem returns that same instance every
        // time its position is requested.
        alphabetFragment = new AlphabetFragment();
        encoderFragment = new MorseEncoderFragment();
        decoderFragment = new MorseDecoderFragment();
    }

    @Override
    public Fragment getItem(int position) {
        Fragment fragment = null;
        switch (position) {
            case 0:
                fragment = alphabetFragment;
                break;
            case 1:
                fragment = encoderFragment;
                break;
            case 2:
                fragment = decoderFragment;
                break;
            // Positions outside 0 to 2 fall back to the encoder page.
            default:
                fragment = encoderFragment;
                break;
        }
        return fragment;
    }

    @Override
    public int getCount() {
        // This count must match the number of cases handled in getItem and getPageTitle.
        return 3;
    }

    @Override
    public CharSequence getPageTitle(int position) {
        // Positions outside 0 to 2 keep this default, which is returned as "TITLE" after
        // uppercasing.
        String title = "title";
        switch (position) {
            case 0: title = context.getResources().getString(R.string.alphabet); break;
            case 1: title = context.getResources().getString(R.string.encoder); break;
            case 2: title = context.getResources().getString(R.string.decoder); break;
        }
        return title.toUpperCase();
    }
}
