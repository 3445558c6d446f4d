/*
 * Binds the flashlight widget's button to a broadcast with action "COM_FLASHLIGHT" that goes to
 * FlashlightWidgetReceiver and carries every widget id from this update. All ids get the same
 * RemoteViews in one updateAppWidget call, so the widgets are not configured one by one.
 */
package ch.papers.policeLight.ui.widgets;

import android.app.PendingIntent;
import android.appwidget.AppWidgetManager;
import android.appwidget.AppWidgetProvider;
import android.content.Context;
import android.content.Intent;
import android.widget.RemoteViews;

import ch.papers.firefighter.R;
import ch.papers.policeLight.ui.flashlight.FlashlightWidgetReceiver;

public class FlashlightWidgetProvider extends AppWidgetProvider {
    public void onUpdate(Context context, AppWidgetManager appWidgetManager, int[] appWidgetIds) {
        Intent intent = new Intent(context, FlashlightWidgetReceiver.class);

        intent.setAction("COM_FLASHLIGHT");
        intent.putExtra(AppWidgetManager.EXTRA_APPWIDGET_IDS, appWidgetIds);

        PendingIntent pendingIntent = PendingIntent.getBroadcast(context, 0, intent, 0);

        RemoteViews views = new RemoteViews(context.getPackageName(), R.layout.widget_flashlight);
        views.setOnClickPendingIntent(R.id.imageButton1, pendingIntent);
        appWidgetManager.updateAppWidget(appWidgetIds, views);
    }
}
