/*
 * Exercises the alarm screen opened from the host drawer: the toggle schedules or cancels an
 * RTC_WAKEUP alarm aimed at AlarmReceiver, and the receiver starts LightActivity. open starts the
 * host and looks up the picker and toggle, set enters a time and presses the toggle, and alarms
 * narrows the shadow AlarmManager's list to alarms whose intent targets AlarmReceiver. Setting an
 * alarm needs the alarm item: the first test redeems a gift through the host intent, while the
 * others write promo_gift directly with redeemed before opening the screen.
 */
package ch.papers.policeLight.ui.alarm;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.AlarmManager;
import android.app.AlertDialog;
import android.content.Context;
import android.content.Intent;
import android.content.SharedPreferences;
import android.preference.PreferenceManager;
import android.widget.TextView;
import android.widget.TimePicker;
import android.widget.ToggleButton;

import ch.papers.firefighter.R;
import ch.papers.policeLight.ui.HostActivity;
import ch.papers.policeLight.ui.LightActivity;
import host.Fresh;
import host.Taps;
import host.Start;

import java.text.SimpleDateFormat;
import java.util.Calendar;
import java.util.List;
import java.util.stream.Collectors;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.annotation.Config;
import org.robolectric.shadows.ShadowAlarmManager.ScheduledAlarm;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowLooper;
import org.robolectric.shadows.ShadowPowerManager;
import org.robolectric.shadows.ShadowToast;

@RunWith(RobolectricTestRunner.class)
@Config(shadows = Start.FdSoundPoolShadow.class)
public class AlarmTest {
    /**
     * A controller rather than the activity, so a test can pause, stop and destroy the host and
     * then open a new one.
     */
    private ActivityController<HostActivity> host;
    private TimePicker picker;
    private ToggleButton toggle;
    /**
     * MY_PREFS file, read for isAlarmSet and written for animationID.
     */
    private SharedPreferences prefs;

    @Before
    public void setUp() throws Exception {
        Fresh.app();
        prefs = RuntimeEnvironment.getApplication().getSharedPreferences("MY_PREFS", 0);
    }

    private void open() {
        host = Start.startHost();
        Taps.drawer(host.get(), "Alarm");
        picker = host.get().findViewById(R.id.alarm_main_timePicker);
        toggle = host.get().findViewById(R.id.alarm_main_toggleButton);
    }

    /**
     * The picker is set before the toggle click so the alarm uses this time; the looper drain lets
     * posted work finish.
     */
    private void set(int hour, int minute) {
        picker.setCurrentHour(hour);
        picker.setCurrentMinute(minute);
        toggle.performClick();
        ShadowLooper.idleMainLooper();
    }

    /**
     * Other components may schedule alarms too, so only those whose saved intent names
     * AlarmReceiver are counted.
     */
    private List<ScheduledAlarm> alarms() {
        AlarmManager am = (AlarmManager) RuntimeEnvironment.getApplication().getSystemService(Context.ALARM_SERVICE);
        return shadowOf(am).getScheduledAlarms().stream().filter(a -> AlarmReceiver.class.getName()
                .equals(shadowOf(a.operation).getSavedIntent().getComponent().getClassName())).collect(Collectors.toList());
    }

    /**
     * Converts the trigger time to a local Calendar so the hour, minute and day can be checked.
     */
    private static Calendar at(ScheduledAlarm alarm) {
        Calendar c = Calendar.getInstance();
        c.setTimeInMillis(alarm.triggerAtTime);
        return c;
    }

    /**
     * Writes promo_gift as item_functions_alarm into default preferences, unlocking the toggle
     * without the promo dialog.
     */
    private void redeemed() {
        PreferenceManager.getDefaultSharedPreferences(RuntimeEnvironment.getApplication()).edit()
                .putString("promo_gift", "item_functions_alarm").commit();
    }

    // Unpaid the toggle sets nothing; a redeemed credit lets it set the alarm, which starts the light; off cancels.
    @Test
    public void alarmIsGatedFiresTheLightAndCancels() {
        open();
        set(7, 30);
        // Without the item the toggle stays off, nothing is scheduled and a toast says so.
        assertFalse(toggle.isChecked());
        assertTrue(alarms().isEmpty());
        assertEquals("Item not purchased", ShadowToast.getTextOfLatestToast());

        // A new intent with promo=gift, then a toggle click and confirming the latest dialog,
        // redeems the gift.
        host.newIntent(new Intent(host.get(), HostActivity.class).putExtra("promo", "gift"));
        toggle.performClick();
        ((AlertDialog) ShadowDialog.getLatestDialog()).getButton(AlertDialog.BUTTON_POSITIVE).performClick();
        ShadowLooper.idleMainLooper();
        set(7, 30);
        assertTrue(toggle.isChecked());
        ScheduledAlarm alarm = alarms().get(0);
        assertEquals(AlarmManager.RTC_WAKEUP, alarm.type);
        assertEquals(7, at(alarm).get(Calendar.HOUR_OF_DAY));
        assertEquals(30, at(alarm).get(Calendar.MINUTE));
        // The date label shows the trigger date formatted as MM / dd / yyyy.
        assertEquals(new SimpleDateFormat("MM / dd / yyyy").format(at(alarm).getTime()),
                ((TextView) host.get().findViewById(R.id.alarm_main_alarmDate)).getText().toString());

        // The receiver is called directly with the alarm's saved intent instead of waiting for the
        // alarm to fire.
        new AlarmReceiver().onReceive(host.get(), shadowOf(alarm.operation).getSavedIntent());
        Intent light = shadowOf(host.get().getApplication()).getNextStartedActivity();
        assertEquals(LightActivity.class.getName(), light.getComponent().getClassName());
        assertEquals(LightActivity.Mode.NORMAL, light.getSerializableExtra("mode"));
        assertEquals(1L, light.getLongExtra("animationID", 0));
        // The wake lock is held right after receiving and released once 11 seconds of looper time
        // pass.
        assertTrue(ShadowPowerManager.getLatestWakeLock().isHeld());
        ShadowLooper.idleMainLooper(11, java.util.concurrent.TimeUnit.SECONDS);
        assertFalse(ShadowPowerManager.getLatestWakeLock().isHeld());

        // Switching off cancels the alarm and stores isAlarmSet false; the default of true makes a
        // missing key fail the check.
        toggle.performClick();
        assertTrue(alarms().isEmpty());
        assertFalse(prefs.getBoolean("isAlarmSet", true));
    }

    // A time already past today rings tomorrow, a later one within a day; the alarm keeps the profile chosen when set.
    @Test
    public void nextDayRuleAndAlarmProfile() {
        redeemed();
        open();
        prefs.edit().putLong("animationID", 3).commit();
        long now = System.currentTimeMillis();
        set(0, 0);
        Calendar tomorrow = Calendar.getInstance();
        tomorrow.add(Calendar.DAY_OF_MONTH, 1);
        assertEquals(tomorrow.get(Calendar.DAY_OF_YEAR), at(alarms().get(0)).get(Calendar.DAY_OF_YEAR));
        assertEquals(0, at(alarms().get(0)).get(Calendar.HOUR_OF_DAY));

        // Toggling off first cancels the midnight alarm, so exactly one alarm remains after the
        // next set.
        toggle.performClick();
        set(23, 59);
        ScheduledAlarm late = alarms().get(0);
        assertEquals(1, alarms().size());
        // 23:59 is later today or, once the clock passes it, tomorrow; either way it falls within
        // 24 hours of now.
        assertTrue(late.triggerAtTime > now && late.triggerAtTime <= now + 24 * 3600_000L);
        assertEquals(59, at(late).get(Calendar.MINUTE));

        // Profile 2 is stored after the alarm was set, yet the started light still gets profile 3.
        prefs.edit().putLong("animationID", 2).commit();
        new AlarmReceiver().onReceive(host.get(), shadowOf(late.operation).getSavedIntent());
        assertEquals(3L, shadowOf(host.get().getApplication()).getNextStartedActivity().getLongExtra("animationID", 0));
    }

    // An alarm set in an earlier session is shown again and switching off there cancels it.
    @Test
    public void offCancelsAlarmOfEarlierSession() {
        redeemed();
        open();
        set(8, 15);
        // Destroying the host ends the session; the next open builds a new activity that must
        // restore the toggle and time from stored state.
        host.pause().stop().destroy();
        open();
        assertTrue(toggle.isChecked());
        assertEquals(15, (int) picker.getCurrentMinute());
        assertEquals(1, alarms().size());
        // Switching off in the new session cancels the alarm scheduled in the earlier one.
        toggle.performClick();
        assertTrue(alarms().isEmpty());
    }
}
