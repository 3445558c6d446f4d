/*
 * Sends screen views and events to Google Analytics through one lazily created Tracker shared by
 * every caller. Categories and actions come from fixed enums whose names become the event strings.
 * getTracker builds the tracker on first use, choosing the free or pro tracking id from the
 * package name and tagging hits with the app version. Each later call clears the screen name and
 * title first, so only trackScreen, which sets them right afterwards, sends them.
 */
package ch.papers.policeLight.helpers;

import android.content.Context;
import android.content.pm.PackageInfo;
import android.util.Log;

import ch.papers.firefighter.R;

import com.google.android.gms.analytics.GoogleAnalytics;
import com.google.android.gms.analytics.HitBuilders;
import com.google.android.gms.analytics.Tracker;

public class Analytics {
    private static Tracker tracker;

    // to every trackable action, a category must be passed
    public enum Category {
        EXTERNAL, PROFILES, BILLING, FLASHLIGHT, WIDGET, SYNC, FEEDBACK, LIGHTFLASHING, ADS
    }

    public enum Action {
        INFO, VIEW, ERROR, CREATE, UPDATE, DELETE, OPEN, SELECT, PURCHASE, LIGHT, CONNECTION, RATED, SHARED
    }

    public static void trackScreen(Context context, String name) {
        Tracker tracker = getTracker(context);
        if (tracker == null) return;
        // Upper-cased so "settings" and "Settings" report as the same screen.
        tracker.setScreenName(name.toUpperCase());
        tracker.setTitle(name.toUpperCase());
        tracker.send(new HitBuilders.AppViewBuilder().build());
        Log.i(context.getPackageName() + "_analytics", "Track fragment: " + name.toUpperCase());
    }

    /**
     * value is optional; when null no numeric value is set on the event.
     */
    public static void trackEvent(Context context, Category category, Action action, String label, Long value) {
        Tracker tracker = getTracker(context);
        if (tracker == null) return;
        HitBuilders.EventBuilder builder = new HitBuilders.EventBuilder()
                .setCategory(category.name())
                .setAction(action.name())
                .setLabel(label);
        if (value != null) {
            builder.setValue(value);
        }
        tracker.send(builder.build());
    }


    /**
     * Gets the Tracker.
     */
    public static Tracker getTracker(Context context) {
        // Runs only once per process; later calls reuse the static tracker whatever context they
        // pass.
        if (tracker == null) {
            // Any package not ending in "pro" (case-sensitive here) uses the free id.
            String id = !context.getPackageName().endsWith("pro") ? context.getString(R.string.analytics_id_free) : context.getString(R.string.analytics_id_pro);
            tracker = GoogleAnalytics.getInstance(context).newTracker(id);
            tracker.enableExceptionReporting(true);

            tracker.enableAutoActivityTracking(true);

            try {
                PackageInfo pInfo = context.getPackageManager().getPackageInfo(context.getPackageName(), 0);
                // Yields strings such as "1.2 - 12" from versionName and versionCode.
                tracker.setAppVersion(pInfo.versionName + " - " + pInfo.versionCode);
            } catch (Exception e) {
                Log.d(context.getPackageName(), "Unable to set tracker app version");
            }
        }

        if (tracker != null) {
            // Clearing here stops an event from inheriting the screen set by an earlier
            // trackScreen.
            tracker.setScreenName(null);
            tracker.setTitle(null);
        }

        return tracker;
    }
}
