// Stand-in for legacy AdMob com.google.ads.AdRequest (obfuscated a_2) with its Gender enum b_2.
package com.google.ads;

public class a_2 {
    public enum b_2 { UNKNOWN, MALE }
}
