// Stand-in for legacy AdMob's com.google.ads.AdRequest with its Gender enum.
package com.google.ads;

public class AdRequest {
    public enum Gender { UNKNOWN, MALE }
}
