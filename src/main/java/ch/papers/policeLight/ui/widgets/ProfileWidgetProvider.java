/*
 * Manages widgets tied to one saved profile: each click makes that profile the current one and
 * opens HostActivity. onUpdate labels every widget with its "widget_<id>_title", or "Unknown", and
 * gives its button a broadcast with widgetButtonAction and the widget id. onReceive reads that id
 * back, copies "widget_<id>_animationID" into the shared "animationID" preference and starts
 * HostActivity with "useWidget" set. ProfileWidgetActivity writes these keys on Save.
 */
package ch.papers.policeLight.ui.widgets;

import android.app.PendingIntent;
import android.appwidget.AppWidgetManager;
import android.appwidget.AppWidgetProvider;
import android.content.Context;
import android.content.Intent;
import android.content.SharedPreferences;
import android.os.Bundle;
import android.widget.RemoteViews;

import ch.papers.firefighter.R;
import ch.papers.policeLight.ui.HostActivity;

public class ProfileWidgetProvider extends AppWidgetProvider {
    /**
     * onReceive matches this action, and ProfileWidgetActivity uses it when it builds the first
     * click intent.
     */
    public static String widgetButtonAction = "ch.papers.policeLight.ui.widgets.ProfileWidgetProvider.WIDGET_BUTTON_policelight";

    public void onUpdate(Context context, AppWidgetManager appWidgetManager, int[] appWidgetIds) {
        SharedPreferences prefs = context.getSharedPreferences("MY_PREFS", Context.MODE_PRIVATE);

        for (int i = 0; i < appWidgetIds.length; ++i) {
            int appWidgetId = appWidgetIds[i];

            RemoteViews views = new RemoteViews(context.getPackageName(), R.layout.widget_specific_profile);
            views.setImageViewResource(R.id.btnProfileWidget, R.drawable.app_icon);

            Intent intent = new Intent(ProfileWidgetProvider.widgetButtonAction);
            intent.putExtra(AppWidgetManager.EXTRA_APPWIDGET_ID, appWidgetId);
            PendingIntent pendingIntent = PendingIntent.getBroadcast(context, appWidgetId, intent, PendingIntent.FLAG_UPDATE_CURRENT);

            views.setOnClickPendingIntent(R.id.btnProfileWidget, pendingIntent);

            // A widget whose configuration was never saved shows "Unknown".
            views.setTextViewText(R.id.txtProfile, prefs.getString("widget_" + appWidgetId + "_title", "Unknown"));
            appWidgetManager.updateAppWidget(appWidgetId, views);
        }

    }

    public void onReceive(Context context, Intent intent) {
        if (ProfileWidgetProvider.widgetButtonAction.equals(intent.getAction())) {
            Bundle bundle = intent.getExtras();
            // A missing id yields INVALID_APPWIDGET_ID, and the lookup below then falls back to
            // animation id 1 unless a key exists for that id.
            int appWidgetId = bundle.getInt(AppWidgetManager.EXTRA_APPWIDGET_ID, AppWidgetManager.INVALID_APPWIDGET_ID);

            Intent openHostActivity = new Intent(context, HostActivity.class);
            SharedPreferences prefs = context.getSharedPreferences("MY_PREFS", Context.MODE_PRIVATE);
            openHostActivity.putExtra("useWidget",true);

            long animationID = prefs.getLong("widget_" + appWidgetId + "_animationID",1);

            // Committed synchronously before HostActivity starts, so later readers of
            // "animationID", such as RingtoneReceiverActivity, use this widget's profile.
            prefs.edit().putLong("animationID", animationID).commit();

            // NEW_TASK is required to start an activity from a receiver's Context.
            openHostActivity.addFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP |Intent.FLAG_ACTIVITY_NEW_TASK );

            context.startActivity(openHostActivity);
        }

        // Runs for every intent, so standard widget broadcasts still reach onUpdate.
        super.onReceive(context, intent);
    }
}
