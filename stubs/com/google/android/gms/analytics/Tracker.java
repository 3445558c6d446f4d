// Stand-in for Google Analytics' Tracker: keeps every hit it is sent in `hits` (with the screen,
// title and app version set on it) and logs it.
package com.google.android.gms.analytics;

import android.util.Log;
import java.util.HashMap;
import java.util.List;
import java.util.Map;
import java.util.concurrent.CopyOnWriteArrayList;

public class Tracker {
    public final List<Map<String, String>> hits = new CopyOnWriteArrayList<>();
    private final Map<String, String> fields = new HashMap<>();

    public void setScreenName(String screenName) { set("screen", screenName); }
    public void setTitle(String title) { set("title", title); }
    public void setAppVersion(String appVersion) { set("appVersion", appVersion); }
    public void enableExceptionReporting(boolean enable) {}
    public void enableAutoActivityTracking(boolean enable) {}

    public synchronized void send(Map<String, String> hit) {
        Map<String, String> kept = new HashMap<>(fields);
        kept.putAll(hit);
        hits.add(kept);
        Log.i("Tracker", "hit " + kept);
    }

    private synchronized void set(String key, String value) {
        if (value == null) fields.remove(key); else fields.put(key, value);
    }
}
