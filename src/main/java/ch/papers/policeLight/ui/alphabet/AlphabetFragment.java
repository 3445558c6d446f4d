/*
 * Shows the Morse alphabet as a list and shows no options menu items while it is visible.
 * onCreateView inflates the list layout, and onStart builds a MorseCodec from the AdConstants
 * settings and binds its character list to an AlphabetAdapter, which uses the same codec to look
 * up each pattern.
 */
package ch.papers.policeLight.ui.alphabet;

import android.os.Bundle;
import android.support.v4.app.ListFragment;
import android.view.LayoutInflater;
import android.view.Menu;
import android.view.MenuInflater;
import android.view.View;
import android.view.ViewGroup;

import ch.papers.firefighter.R;
import ch.papers.policeLight.helpers.AdConstants;
import ch.papers.policeLight.ui.morse.MorseCodec;

public class AlphabetFragment extends ListFragment {

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        View v = inflater.inflate(R.layout.fragment_list, container, false);
        return v;
    }

    @Override
    public void onStart() {
        super.onStart();

        setHasOptionsMenu(true);

        // A new codec and adapter are built on every start, so the list uses the AdConstants
        // values current at that moment.
        MorseCodec codec = new MorseCodec(
                AdConstants.morseSpeed,
                AdConstants.morseDotMs,
                AdConstants.morseDashMs,
                AdConstants.morseSymbolGapMs,
                AdConstants.morseLetterGapMs,
                AdConstants.morseOnColor
        );

        AlphabetAdapter adapter = new AlphabetAdapter(getActivity(), R.layout.item_animationlist, codec.getCharacters(), codec);
        setListAdapter(adapter);
    }

    @Override
    public void onCreateOptionsMenu(Menu menu, MenuInflater inflater) {
        // Clearing removes any items already in the menu, so this list screen shows no actions.
        menu.clear();
    }
}
