/*
 * Lists the Morse alphabet, one row per character, showing the character and its pattern as given
 * by the MorseCodec passed in. getView reuses a recycled row when the list supplies one, otherwise
 * it inflates item_alphabet, and then fills both text fields for the position.
 */
package ch.papers.policeLight.ui.alphabet;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ArrayAdapter;
import android.widget.TextView;

import ch.papers.firefighter.R;
import ch.papers.policeLight.ui.morse.MorseCodec;

import java.util.List;

public class AlphabetAdapter extends ArrayAdapter<String> {

    private List<String> letters;
    private MorseCodec codec;

    public AlphabetAdapter(Context context, int textViewResourceId, List<String> objects, MorseCodec codec) {
        super(context, textViewResourceId, objects);
        letters = objects;
        this.codec = codec;
    }

    @Override
    public View getView(int position, View convertView, ViewGroup parent) {
        View v = convertView;

        // A recycled view already holds the inflated row layout, so only a new row is inflated;
        // passing false for attachToRoot leaves it to the list to add the row.
        if (v == null) {
            LayoutInflater vi;
            vi = (LayoutInflater) getContext().getSystemService(Context.LAYOUT_INFLATER_SERVICE);
            v = vi.inflate(R.layout.item_alphabet, parent, false);
        }

        // Only the first character of each entry, lower-cased, is shown and looked up, so "A" and
        // "a" give the same row; an empty entry would make charAt(0) throw.
        char ch = letters.get(position).toLowerCase().charAt(0);

        TextView txtChar = (TextView) v.findViewById(R.id.txtMorseAlphabetChar);
        txtChar.setText(String.valueOf(ch));

        TextView txtCode = (TextView) v.findViewById(R.id.txtMorseAlphabetCode);
        txtCode.setText(codec.getPattern(ch));

        return v;
    }
}
