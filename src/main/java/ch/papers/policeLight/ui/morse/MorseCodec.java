/*
 * Converts text to and from Morse code using a table that maps letters, digits and punctuation to
 * lists of short and long tones. The constructor fixes the timing values and fills the table.
 * buildAnimation turns text into a series of lit and dark Blink entries, and encode writes the
 * same tones as dots and dashes. decode maps such a string back to characters by searching that
 * same table, while getCharacters and getPattern expose the table for display. The keys are
 * lowercase single-character strings, and buildAnimation and encode lowercase their input to
 * match.
 */
package ch.papers.policeLight.ui.morse;

import android.graphics.Color;

import ch.papers.libs.screenlib.Animation;
import ch.papers.libs.screenlib.Blink;

import java.util.ArrayList;
import java.util.Iterator;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Map;

public class MorseCodec {
    /**
     * The length of one signal in a character's code; SHORT is written as a dot and LONG as a
     * dash.
     */
    public enum Tone {
        SHORT,
        LONG
    }

    /**
     * Multiplier applied to every duration below when blinks are built, so 2 doubles each lit and
     * dark time. The only constructor always replaces these initial values.
     */
    private int speed = 1;
    private int dotLength = 60;
    private int dashLength = 120;
    /**
     * Dark pause after every tone, including the last tone of a character.
     */
    private int symbolGap = 30;
    /**
     * Dark pause after each character, also added once for each space, so at speed 1 a word break
     * lasts 30 + 120 + 120 = 270 after the final tone.
     */
    private int letterGap = 120;
    private int onColor = Color.WHITE;

    /**
     * LinkedHashMap keeps insertion order, which fixes both the order getCharacters returns and
     * the order decode searches. The field is public and mutable, so any change to it affects
     * every method here.
     */
    public Map<String, ArrayList<Tone>> codes = new LinkedHashMap<>();

    public MorseCodec(int speed, int dotLength, int dashLength, int symbolGap, int letterGap, int onColor) {
        this.speed = speed;
        this.dotLength = dotLength;
        this.dashLength = dashLength;
        this.symbolGap = symbolGap;
        this.letterGap = letterGap;
        this.onColor = onColor;

        // Each sequence is built by an anonymous ArrayList subclass with an instance initializer;
        // list equals still compares element by element, which decode relies on.
        codes.put("a", new ArrayList<Tone>() {{ add(Tone.SHORT); add(Tone.LONG); }});
        codes.put("b", new ArrayList<Tone>() {{ add(Tone.LONG); add(Tone.SHORT); add(Tone.SHORT); add(Tone.SHORT); }});
        codes.put("c", new ArrayList<Tone>() {{ add(Tone.LONG); add(Tone.SHORT); add(Tone.LONG); add(Tone.SHORT); }});
        codes.put("d", new ArrayList<Tone>() {{ add(Tone.LONG); add(Tone.SHORT); add(Tone.SHORT); }});
        codes.put("e", new ArrayList<Tone>() {{ add(Tone.SHORT); }});
        codes.put("f", new ArrayList<Tone>() {{ add(Tone.SHORT); add(Tone.SHORT); add(Tone.LONG); add(Tone.SHORT); }});
        codes.put("g", new ArrayList<Tone>() {{ add(Tone.LONG); add(Tone.LONG); add(Tone.SHORT); }});
        codes.put("h", new ArrayList<Tone>() {{ add(Tone.SHORT); add(Tone.SHORT); add(Tone.SHORT); add(Tone.SHORT); }});
        codes.put("i", new ArrayList<Tone>() {{ add(Tone.SHORT); add(Tone.SHORT); }});
        codes.put("j", new ArrayList<Tone>() {{ add(Tone.SHORT); add(Tone.LONG); add(Tone.LONG); add(Tone.LONG); }});
        codes.put("k", new ArrayList<Tone>() {{ add(Tone.LONG); add(Tone.SHORT); add(Tone.LONG); }});
        codes.put("l", new ArrayList<Tone>() {{ add(Tone.SHORT); add(Tone.LONG); add(Tone.SHORT); add(Tone.SHORT); }});
        codes.put("m", new ArrayList<Tone>() {{ add(Tone.LONG); add(Tone.LONG); }});
        codes.put("n", new ArrayList<Tone>() {{ add(Tone.LONG); add(Tone.SHORT); }});
        codes.put("o", new ArrayList<Tone>() {{ add(Tone.LONG); add(Tone.LONG); add(Tone.LONG); }});
        codes.put("p", new ArrayList<Tone>() {{ add(Tone.SHORT); add(Tone.LONG); add(Tone.LONG); add(Tone.SHORT); }});
        codes.put("q", new ArrayList<Tone>() {{ add(Tone.LONG); add(Tone.LONG); add(Tone.SHORT); add(Tone.LONG); }});
        codes.put("r", new ArrayList<Tone>() {{ add(Tone.SHORT); add(Tone.LONG); add(Tone.SHORT); }});
        codes.put("s", new ArrayList<Tone>() {{ add(Tone.SHORT); add(Tone.SHORT); add(Tone.SHORT); }});
        codes.put("t", new ArrayList<Tone>() {{ add(Tone.LONG); }});
        codes.put("u", new ArrayList<Tone>() {{ add(Tone.SHORT); add(Tone.SHORT); add(Tone.LONG); }});
        codes.put("v", new ArrayList<Tone>() {{ add(Tone.SHORT); add(Tone.SHORT); add(Tone.SHORT); add(Tone.LONG); }});
        codes.put("w", new ArrayList<Tone>() {{ add(Tone.SHORT); add(Tone.LONG); add(Tone.LONG); }});
        codes.put("x", new ArrayList<Tone>() {{ add(Tone.LONG); add(Tone.SHORT); add(Tone.SHORT); add(Tone.LONG); }});
        codes.put("y", new ArrayList<Tone>() {{ add(Tone.LONG); add(Tone.SHORT); add(Tone.LONG); add(Tone.LONG); }});
        codes.put("z", new ArrayList<Tone>() {{ add(Tone.LONG); add(Tone.LONG); add(Tone.SHORT); add(Tone.SHORT); }});
        codes.put("0", new ArrayList<Tone>() {{ add(Tone.LONG); add(Tone.LONG); add(Tone.LONG); add(Tone.LONG); add(Tone.LONG); }});
        codes.put("1", new ArrayList<Tone>() {{ add(Tone.SHORT); add(Tone.LONG); add(Tone.LONG); add(Tone.LONG); add(Tone.LONG); }});
        codes.put("2", new ArrayList<Tone>() {{ add(Tone.SHORT); add(Tone.SHORT); add(Tone.LONG); add(Tone.LONG); add(Tone.LONG); }});
        codes.put("3", new ArrayList<Tone>() {{ add(Tone.SHORT); add(Tone.SHORT); add(Tone.SHORT); add(Tone.LONG); add(Tone.LONG); }});
        codes.put("4", new ArrayList<Tone>() {{ add(Tone.SHORT); add(Tone.SHORT); add(Tone.SHORT); add(Tone.SHORT); add(Tone.LONG); }});
        codes.put("5", new ArrayList<Tone>() {{ add(Tone.SHORT); add(Tone.SHORT); add(Tone.SHORT); add(Tone.SHORT); add(Tone.SHORT); }});
        codes.put("6", new ArrayList<Tone>() {{ add(Tone.LONG); add(Tone.SHORT); add(Tone.SHORT); add(Tone.SHORT); add(Tone.SHORT); }});
        codes.put("7", new ArrayList<Tone>() {{ add(Tone.LONG); add(Tone.LONG); add(Tone.SHORT); add(Tone.SHORT); add(Tone.SHORT); }});
        codes.put("8", new ArrayList<Tone>() {{ add(Tone.LONG); add(Tone.LONG); add(Tone.LONG); add(Tone.SHORT); add(Tone.SHORT); }});
        codes.put("9", new ArrayList<Tone>() {{ add(Tone.LONG); add(Tone.LONG); add(Tone.LONG); add(Tone.LONG); add(Tone.SHORT); }});

        codes.put(".", new ArrayList<Tone>() {{ add(Tone.SHORT); add(Tone.LONG); add(Tone.SHORT); add(Tone.LONG); add(Tone.SHORT); add(Tone.LONG); }});
        codes.put(",", new ArrayList<Tone>() {{ add(Tone.LONG); add(Tone.LONG); add(Tone.SHORT); add(Tone.SHORT); add(Tone.LONG); add(Tone.LONG); }});
        codes.put("?", new ArrayList<Tone>() {{ add(Tone.SHORT); add(Tone.SHORT); add(Tone.LONG); add(Tone.LONG); add(Tone.SHORT); add(Tone.SHORT); }});
        codes.put("!", new ArrayList<Tone>() {{ add(Tone.SHORT); add(Tone.SHORT); add(Tone.LONG); add(Tone.LONG); add(Tone.SHORT); }});
        codes.put(":", new ArrayList<Tone>() {{ add(Tone.LONG); add(Tone.LONG); add(Tone.LONG); add(Tone.SHORT); add(Tone.SHORT); add(Tone.SHORT); }});
        codes.put("\"", new ArrayList<Tone>() {{ add(Tone.SHORT); add(Tone.LONG); add(Tone.SHORT); add(Tone.SHORT); add(Tone.LONG); add(Tone.SHORT); }});
        codes.put("'", new ArrayList<Tone>() {{ add(Tone.SHORT); add(Tone.LONG); add(Tone.LONG); add(Tone.LONG); add(Tone.LONG); add(Tone.SHORT); }});
        codes.put("=", new ArrayList<Tone>() {{ add(Tone.LONG); add(Tone.SHORT); add(Tone.SHORT); add(Tone.SHORT); add(Tone.LONG); }});
    }

    /**
     * Builds a blink animation that flashes the given text in Morse code.
     */
    public Animation buildAnimation(String name, String text) {
        Animation animation = new Animation(name);
        ArrayList<Blink> blinks = new ArrayList<>();

        // Trimming drops leading and trailing spaces, so they produce no blinks, and lowercasing
        // lets uppercase input match the keys.
        for (char c : text.trim().toLowerCase().toCharArray()) {

            // Add space between words
            if (String.valueOf(c).equalsIgnoreCase(" ")) {
                blinks.add(new Blink(Color.BLACK, speed*letterGap));
                continue;
            }

            // Other characters with no entry in codes add no blinks at all.
            if (codes.containsKey(String.valueOf(c))) {
                for (Tone tone : codes.get(String.valueOf(c))) {

                    // Each tone adds a lit blink followed by a dark symbolGap; for "a" at speed 2
                    // this gives lit 120, dark 60, lit 240, dark 60, then the letter gap of 240.
                    if (tone == Tone.LONG) {
                        blinks.add(new Blink(onColor, speed * dashLength));
                    }
                    else if(tone == Tone.SHORT) {
                        blinks.add(new Blink(onColor, speed * dotLength));
                    }
                    blinks.add(new Blink(Color.BLACK, speed*symbolGap));
                }
                // Add space between letters
                blinks.add(new Blink(Color.BLACK, speed*letterGap));
            }
        }
        // An empty text, or one whose characters are all missing from the table, gives an
        // animation with no blinks.
        animation.addBlinks(blinks);
        return animation;
    }

    /**
     * Writes a space after each known character and " / " for each space, and skips unknown
     * characters; "ab m" becomes "·- -···  / -- " with a trailing space, which decode reads back
     * as "ab m".
     */
    public String encode(String text) {
        StringBuilder result = new StringBuilder();
        for (char c : text.trim().toLowerCase().toCharArray()) {
            if (codes.containsKey(String.valueOf(c))) {
                for (Tone tone : codes.get(String.valueOf(c))) {
                    if (tone == Tone.LONG) {
                        result.append("-");
                    }
                    else if(tone == Tone.SHORT) {
                        result.append("·");
                    }
                }
                result.append(" ");
            }
            else if(String.valueOf(c).equalsIgnoreCase(" ")) {
                result.append(" / ");
            }
        }
        return result.toString();
    }

    /**
     * Splits on "/" into words and on single spaces into letters. Only '-' counts as LONG, and any
     * other symbol, such as '·' or '.', counts as SHORT. Each tone list is compared with the table
     * entries in insertion order, the first equal entry wins, and a list with no match becomes
     * "?".
     */
    public String decode(String text) {
        // Empty input is returned as is; any other input goes through the splits below.
        if (text.length() == 0) return text;
        StringBuilder result = new StringBuilder();
        String[] words = text.split("/");

        for (String str : words) {
            // Decode each letter
            String[] letters = str.trim().split(" ");

            for (String letter : letters) {
                // Decode each symbol
                char[] symbols = letter.toCharArray();
                ArrayList<Tone> tones = new ArrayList<>();
                for (char symbol : symbols) {
                    if (String.valueOf(symbol).equalsIgnoreCase("-")) {
                        tones.add(Tone.LONG);
                    }
                    else {
                        tones.add(Tone.SHORT);
                    }
                }
                boolean match = false;
                Iterator<Map.Entry<String, ArrayList<Tone>>> iterator = codes.entrySet().iterator();
                while (iterator.hasNext()) {
                    Map.Entry<String, ArrayList<Tone>> entry = iterator.next();
                    if (entry.getValue().equals(tones)) {
                        result.append(entry.getKey());
                        match = true;
                        break;
                    }
                }
                if (!match) {
                    result.append("?");
                }
            }
            // One space follows each word, and the final trim removes the last one, so decoded
            // words come out separated by single spaces.
            result.append(" ");
        }
        return result.toString().trim();
    }

    /**
     * Returns a new list of the keys in table order: a to z, 0 to 9, then the punctuation marks;
     * changing the list leaves the table unchanged.
     */
    public List<String> getCharacters() {
        return new ArrayList<String>(codes.keySet());
    }

    /**
     * The char is not lowercased here, so 'A' gives "?" while 'a' gives "·-"; any character
     * without an entry gives "?".
     */
    public String getPattern(char ch) {
        String result = "";
        if (codes.containsKey(String.valueOf(ch))) {
            for (Tone tone : codes.get(String.valueOf(ch))) {
                if (tone == Tone.LONG) {
                    result += "-";
                }
                else if(tone == Tone.SHORT) {
                    result += "·";
                }
            }
        }
        else {
            return "?";
        }
        return result;
    }
}
