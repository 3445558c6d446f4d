/*
 * Encodes typed text to Morse as it is typed, and offers a menu item that flashes it in
 * LightActivity. afterTextChanged encodes the whole input with a MorseCodec built from
 * AdConstants, and the watcher is attached in onStart, after onCreateView has found the views. The
 * menu is cleared and filled with the morse menu, whose encode item starts LightActivity in MORSE
 * mode with the typed input as both caption and text.
 */
package ch.papers.policeLight.ui.encoder;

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
import android.widget.EditText;
import android.widget.TextView;

import ch.papers.firefighter.R;
import ch.papers.policeLight.helpers.AdConstants;
import ch.papers.policeLight.ui.LightActivity;
import ch.papers.policeLight.ui.morse.MorseCodec;

public class MorseEncoderFragment extends Fragment implements TextWatcher {

    private MorseCodec codec = new MorseCodec(
            AdConstants.morseSpeed,
            AdConstants.morseDotMs,
            AdConstants.morseDashMs,
            AdConstants.morseSymbolGapMs,
            AdConstants.morseLetterGapMs,
            AdConstants.morseOnColor
    );

    private TextView encodedText;
    private EditText encodeInput;

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        View v = inflater.inflate(R.layout.fragment_morse_encoder, container, false);

        encodedText = (TextView) v.findViewById(R.id.txtEncodedText);
        encodeInput = (EditText) v.findViewById(R.id.etEncodeText);

        return v;
    }

    @Override
    public void onStart() {
        super.onStart();
        setHasOptionsMenu(true);

        encodeInput.addTextChangedListener(this);
    }

    @Override
    public void onCreateOptionsMenu(Menu menu, MenuInflater inflater) {
        super.onCreateOptionsMenu(menu, inflater);
        // Clearing first means only the morse menu items appear while this fragment is shown.
        menu.clear();
        inflater.inflate(R.menu.morse, menu);
    }

    @Override
    public boolean onOptionsItemSelected(MenuItem item) {
        switch (item.getItemId()) {
            case R.id.menu_morse_encode:
                Intent i = new Intent(getActivity(), LightActivity.class);
                i.putExtra("mode", LightActivity.Mode.MORSE);
                i.putExtra("caption", encodeInput.getText().toString());
                // The typed plain text is sent, not the encoded pattern shown on screen.
                i.putExtra("text", encodeInput.getText().toString());
                startActivity(i);
                break;
        }
        return super.onOptionsItemSelected(item);
    }

    @Override
    public void afterTextChanged(Editable s) {
        // The whole input is encoded again on each change, so the output always matches the
        // current text.
        String str = s.toString();
        String result = codec.encode(str);
        encodedText.setText(result);
    }

    @Override
    public void beforeTextChanged(CharSequence s, int start, int count, int after) {
    }

    @Override
    public void onTextChanged(CharSequence s, int start, int before, int count) {
    }
}
