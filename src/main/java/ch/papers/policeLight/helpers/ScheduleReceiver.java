package ch.papers.policeLight.helpers;

import android.app.NotificationManager;
import android.app.PendingIntent;
import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.support.v4.app.NotificationCompat;

import ch.papers.firefighter.R;
import ch.papers.policeLight.PoliceLightApplication;
import ch.papers.policeLight.ui.HostActivity;

import java.util.Random;

/**
 * Receives the alarm set by NotificationScheduler and turns its "title", "content" and "promo"
 * extras into one notification.
 */
public class ScheduleReceiver extends BroadcastReceiver {
    @Override
    public void onReceive(Context context, Intent intent) {
        // create an intent which is used to open the app when the user taps on the notification
        Intent notificationIntent = new Intent(PoliceLightApplication.getContext(), HostActivity.class);
        // The promo extra is passed through unchanged so HostActivity can read it; a null value
        // stays null.
        notificationIntent.putExtra("promo", intent.getStringExtra("promo"));

        // create notification; its id is also the request code, so each one opens with its own promo
        int notificationId = new Random().nextInt();
        NotificationCompat.Builder builder = new NotificationCompat.Builder(PoliceLightApplication.getContext())
                .setSmallIcon(R.drawable.app_icon)
                .setContentTitle(intent.getStringExtra("title"))
                .setContentText(intent.getStringExtra("content"))
                .setAutoCancel(true)
                .setContentIntent(PendingIntent.getActivity(PoliceLightApplication.getContext(), notificationId, notificationIntent, PendingIntent.FLAG_UPDATE_CURRENT));

        // send notification
        NotificationManager mNotificationManager = (NotificationManager) PoliceLightApplication.getContext().getSystemService(Context.NOTIFICATION_SERVICE);
        // A random id means each alarm posts a new notification instead of replacing an earlier
        // one; ids can collide, though rarely.
        mNotificationManager.notify(notificationId, builder.build());
    }
}
