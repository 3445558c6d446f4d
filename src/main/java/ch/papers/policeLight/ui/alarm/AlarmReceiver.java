/*
 * When the alarm broadcast arrives, it turns the screen on with a wake lock and starts
 * LightActivity in NORMAL mode with the animation id that was saved for the alarm. Any exception
 * is logged by its message.
 */
package ch.papers.policeLight.ui.alarm;

import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.content.SharedPreferences;
import android.os.PowerManager;
import android.util.Log;

import ch.papers.policeLight.ui.LightActivity;

public class AlarmReceiver extends BroadcastReceiver {
	@Override
	public void onReceive(Context context, Intent intent) {
		try {
			final PowerManager pm = (PowerManager) context.getSystemService(Context.POWER_SERVICE);
			// ACQUIRE_CAUSES_WAKEUP makes acquiring the lock turn the screen on.
			final PowerManager.WakeLock wl = pm.newWakeLock(PowerManager.FULL_WAKE_LOCK | PowerManager.ACQUIRE_CAUSES_WAKEUP, "TAG");
			//Acquire the lock until LightActivity, which keeps the screen on itself, has started
			wl.acquire(10 * 1000L);

			Intent alarmIntent = new Intent(context, LightActivity.class);
			SharedPreferences prefs = context.getSharedPreferences("MY_PREFS", Context.MODE_PRIVATE);
			// Reads the id copied when the alarm was scheduled, not the current selection, and
			// defaults to 1.
			alarmIntent.putExtra("animationID", prefs.getLong("alarmAnimationID", 1L));
			alarmIntent.putExtra("mode", LightActivity.Mode.NORMAL);
			// NEW_TASK is required to start an activity from a receiver context; CLEAR_TOP reuses
			// a running LightActivity by clearing the activities above it.
			alarmIntent.setFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP | Intent.FLAG_ACTIVITY_NEW_TASK);
			context.startActivity(alarmIntent);
		}
		catch(Exception e) {
			Log.e(context.getPackageName(), e.getMessage());
		}
	}
}
