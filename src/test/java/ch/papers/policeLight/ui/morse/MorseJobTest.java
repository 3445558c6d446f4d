/*
 * Drives the Morse screens of HostActivity under Robolectric: the alphabet list, the live encoder
 * and its menu action, the decoder buttons, and the drawer's SOS entry. flashed() takes the intent
 * the host last started, checks that it asks LightActivity for MORSE mode, then builds that
 * activity and returns the animation it holds. Each test begins from Fresh.app(), so no state
 * carries over from earlier tests.
 */
package ch.papers.policeLight.ui.morse;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.content.Intent;
import android.widget.EditText;
import android.widget.TextView;

import ch.papers.firefighter.R;
import ch.papers.libs.screenlib.Animation;
import ch.papers.policeLight.ui.HostActivity;
import ch.papers.policeLight.ui.LightActivity;
import host.Fresh;
import host.Start;
import host.Taps;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.annotation.Config;
import org.robolectric.util.ReflectionHelpers;

@RunWith(RobolectricTestRunner.class)
@Config(shadows = Start.FdSoundPoolShadow.class, qualifiers = "h1000dp")
public class MorseJobTest {
    @Before
    public void fresh() throws Exception {
        Fresh.app();
    }

    private static Animation flashed(HostActivity host) {
        Intent light = shadowOf(host).getNextStartedActivity();
        assertEquals(LightActivity.Mode.MORSE, light.getSerializableExtra("mode"));
        // Reading LightActivity's private field checks exactly the animation the light would play,
        // not just the intent.
        return ReflectionHelpers.getField(Robolectric.buildActivity(LightActivity.class, light).setup().get(), "animation");
    }

    // Alphabet, live encoder + menu Encode, decoder buttons (delete on the empty field), drawer SOS.
    @Test
    public void alphabetEncoderDecoderAndSos() {
        HostActivity host = Start.startHost().get();
        Taps.drawer(host, "Morse");
        Taps.tap(host, "ALPHABET");
        assertTrue(Start.screen(host.getWindow().getDecorView()).contains("TextView: d\nTextView: -··\n"));

        Taps.tap(host, "ENCODER");
        ((EditText) host.findViewById(R.id.etEncodeText)).setText("Sos 2");
        // Encoding follows each text change, lower-cases the text and codes digits too, so "2"
        // becomes "··---".
        assertEquals("··· --- ···  / ··--- ", ((TextView) host.findViewById(R.id.txtEncodedText)).getText().toString());
        shadowOf(host).clickMenuItem(R.id.menu_morse_encode);
        Animation sos2 = flashed(host);
        // "sos 2" has 14 tones, each followed by a short gap, plus 4 letter gaps and 1 word gap:
        // 14 + 14 + 4 + 1 = 33 blinks.
        assertEquals(33, sos2.getBlinks().size());
        // The terms are 8 dots, 6 dashes, 14 gaps after tones, and 5 longer gaps (4 after letters
        // and 1 for the word).
        assertEquals(8 * 500 + 6 * 1000 + 14 * 1000 + 5 * 2000, sos2.getDuration());

        Taps.tap(host, "DECODER");
        // Delete on the still-empty field must leave it empty, as the text checked below shows.
        Taps.tap(host, "Delete");
        for (String button : new String[] {"Short ·", "Short ·", "Short ·", "Space", "Long –", "Long –", "Long –", "New word", "Short ·", "Short ·", "Long –"}) {
            Taps.tap(host, button);
        }
        // Space closes a letter, and New word inserts " / " between groups.
        assertEquals("··· --- / ··-", ((TextView) host.findViewById(R.id.txtEncodeText)).getText().toString());
        assertEquals("so u", ((TextView) host.findViewById(R.id.txtDecodedText)).getText().toString());

        Taps.drawer(host, "SOS");
        Animation sos = flashed(host);
        assertEquals("SOS", sos.getCaption());
        // SOS has 6 dots, 3 dashes, 9 gaps after tones and 3 letter gaps, one after each letter.
        assertEquals(6 * 500 + 3 * 1000 + 9 * 1000 + 3 * 2000, sos.getDuration());
    }
}
