/*
 * Lets the user tap out Morse symbols with buttons and shows the decoded text as it changes.
 * Button clicks edit the encode text view, and each change fires afterTextChanged, which runs the
 * whole string through a MorseCodec built from AdConstants and shows the result. Listeners are
 * attached in onStart, after onCreateView has found the views. A menu_morse_encode selection
 * starts LightActivity in MORSE mode with the decoded text.
 */
package ch.papers.policeLight.ui.decoder;

import android.content.Intent;
import android.os.Bundle;
import android.support.v4.app.Fragment;
import android.text.Editable;
import android.text.TextWatcher;
import android.view.LayoutInflater;
import android.view.Menu;
import android.view.MenuInflater;
import android.view.MenuItem;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.TextView;

import ch.papers.firefighter.R;
import ch.papers.policeLight.helpers.AdConstants;
import ch.papers.policeLight.ui.LightActivity;
import ch.papers.policeLight.ui.morse.MorseCodec;

public class MorseDecoderFragment extends Fragment implements TextWatcher, View.OnClickListener {

    /**
     * Built once per fragment from the AdConstants values at that moment.
     */
    private MorseCodec codec = new MorseCodec(
            AdConstants.morseSpeed,
            AdConstants.morseDotMs,
            AdConstants.morseDashMs,
            AdConstants.morseSymbolGapMs,
            AdConstants.morseLetterGapMs,
            AdConstants.morseOnColor
    );

    private Button clearButton;
    private Button deleteButton;
    private Button spaceButton;
    private Button newWordButton;
    private Button longButton;
    private Button shortButton;
    private TextView decodedText;
    private TextView encodeText;

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        View v = inflater.inflate(R.layout.fragment_morse_decoder, container, false);

        clearButton = (Button) v.findViewById(R.id.btnMorseClear);
        deleteButton = (Button) v.findViewById(R.id.btnMorseDelete);
        spaceButton = (Button) v.findViewById(R.id.btnMorseSpace);
        newWordButton = (Button) v.findViewById(R.id.btnMorseNewWord);
        longButton = (Button) v.findViewById(R.id.btnMorseLong);
        shortButton = (Button) v.findViewById(R.id.btnMorseShort);
        decodedText = (TextView) v.findViewById(R.id.txtDecodedText);
        encodeText = (TextView) v.findViewById(R.id.txtEncodeText);

        return v;
    }

    @Override
    public void onStart() {
        super.onStart();
        setHasOptionsMenu(true);

        // The views found in onCreateView must exist before this point, since the listeners are
        // attached to them here.
        encodeText.addTextChangedListener(this);
        shortButton.setOnClickListener(this);
        longButton.setOnClickListener(this);
        newWordButton.setOnClickListener(this);
        spaceButton.setOnClickListener(this);
        deleteButton.setOnClickListener(this);
        clearButton.setOnClickListener(this);
    }

    @Override
    public void onCreateOptionsMenu(Menu menu, MenuInflater inflater) {
        super.onCreateOptionsMenu(menu, inflater);
        // Clearing after the super call leaves the menu empty for this screen.
        menu.clear();
    }

    @Override
    public boolean onOptionsItemSelected(MenuItem item) {

        switch (item.getItemId()) {
            case R.id.menu_morse_encode:
                Intent i = new Intent(getActivity(), LightActivity.class);
                i.putExtra("mode", LightActivity.Mode.MORSE);
                // Both the caption and the text extra are the decoded text.
                i.putExtra("caption", decodedText.getText().toString());
                i.putExtra("text", decodedText.getText().toString());
                startActivity(i);
                break;
        }

        // Every selection, handled or not, also goes to the superclass.
        return super.onOptionsItemSelected(item);
    }

    @Override
    public void afterTextChanged(Editable s) {
        // The whole string is decoded on each change, so deletions and clears update the result as
        // well as additions.
        String str = s.toString();
        String result = codec.decode(str);
        decodedText.setText(result);
    }

    @Override
    public void beforeTextChanged(CharSequence s, int start, int count, int after) {

    }

    @Override
    public void onTextChanged(CharSequence s, int start, int before, int count) {

    }

    @Override
    public void onClick(View v) {
        // Each button rebuilds the text from its current value; setText then fires
        // afterTextChanged, so decoding follows every click.
        String str = encodeText.getText().toString();
        switch (v.getId()) {
            case R.id.btnMorseShort:
                // The short symbol added is the middle dot character, not a full stop.
                encodeText.setText(str + "·");
                break;
            case R.id.btnMorseLong:
                encodeText.setText(str + "-");
                break;
            case R.id.btnMorseSpace:
                encodeText.setText(str + " ");
                break;
            case R.id.btnMorseNewWord:
                // A word break adds a slash with a space on each side, so it also ends the letter
                // before it.
                encodeText.setText(str + " / ");
                break;
            case R.id.btnMorseDelete:
                // Deleting removes one character, so undoing a word break takes three presses; on
                // empty text nothing happens.
                if (str.length() > 0) {
                    encodeText.setText(str.subSequence(0, str.length() - 1));
                }
                break;
            case R.id.btnMorseClear:
                encodeText.setText("");
                break;
        }
    }
}
