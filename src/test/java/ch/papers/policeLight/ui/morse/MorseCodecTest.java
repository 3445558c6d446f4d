/*
 * Checks MorseCodec alone: encode lower-cases text, drops characters without a code and ends each
 * letter with a space; decode reverses it; buildAnimation turns the code into red and black
 * blinks.
 */
package ch.papers.policeLight.ui.morse;

import static org.junit.Assert.assertEquals;

import ch.papers.libs.screenlib.Animation;
import ch.papers.libs.screenlib.Blink;

import org.junit.Test;

public class MorseCodecTest {
    private static final int BLACK = 0xFF000000, RED = 0xFFFF0000;
    /**
     * The blink times asserted below are these values doubled, in step with the leading 2: 10 and
     * 30 become on20 and on60, and 5 and 40 become off10 and off80.
     */
    private final MorseCodec codec = new MorseCodec(2, 10, 30, 5, 40, RED);

    @Test
    public void encodeLowerCasesTrimsSeparatesWordsAndDropsUnknown() {
        assertEquals("··· --- ··· ", codec.encode("SOS"));
        // Outer blanks vanish, and the word break adds "/ " after the letter's own trailing space,
        // hence the double space.
        assertEquals("·-  / -··· ", codec.encode("  a b "));
        // "#", "ä" and "-" have no code and are dropped without a placeholder.
        assertEquals("··- ·- ", codec.encode("u#ä-a"));
        assertEquals("", codec.encode(""));
    }

    @Test
    public void decodeReadsAnyNonDashAsDotAndUnknownGroupsAsQuestionMarks() {
        assertEquals("sos", codec.decode("··· --- ···"));
        assertEquals("u a", codec.decode("..- / .-"));
        // Seven dots match no letter, so that group decodes to "?".
        assertEquals("e?t", codec.decode("· ······· -"));
        assertEquals("?", codec.decode(" "));
        assertEquals("", codec.decode(""));
        // every character comes back from its own code, so no two codes are alike
        for (String c : codec.getCharacters()) {
            assertEquals(c, codec.decode(codec.encode(c)));
        }
    }

    @Test
    public void buildAnimationScalesToneAndGapTimesBySpeedAndDarkensBetweenLettersAndWords() {
        Animation animation = codec.buildAnimation("Caption", " E n# ");
        assertEquals("Caption", animation.getCaption());
        StringBuilder blinks = new StringBuilder();
        for (Blink b : animation.getBlinks()) {
            blinks.append(b.getColor() == RED ? "on" : b.getColor() == BLACK ? "off" : "?").append(b.getTime()).append(' ');
        }
        // For "E n#", E gives on20 off10 off80, the word break adds off80, n gives on60 off10 on20
        // off10 off80, and "#" adds nothing.
        assertEquals("on20 off10 off80 off80 on60 off10 on20 off10 off80 ", blinks.toString());
        assertEquals(0, codec.buildAnimation("none", "#%").getBlinks().size());
    }
}
