/*
 * Drives the notification scheduler, its alarm receiver, the boot receiver and the host activity
 * under Robolectric, and reads what got scheduled back from the shadow alarm manager. Each alarm's
 * pending intent carries a "promo" extra, which scheduled() maps to the trigger time in whole
 * seconds, so most checks compare promo-to-time maps. Fresh.app() is called before each test.
 * Scheduling and receiving go through the real singletons, so alarms set earlier in a test stay
 * visible to later steps of the same test.
 */
package ch.papers.policeLight.helpers;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.AlarmManager;
import android.app.Application;
import android.app.Notification;
import android.app.NotificationManager;
import android.content.Context;
import android.content.Intent;
import android.preference.PreferenceManager;

import ch.papers.firefighter.R;
import ch.papers.policeLight.helpers.billing.PurchaseManager;
import ch.papers.policeLight.helpers.database.ScheduleBootReceiver;
import ch.papers.policeLight.ui.HostActivity;
import host.Fresh;
import host.Start;

import com.android.vending.billing.InAppBillingService;

import java.util.Calendar;
import java.util.Date;
import java.util.HashMap;
import java.util.List;
import java.util.Locale;
import java.util.Map;
import java.util.Set;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.annotation.Config;
import org.robolectric.shadows.ShadowAlarmManager.ScheduledAlarm;
import org.robolectric.shadows.ShadowLooper;
import org.robolectric.shadows.ShadowToast;

@RunWith(RobolectricTestRunner.class)
@Config(shadows = Start.FdSoundPoolShadow.class)
public class SeasonalNotificationTest {
    private Application app;

    @Before
    public void setUp() throws Exception {
        Fresh.app();
        app = RuntimeEnvironment.getApplication();
    }

    /**
     * Returns the alarms recorded by the shadow AlarmManager; the tests index into this list and
     * read each entry's PendingIntent.
     */
    private List<ScheduledAlarm> alarms() {
        return shadowOf((AlarmManager) app.getSystemService(Context.ALARM_SERVICE)).getScheduledAlarms();
    }

    /** Scheduled promo -> trigger time in seconds. */
    private Map<String, Long> scheduled() {
        Map<String, Long> out = new HashMap<>();
        for (ScheduledAlarm a : alarms()) {
            // Keys on the promo extra, so two alarms with the same promo would collapse into one
            // entry. Dividing by 1000 drops the milliseconds, so a time such as 5 000 999 ms and
            // its expected value both become 5000 s.
            out.put(shadowOf(a.operation).getSavedIntent().getStringExtra("promo"), a.triggerAtTime / 1000);
        }
        return out;
    }

    // ScheduleReceiver posts the scheduled notifications; tapping one opens HostActivity, which adds its own promo credit.
    @Test
    public void notificationOpensHostWithPromo() {
        // Id 7, one hour ahead, promo "spring"; a null locale array lets it schedule in any
        // locale, as scheduleRules shows.
        NotificationScheduler.getInstance().scheduleNotification(7, "Lights", "Spring sale", "spring", null,
                new Date(System.currentTimeMillis() + 3600_000));
        // The receiver is called directly with the alarm's saved intent, instead of waiting for
        // the alarm to fire.
        new ScheduleReceiver().onReceive(app, shadowOf(alarms().get(0).operation).getSavedIntent());
        // A later notification in the tray leaves the earlier one its own promo.
        NotificationScheduler.getInstance().scheduleNotification(8, "Lights", "Summer sale", "summer", null,
                new Date(System.currentTimeMillis() + 7200_000));
        new ScheduleReceiver().onReceive(app, shadowOf(alarms().get(1).operation).getSavedIntent());
        Notification n = null;
        // Picks the spring notification by its text among all posted ones. If none matched, n
        // stays null and the next line throws.
        for (Notification each : shadowOf((NotificationManager) app.getSystemService(Context.NOTIFICATION_SERVICE)).getAllNotifications()) {
            if ("Spring sale".equals(each.extras.getString(Notification.EXTRA_TEXT))) n = each;
        }
        assertEquals("Lights", n.extras.getString(Notification.EXTRA_TITLE));
        // The notification's PendingIntent holds the intent it would launch; that intent is built
        // into an activity next to show that the promo reaches HostActivity.
        Intent open = shadowOf(n.contentIntent).getSavedIntent();
        assertEquals(HostActivity.class.getName(), open.getComponent().getClassName());
        Robolectric.buildActivity(HostActivity.class, open).setup();
        // Draining the main looper lets the credit toast posted during start-up appear before it
        // is read.
        ShadowLooper.idleMainLooper();
        assertEquals(app.getString(R.string.credit_added), ShadowToast.getTextOfLatestToast());
        // Redeeming the promo leaves a "promo_" plus promo-name entry in the default shared
        // preferences.
        assertTrue(PreferenceManager.getDefaultSharedPreferences(app).contains("promo_spring"));
    }

    // Only a future date in a listed locale (or any locale for null) schedules; a reused id replaces its alarm.
    @Test
    public void scheduleRules() {
        NotificationScheduler s = NotificationScheduler.getInstance();
        long later = System.currentTimeMillis() + 3600_000;
        // Neither German nor UK matches the default test locale, so this call schedules nothing;
        // the empty check below proves it.
        s.scheduleNotification(1, "t", "c", "de", new Locale[] {Locale.GERMAN, Locale.UK}, new Date(later));
        // A date already in the past schedules nothing, even with no locale filter.
        s.scheduleNotification(2, "t", "c", "past", null, new Date(System.currentTimeMillis() - 1000));
        assertTrue(alarms().isEmpty());
        s.scheduleNotification(3, "t", "c", "us", new Locale[] {Locale.US}, new Date(later));
        // Reusing id 3 replaces whatever alarm that id had, leaving one alarm for "any", a minute
        // later.
        s.scheduleNotification(3, "t", "c", "any", null, new Date(later + 60_000));
        assertEquals(1, alarms().size());
        // RTC means the trigger is wall-clock time and the alarm does not wake the device.
        assertEquals(AlarmManager.RTC, alarms().get(0).type);
        assertEquals(Map.of("any", (later + 60_000) / 1000), scheduled());
    }

    // With ads: Christmas 25 Dec 16:00 while still ahead this year, the next 1 Jan 11:00; boot reschedules.
    @Test
    public void seasonalDatesWhileAdsShow() {
        // Starting the host with ads still showing is what schedules the seasonal alarms checked
        // below.
        Start.startHost();
        Calendar xmas = Calendar.getInstance();
        // Calendar.set leaves the millisecond field as getInstance() set it, so it is the division
        // to seconds in scheduled() and below that makes the comparison exact.
        xmas.set(xmas.get(Calendar.YEAR), Calendar.DECEMBER, 25, 16, 0, 0);
        Calendar newYear = Calendar.getInstance();
        newYear.set(newYear.get(Calendar.YEAR), Calendar.JANUARY, 1, 11, 0, 0);
        // New Year moves to next year once this year's 1 Jan 11:00 has passed, so it is always
        // ahead. Christmas is never moved, so it is expected only while still ahead. For example,
        // a run in March expects both dates.
        if (!newYear.after(Calendar.getInstance())) newYear.add(Calendar.YEAR, 1);
        Map<String, Long> expected = new HashMap<>();
        for (Calendar c : new Calendar[] {xmas, newYear}) {
            if (c.after(Calendar.getInstance())) {
                // The promo names carry a fixed year, whatever year the trigger time falls in.
                expected.put(c == xmas ? "xmas_2015" : "new_year_2015", c.getTimeInMillis() / 1000);
            }
        }
        assertEquals(expected, scheduled());
        // After boot the same promos must be scheduled at the same times. Alarms that repeat a
        // promo would collapse in the map, so duplicates are not counted here.
        new ScheduleBootReceiver().onReceive(app, new Intent(Intent.ACTION_BOOT_COMPLETED));
        assertEquals(expected, scheduled());
    }

    // A German (de_DE) device gets what is sent to the German language ("de"), as Christmas is.
    @Test
    @Config(qualifiers = "de-rDE")
    public void germanDeviceGetsGermanNotifications() {
        // Under the de-rDE qualifier the device locale is de_DE, which the language-only
        // Locale.GERMAN entry matches.
        NotificationScheduler.getInstance().scheduleNotification(1, "t", "c", "de", new Locale[] {Locale.GERMAN, Locale.UK},
                new Date(System.currentTimeMillis() + 3600_000));
        assertEquals(Set.of("de"), scheduled().keySet());
    }

    // Once something is bought (ads hidden) boot schedules no seasonal notification.
    @Test
    public void nothingScheduledWithoutAds() {
        InAppBillingService.paid = true;
        // Puts a purchase of "item_sounds" into the billing service. The purchase manager then
        // attaches to an activity, and the looper is drained so it learns of the purchase.
        InAppBillingService.buy(app, "item_sounds");
        PurchaseManager.getInstance().attachActivity(Robolectric.buildActivity(Activity.class).get());
        ShadowLooper.idleMainLooper();
        // Boot is the only scheduling trigger in this test; once a purchase is known, it leaves
        // the alarm list empty.
        new ScheduleBootReceiver().onReceive(app, new Intent(Intent.ACTION_BOOT_COMPLETED));
        assertTrue(alarms().isEmpty());
    }
}
