/*
 * Holds shared settings: mutable static timings and colour for morse flashing, plus one fixed
 * gender value in two forms for the two ad SDKs' requests.
 */
package ch.papers.policeLight.helpers;

import android.graphics.Color;

import com.startapp.android.publish.SDKAdPreferences;

public class AdConstants {
    public static int morseSpeed = 1;
    public static int morseDotMs = 500;
    public static int morseDashMs = 1000;
    public static int morseSymbolGapMs = 1000;
    public static int morseLetterGapMs = 2000;
    public static int morseOnColor = Color.WHITE;

    /**
     * Stored as an ordinal int because AdRequest.Builder.setGender in BaseViewPagerFragment takes
     * an int.
     */
    public static final int defaultGender = com.google.ads.AdRequest.Gender.MALE.ordinal();
    public static final SDKAdPreferences.Gender sdkGender = SDKAdPreferences.Gender.MALE;
}
