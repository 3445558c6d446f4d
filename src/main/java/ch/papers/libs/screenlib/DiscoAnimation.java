/*
 * Builds a random flashing color sequence of 100 groups. Each group is a 600 ms black pause
 * followed by zero to four flashes of one random flashy color, 40 ms each, and every flash is
 * followed by a 90 ms black gap. randColor picks colors from brightness bands, and shuffleArray
 * moves the bright channel to a random position. Both draw from one shared Random.
 */
package ch.papers.libs.screenlib;

import android.graphics.Color;

import java.util.Random;

public class DiscoAnimation extends Animation{
    /**
     * These two instances are added many times, so every black pause in the list refers to the
     * same object.
     */
    public static final transient Blink LONG_BLACK = new Blink(Color.BLACK, 600), SHORT_BLACK=new Blink(Color.BLACK, 90);

    public enum ColorRange {DARK, MIDDLE, BRIGHT, FLASHY, ALL};

    /** Shared by randColor and shuffleArray, so calls within the same millisecond still differ. */
    private static final Random RANDOM = new Random();

    public DiscoAnimation(String caption) {
        super(caption);

        // Seeded from the clock and used only for the group lengths; the colors come from RANDOM.
        Random rand = new Random(System.currentTimeMillis());
        for(int disco = 0; disco < 100; disco++){
            // nextInt(5) gives 0 to 4 flashes. With 0 the group is only the long black pause.
            int cnt = rand.nextInt(5);
            // One color is chosen per group, so all flashes in a group match.
            Blink currentBlink = new Blink(randColor(ColorRange.FLASHY), 40);
            super.addBlink(LONG_BLACK);

            for(int i = 0; i < cnt ; i++){
                super.addBlink(currentBlink);
                super.addBlink(SHORT_BLACK);
            }
        }
    }

    /**
     * Returns a shuffled copy and leaves the input unchanged. It makes one round per element, and
     * each round swaps two random positions, which may be the same position.
     */
    public static int[] shuffleArray(int[] array){
        Random rand = RANDOM;
        int[] shuffledArray = array.clone();
        for (int i = 0; i < shuffledArray.length; i++) {
            int randomIndexToSwap = rand.nextInt(shuffledArray.length);
            int otherIndexToSwap = rand.nextInt(shuffledArray.length);
            int temp = shuffledArray[randomIndexToSwap];
            shuffledArray[randomIndexToSwap] = shuffledArray[otherIndexToSwap];
            shuffledArray[otherIndexToSwap] = temp;
        }
        return shuffledArray;
    }

    public static int randColor(ColorRange range) {
        Random rand = RANDOM;
        int color = 0;
        switch(range){
            case DARK:
                // nextInt(86) gives 0-85 per channel. MIDDLE shifts this to 85-170 and BRIGHT to
                // 170-255.
                color = Color.rgb(rand.nextInt(86),
                        rand.nextInt(86),
                        rand.nextInt(86));
                break;
            case MIDDLE:
                color = Color.rgb(rand.nextInt(86)+85,
                        rand.nextInt(86)+85,
                        rand.nextInt(86)+85);
                break;
            case BRIGHT:
                color = Color.rgb(rand.nextInt(86)+170,
                        rand.nextInt(86)+170,
                        rand.nextInt(86)+170);
                break;
            case FLASHY:
                // One channel is forced to 170-255 and the other two are free. Shuffling puts the
                // bright value on a random channel, so {200, 10, 30} may come out red, green or
                // blue dominant.
                int[] color_array = {rand.nextInt(86)+170,
                        rand.nextInt(256),
                        rand.nextInt(256)};
                int[] shuffled_array = shuffleArray(color_array);
                color = Color.rgb(shuffled_array[0], shuffled_array[1], shuffled_array[2]);
                break;
            case ALL:
                color = Color.rgb(rand.nextInt(256),
                        rand.nextInt(256),
                        rand.nextInt(256));
                break;
        }
        return color;
    }
}
