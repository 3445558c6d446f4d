/*
 * Reacts to any broadcast it receives by asking the shared NotificationScheduler to schedule
 * seasonal notifications; the intent is not read.
 */
package ch.papers.policeLight.helpers.database;

import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;

import ch.papers.policeLight.helpers.NotificationScheduler;

public class ScheduleBootReceiver extends BroadcastReceiver {
    @Override
    public void onReceive(Context context, Intent intent) {
        NotificationScheduler.getInstance().scheduleSeasonalNotifications();
    }
}
