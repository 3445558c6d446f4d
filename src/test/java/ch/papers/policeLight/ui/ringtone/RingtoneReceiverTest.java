/*
 * Tests the call-state path: a phone-state broadcast, read against the shadow telephony call
 * state, should open RingtoneReceiverActivity only while a call rings and the ringtoneEnabled
 * preference is on. call() stores that preference, sets the state, broadcasts, runs the main
 * looper, and returns the next started activity or null. The second test builds the overlay
 * directly and checks that its own call-state listener finishes it on answer and is unregistered
 * when it is destroyed.
 */
package ch.papers.policeLight.ui.ringtone;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.Manifest;
import android.app.Application;
import android.content.Context;
import android.content.Intent;
import android.telephony.TelephonyManager;

import host.Fresh;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.util.ReflectionHelpers;
import org.robolectric.shadows.ShadowLooper;
import org.robolectric.shadows.ShadowTelephonyManager;

@RunWith(RobolectricTestRunner.class)
public class RingtoneReceiverTest {
    private final Application app = RuntimeEnvironment.getApplication();
    private ShadowTelephonyManager phone;

    @Before
    public void fresh() throws Exception {
        Fresh.app();
        // The permission is granted up front, so every case below runs with phone state readable.
        shadowOf(app).grantPermissions(Manifest.permission.READ_PHONE_STATE);
        phone = shadowOf(app.getSystemService(TelephonyManager.class));
    }

    private Intent call(int state, boolean ringtoneEnabled) {
        // commit() writes synchronously, so the receiver sees the new value when the broadcast
        // arrives.
        app.getSharedPreferences("MY_PREFS", Context.MODE_PRIVATE).edit().putBoolean("ringtoneEnabled", ringtoneEnabled).commit();
        phone.setCallState(state);
        app.sendBroadcast(new Intent(TelephonyManager.ACTION_PHONE_STATE_CHANGED));
        // Broadcasts are delivered on the main looper, so it must run before any started activity
        // can be read.
        ShadowLooper.idleMainLooper();
        return shadowOf(app).getNextStartedActivity();
    }

    @Test
    public void onlyARingingCallWithTheRingtoneOnOpensTheOverlay() {
        // Each of the three cases breaks one condition, either the preference or the state, and
        // must start nothing.
        assertNull(call(TelephonyManager.CALL_STATE_RINGING, false));
        assertNull(call(TelephonyManager.CALL_STATE_IDLE, true));
        assertNull(call(TelephonyManager.CALL_STATE_OFFHOOK, true));
        Intent overlay = call(TelephonyManager.CALL_STATE_RINGING, true);
        assertEquals(RingtoneReceiverActivity.class.getName(), overlay.getComponent().getClassName());
        // NEW_TASK is required to start an activity from a receiver's context, and CLEAR_TOP
        // reuses an open overlay.
        assertEquals(Intent.FLAG_ACTIVITY_NEW_TASK | Intent.FLAG_ACTIVITY_CLEAR_TOP, overlay.getFlags());
    }

    @Test
    public void overlayStaysWhileRingingAndClosesWhenTheCallIsAnswered() {
        phone.setCallState(TelephonyManager.CALL_STATE_RINGING);
        ActivityController<RingtoneReceiverActivity> controller = Robolectric.buildActivity(RingtoneReceiverActivity.class).setup();
        RingtoneReceiverActivity overlay = controller.get();
        // A repeated RINGING notifies the overlay's listener again, and it must stay open.
        phone.setCallState(TelephonyManager.CALL_STATE_RINGING);
        assertFalse(overlay.isFinishing());
        // Going off-hook reaches the listener synchronously through the shadow, so the overlay is
        // finishing at once.
        phone.setCallState(TelephonyManager.CALL_STATE_OFFHOOK);
        assertTrue(overlay.isFinishing());
        controller.destroy();
        // The shadow's listener map is empty only if the overlay unregistered its listener during
        // destroy.
        assertTrue(((java.util.Map<?, ?>) ReflectionHelpers.getField(phone, "phoneStateRegistrations")).isEmpty());
    }
}
