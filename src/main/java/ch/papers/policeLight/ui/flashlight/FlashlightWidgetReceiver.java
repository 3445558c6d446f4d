/*
 * Toggles the torch from a home-screen widget on each click broadcast. The state lives in static
 * fields, so one controller, the on flag, the power manager and the timer carry over between
 * broadcasts in the same process. Each click redraws every widget of the provider and reattaches a
 * pending intent that sends the "COM_FLASHLIGHT" action back to this receiver, then toggles. While
 * the torch is on, a once-per-second timer task watches the screen, and when it goes dark switches
 * the torch off and on again without sound.
 */
package ch.papers.policeLight.ui.flashlight;

import android.app.PendingIntent;
import android.appwidget.AppWidgetManager;
import android.content.BroadcastReceiver;
import android.content.ComponentName;
import android.content.Context;
import android.content.Intent;
import android.os.PowerManager;
import android.widget.RemoteViews;

import ch.papers.firefighter.R;
import ch.papers.policeLight.ui.widgets.FlashlightWidgetProvider;

import java.util.Date;
import java.util.Timer;
import java.util.TimerTask;

public class FlashlightWidgetReceiver extends BroadcastReceiver {
    /**
     * The widget's own idea of the torch state, separate from the controller's on flag.
     */
    private static boolean flashlightOn = false;
    /**
     * Last screen state seen, read and written by the timer task to detect the switch to off.
     */
    private static boolean screenOn = false;
    private static FlashlightController flashlight;
    private static PowerManager powerManager;
    private static TimerTask screenTask;
    /**
     * A cancelled Timer cannot be scheduled again, so switching on always replaces it.
     */
    private static Timer timer = new Timer();

    @Override
    public void onReceive(Context context, Intent intent) {
        // The icon is chosen from the state before this click's toggle below, so it shows the
        // switch as the toggle will leave it; a failed switch-on sets it back to off below.
        RemoteViews views = new RemoteViews(context.getPackageName(), R.layout.widget_flashlight);
        if (flashlight == null) flashlight = new FlashlightController(context);
        if (powerManager == null) powerManager = (PowerManager) context.getSystemService(Context.POWER_SERVICE);
        // Seeds the timer task's comparison with the screen state at click time.
        screenOn = powerManager.isScreenOn();

        if (flashlightOn) {
            views.setImageViewResource(R.id.imageButton1, R.drawable.switch_off);
        }
        else{
            views.setImageViewResource(R.id.imageButton1, R.drawable.switch_on);
        }

        // Get current widget Ids.
        ComponentName thisWidget = new ComponentName(context,
                FlashlightWidgetProvider.class);
        AppWidgetManager manager = AppWidgetManager.getInstance(context);
        int[] appWidgetIds = manager.getAppWidgetIds(thisWidget);


        // Create an intent containing the action
        Intent intentUpdate = new Intent(context, FlashlightWidgetReceiver.class);
        // Request code 0 and no flags, so each click reuses the same broadcast pending intent.
        intentUpdate.setAction("COM_FLASHLIGHT");
        intentUpdate.putExtra(AppWidgetManager.EXTRA_APPWIDGET_IDS, appWidgetIds);


        // Create a pending intent from the intent
        PendingIntent pendingIntent = PendingIntent.getBroadcast(context, 0, intentUpdate, 0);

        // Attach it the onClick listener of the button
        views.setOnClickPendingIntent(R.id.imageButton1, pendingIntent);


        // Request update for the widget
        manager.updateAppWidget(thisWidget, views);

        if (flashlightOn) {
            flashlight.turnOff(true);
            flashlightOn = false;
            // Stops the screen watcher; a fresh Timer is made only at the next switch-on.
            timer.cancel();
        } else if (flashlight.turnOn(true)) {
            flashlightOn = true;

            createScreenTask();
            // Cancels any earlier timer before the new one starts, so only one watcher runs.
            timer.cancel();
            timer = new Timer();
            // Runs immediately and then every 1000 ms.
            timer.scheduleAtFixedRate(screenTask, new Date(), 1000);
        } else {
            // A failed switch-on redraws the off icon over the on icon set above.
            views.setImageViewResource(R.id.imageButton1, R.drawable.switch_off);
            manager.updateAppWidget(thisWidget, views);
        }
    }

    /**
     * Cancels the previous task, since a TimerTask cannot be scheduled twice.
     */
    private void createScreenTask(){
        if (screenTask != null)
            screenTask.cancel();

        screenTask = new TimerTask() {
            @Override
            public void run() {
                // Fires only on the on-to-off change: for readings on, on, off, off the torch is
                // cycled once, at the first off.
                if (!powerManager.isScreenOn() && powerManager.isScreenOn() != screenOn){
                    flashlight.turnOff(false);
                    flashlight.turnOn(false);
                }
                screenOn = powerManager.isScreenOn();
            }
        };
    }
}
