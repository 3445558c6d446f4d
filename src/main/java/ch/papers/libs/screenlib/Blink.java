package ch.papers.libs.screenlib;

/**
 * One colored flash of an {@link Animation}: a color shown for a time. Both fields are written
 * to the Animation's JSON under their names, "color" and "time".
 */
public class Blink {
    /**
     * The ARGB color of this blink.
     */
    private int color;
    /**
     * How long the color is shown, in milliseconds.
     */
    private int time;

    public Blink(int color, int time) {
        this.color = color;
        this.time = time;
    }

    public int getColor() {
        return color;
    }

    public int getTime() {
        return time;
    }
}
