/*
 * Reacts to a broadcast by reading the current phone call state. Only while the phone is ringing
 * and the saved "ringtoneEnabled" preference is true does it wait 1.5 seconds and then open
 * RingtoneReceiverActivity; RingtoneFragment writes that preference in the same "MY_PREFS" file.
 */
package ch.papers.policeLight.ui.ringtone;

import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.content.SharedPreferences;
import android.telephony.TelephonyManager;
import android.util.Log;

public class RingtoneReceiver extends BroadcastReceiver {
    @Override
    public void onReceive(Context context, Intent intent) {
        TelephonyManager tel = (TelephonyManager) context.getSystemService(Context.TELEPHONY_SERVICE);

        // Any state other than RINGING falls through the switch and does nothing.
        switch (tel.getCallState()) {
            case TelephonyManager.CALL_STATE_RINGING: {
                SharedPreferences prefs = context.getSharedPreferences("MY_PREFS", Context.MODE_PRIVATE);
                boolean ringtoneEnabled = prefs.getBoolean("ringtoneEnabled", false);

                if (ringtoneEnabled) {
                    try {
                        // The pause runs on the thread handling onReceive; an interrupt is only
                        // logged and the activity is still started.
                        Thread.sleep(1500);
                    } catch (InterruptedException e) {
                        Log.e(context.getPackageName(), e.getMessage());
                    }

                    Intent i = new Intent(context, RingtoneReceiverActivity.class);
                    // NEW_TASK is needed because a receiver's Context is not an Activity;
                    // CLEAR_TOP keeps repeated rings from stacking a second copy above an existing
                    // one in the task.
                    i.setFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP | Intent.FLAG_ACTIVITY_NEW_TASK);
                    context.startActivity(i);
                }
            }
            break;
        }
    }
}
