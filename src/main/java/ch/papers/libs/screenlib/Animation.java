package ch.papers.libs.screenlib;

import android.graphics.Color;

import com.google.gson.Gson;

import java.util.ArrayList;

/**
 * Represents a sequence of colors for a given number of different times and
 * a given speed. The colors are displayed by {@link AnimationLayout}s
 */
public class Animation {
    /**
     * Notified whenever this Animation is altered by one of its setters.
     */
    private transient AnimationListener changeListener = null;

    /**
     * The displaying sequence of colors.
     */
    private ArrayList<Blink> blinks = new ArrayList<Blink>();
    /**
     * The factor that determines how fast the sequence should be played.
     */
    private float blinkSpeed = 1.0f;
    /**
     * The factor that determines how fast the sequence of this animation's
     * audio sequence should be played.
     */
    private float soundSpeed = 1.0f;
    /**
     * The type of the new-blink-sound. Refers to an asset name.
     */
    private String soundAssetName = "";
    /**
     * The color mode that adjusts this Animation for LED displays.
     */
    private int mode = 0;
    /**
     * The color mask that is subtracted from each color.
     */
    private int colorMask = 0;

    /**
     * The caption which will be added on the captionViews.
     */
    private String caption;
    public Animation(String caption) {
        this.caption = caption;
    }

    /**
     * Returns a Blink by its index.
     * @param index The index of the blink in the list of blinks
     * @return The Blink object known by this index.
     */
    public Blink getBlink(int index) {
        return blinks.get(index);
    }

    /**
     * Returns the last Blink of this animation.
     * @return The last Blink, or a new white Blink if there are no blinks.
     */
    public Blink getLastBlink() {
        // When the list is empty the white Blink returned is a fresh object that is not added to
        // the list, so changing it does not alter this Animation.
        return blinks.size() >= 1 ? blinks.get(blinks.size() - 1) : new Blink(Color.WHITE, 1);
    }

    public ArrayList<Blink> getBlinks() {
        // Returns the live list, so changes made through it bypass onChange and the listener is
        // not notified.
        return blinks;
    }

    public String getCaption() {
        return caption;
    }

    public void setCaption(String caption) {
        this.caption = caption;
        onChange();
    }

    public void setBlinks(ArrayList<Blink> blinks) {
        // The given list is kept as is rather than copied; later changes by the caller show up
        // here without a change notification.
        this.blinks = blinks;
        onChange();
    }

    public String getSoundAssetName() {
        return soundAssetName;
    }

    public void setSoundAssetName(String soundAssetName) {
        this.soundAssetName = soundAssetName;
        onChange();
    }

    public void addBlinks(ArrayList<Blink> blinks) {
        this.blinks.addAll(blinks);
        onChange();
    }

    public void addBlink(Blink b) {
        blinks.add(b);
        onChange();
    }

    public void replaceBlink(int index, Blink b) {
        blinks.set(index, b);
        onChange();
    }

    public void removeBlink(int i) {
        blinks.remove(i);
        onChange();
    }

    public float getBlinkSpeed() {
        return blinkSpeed;
    }

    public void setBlinkSpeed(float blinkSpeedFactor) {
        this.blinkSpeed = blinkSpeedFactor;
        onChange();
    }

    public float getSoundSpeed() {
        return soundSpeed;
    }

    public void setSoundSpeed(float soundSpeedFactor) {
        this.soundSpeed = soundSpeedFactor;
        onChange();
    }

    public int getColorMask() {
        return colorMask;
    }

    /**
     * Defines a mask that will be subtracted from all color values when displaying them.
     * @param mask The value that will be subtracted from each Blinks color.
     */
    public void setColorMask(int mask) {
        this.colorMask = mask;
        onChange();
    }

    /**
     * Every setter ends here, so the listener fires once per call, after the field already holds
     * its new value.
     */
    private void onChange() {
        if(changeListener != null)
            changeListener.onChanged();
    }

    public void setChangeListener(AnimationListener changeListener) {
        this.changeListener = changeListener;
    }

    /**
     * Updates the {@link Animation#mode} of this animation. This affects e.g. the resource set
     * in {@link AnimationLayout#AnimationLayout(android.content.Context, Animation)}.
     * @param mode a new animation mode
     */
    public void setMode(int mode) {
        this.mode = mode;
        onChange();
    }

    public int getMode() {
        return mode;
    }

    /**
     * Returns a JSON representation of this animation.
     * @param animation The animation that shall be converted into JSON format
     * @return The JSON string with all fields of this Animation.
     */
    public static String exportAnimation(Animation animation) {
        // The listener field is transient, so it is never written to the JSON; only blinks,
        // speeds, sound name, mode, mask and caption are.
        return new Gson().toJson(animation);
    }

    /**
     * Recreates an Animation object based on a JSON.
     * @param json a JSON representation of an Animation
     * @return The Animation object after parsing the JSON.
     */
    public static Animation importAnimation(String json) {
        // The result carries no change listener; a caller has to set one again after import.
        return new Gson().fromJson(json, Animation.class);
    }

    /**
     * Computes the duration of this whole animation
     * @return The combined duration of all blinks.
     */
    public long getDuration() {
        // Sums in a long so that many long blinks cannot overflow an int total.
        long duration = 0;
        for(Blink blink : blinks) {
            duration += blink.getTime();
        }
        return duration;
    }

    /**
     * Returns the animated color for a specific moment. A timestamp like System.currentTimeMills()
     * can be passed. The color depends on the blink sequence and blink timings.
     * @param timestamp A timestamp in millis, as returned by e.g. System.currentTimeMills()
     * @return the color of this animation at the given timestamp.
     */
    public int getColor(long timestamp) {
        if(getDuration() > 0) {
            // make sure the animation is looped.
            long time = timestamp % getDuration();
            // subtract blink times from the current timestamp, until the substracted value is 0 or less
            // if thats the case, the correct blink is found
            for (int blinkIndex = 0; ; blinkIndex++) {
                // Using <= 0 means a time that lands exactly on a boundary belongs to the earlier
                // blink: with 100 and 50, time 100 gives 100 - 100 = 0 and picks blink 0. Time 0
                // also picks blink 0. Since time is below the total duration, the loop always ends
                // before the last index is passed.
                if ((time -= blinks.get(blinkIndex).getTime()) <= 0) {
                    // The mask is subtracted channel by channel, each channel stopping at 0.
                    int color = blinks.get(blinkIndex).getColor();
                    return Color.argb(Math.max(Color.alpha(color) - Color.alpha(colorMask), 0),
                            Math.max(Color.red(color) - Color.red(colorMask), 0),
                            Math.max(Color.green(color) - Color.green(colorMask), 0),
                            Math.max(Color.blue(color) - Color.blue(colorMask), 0));
                }
            }
        } else {
            // default to black if there is no blink in this animation
            return Color.BLACK;
        }
    }
}
