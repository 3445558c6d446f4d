package ch.papers.policeLight.helpers;

import com.startapp.android.publish.SDKAdPreferences;

public class AdConstants {
    public static int defaultOne = 1;
    public static int shortDelayMs = 500;
    public static int mediumDelayMs = 1000;
    public static int longDelayMs = 1000;
    public static int maxDelayMs = 2000;
    public static int noValue = -1;

    /**
     * Ordinal of the MALE enum constant, passed to the AdMob request builder as the gender.
     */
    public static final int defaultGender = com.google.ads.AdRequest.Gender.MALE.ordinal();
    public static final SDKAdPreferences.Gender sdkGender = SDKAdPreferences.Gender.MALE;
}
