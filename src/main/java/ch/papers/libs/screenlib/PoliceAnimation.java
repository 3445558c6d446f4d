/*
 * Adds a grouped append to Animation: a 600 ms black pause, then the given blink fieldCnt times,
 * each followed by a 90 ms black gap.
 */
package ch.papers.libs.screenlib;

import android.graphics.Color;

public class PoliceAnimation extends Animation{
    public static final transient Blink LONG_BLACK = new Blink(Color.BLACK, 600), SHORT_BLACK=new Blink(Color.BLACK, 90);
    public PoliceAnimation(String caption) {
        super(caption);
    }

    public void addBlink(Blink blink, int fieldCnt){
        super.addBlink(LONG_BLACK);
        for(int i = 0; i < fieldCnt; i++){
            super.addBlink(blink);
            super.addBlink(SHORT_BLACK);
        }
    }

    @Override
    public Blink getLastBlink() {
        // Skips the trailing SHORT_BLACK to return the last colored blink. With fewer than two
        // blinks it falls back to the base result.
        return super.getBlinks().size() >= 2 ? super.getBlink(super.getBlinks().size() -2) : super.getLastBlink();
    }
}
