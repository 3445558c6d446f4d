// Stand-in for Google Analytics' GoogleAnalytics: a(Context) = getInstance, a(String) = newTracker.
package com.google.android.gms.analytics;

import android.content.Context;

public class GoogleAnalytics {
    public static GoogleAnalytics a(Context context) { return new GoogleAnalytics(); }
    public Tracker a(String trackingId) { return new Tracker(); }
}
