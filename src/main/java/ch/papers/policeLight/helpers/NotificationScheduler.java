package ch.papers.policeLight.helpers;

import android.app.AlarmManager;
import android.app.PendingIntent;
import android.content.Context;
import android.content.Intent;
import android.content.res.Resources;

import ch.papers.firefighter.R;
import ch.papers.policeLight.PoliceLightApplication;

import java.util.Arrays;
import java.util.Calendar;
import java.util.Date;
import java.util.Locale;

public class NotificationScheduler {
    private static NotificationScheduler instance;
    private Context context;

    public static NotificationScheduler getInstance() {
        if (instance == null) {
            instance = new NotificationScheduler();
        }
        return instance;
    }

    private NotificationScheduler() {
        context = PoliceLightApplication.getContext();
    }

    /**
     * Schedules a one-off notification for sendAt. Null sendToLocales means every locale; a
     * language-only entry, e.g. Locale.GERMAN, covers every country of that language. Reusing
     * an id replaces the pending alarm with that id.
     */
    public void scheduleNotification(int id, String title, String content, String promoCode, Locale[] sendToLocales, Date sendAt) {
        // check if need to schedule notification for current locale or its language
        Locale locale = Resources.getSystem().getConfiguration().locale;
        if (sendToLocales != null && !Arrays.asList(sendToLocales).contains(locale)
                && !Arrays.asList(sendToLocales).contains(new Locale(locale.getLanguage()))) {
            return;
        }

        // or if date is in the past
        if (!sendAt.after(new Date())) {
            return;
        }

        // get alarm manager
        AlarmManager alarmMgr = (AlarmManager) context.getSystemService(Context.ALARM_SERVICE);

        // schedule an alarm
        Intent intent = new Intent(context, ScheduleReceiver.class);
        intent.putExtra("title", title);
        intent.putExtra("content", content);
        intent.putExtra("promo", promoCode);
        PendingIntent pendingIntent = PendingIntent.getBroadcast(context, id, intent, PendingIntent.FLAG_UPDATE_CURRENT);
        // RTC does not wake the device; the alarm fires at the next wake-up after sendAt.
        alarmMgr.set(AlarmManager.RTC, sendAt.getTime(), pendingIntent);
    }

    /**
     * Promo notifications are scheduled only for users who still see ads.
     */
    public void scheduleSeasonalNotifications() {
        if (!AdManager.getInstance().shouldHideAds()) {
            // xmas
            Calendar xmasCalendar = Calendar.getInstance();
            // 25 December this year, at 16:00 local time; after that moment the call does nothing
            // until next year.
            xmasCalendar.set(xmasCalendar.get(Calendar.YEAR), Calendar.DECEMBER, 25, 16, 0, 0);
            scheduleNotification(1000, context.getString(R.string.app_name), context.getString(R.string.xmas_notification), "xmas_2015", new Locale[]{
                    Locale.ENGLISH, Locale.US, Locale.UK,
                    Locale.GERMAN,
                    Locale.ITALIAN, Locale.ITALY,
                    Locale.CANADA, Locale.CANADA_FRENCH, Locale.FRANCE, Locale.FRENCH}, xmasCalendar.getTime());

            // new year
            Calendar newYearCalendar = Calendar.getInstance();
            // 1 January at 11:00 local time, of next year once this year's has passed.
            newYearCalendar.set(newYearCalendar.get(Calendar.YEAR), Calendar.JANUARY, 01, 11, 0, 0);
            if (!newYearCalendar.after(Calendar.getInstance())) {
                newYearCalendar.add(Calendar.YEAR, 1);
            }
            scheduleNotification(2000, context.getString(R.string.app_name), context.getString(R.string.new_year_notification), "new_year_2015", null, newYearCalendar.getTime());
        }
    }
}
