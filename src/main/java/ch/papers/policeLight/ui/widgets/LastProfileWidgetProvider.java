/*
 * Sets up a widget that reopens HostActivity with the "useWidget" extra and leaves the stored
 * "animationID" untouched. onUpdate points each widget's button at a broadcast carrying
 * widgetButtonAction. onReceive recognises that action, starts HostActivity, then passes every
 * intent on to the base class.
 */
package ch.papers.policeLight.ui.widgets;

import android.app.PendingIntent;
import android.appwidget.AppWidgetManager;
import android.appwidget.AppWidgetProvider;
import android.content.Context;
import android.content.Intent;
import android.widget.RemoteViews;

import ch.papers.firefighter.R;
import ch.papers.policeLight.ui.HostActivity;

public class LastProfileWidgetProvider extends AppWidgetProvider {
    /**
     * onUpdate and onReceive both use this string, so the click intent and the check must always
     * stay identical.
     */
    public static String widgetButtonAction = "ch.papers.policeLight.ui.widgets.LastProfileWidgetProvider.WIDGET_BUTTON_policelight";

    public void onUpdate(Context context, AppWidgetManager appWidgetManager, int[] appWidgetIds) {
        for (int i = 0; i < appWidgetIds.length; ++i) {
            int appWidgetId = appWidgetIds[i];

            RemoteViews views = new RemoteViews(context.getPackageName(), R.layout.widget_last_profile);
            views.setImageViewResource(R.id.btnLastProfileWidget, R.drawable.app_icon);

            Intent intent = new Intent(LastProfileWidgetProvider.widgetButtonAction);
            intent.putExtra(AppWidgetManager.EXTRA_APPWIDGET_ID, appWidgetId);
            PendingIntent pendingIntent = PendingIntent.getBroadcast(context, 0, intent, PendingIntent.FLAG_UPDATE_CURRENT);

            views.setOnClickPendingIntent(R.id.btnLastProfileWidget, pendingIntent);

            appWidgetManager.updateAppWidget(appWidgetId, views);
        }

    }

    public void onReceive(Context context, Intent intent) {
        if (LastProfileWidgetProvider.widgetButtonAction.equals(intent.getAction())) {
            Intent openHostActivity = new Intent(context, HostActivity.class);
            openHostActivity.putExtra("useWidget",true);
            // NEW_TASK is required to start an activity from a receiver's Context.
            openHostActivity.addFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP |Intent.FLAG_ACTIVITY_NEW_TASK );

            context.startActivity(openHostActivity);
        }

        // Runs for every intent, including the button action, so AppWidgetProvider still sends
        // update broadcasts on to onUpdate.
        super.onReceive(context, intent);
    }
}
