/*
 * Lets the user set one alarm for a time of day, gated by the "item_functions_alarm" purchase.
 * State lives in MY_PREFS: isAlarmSet, alarmTimestamp and alarmAnimationID. onCreateView() finds
 * the views and onStart() fills them from the stored values. Switching the toggle on schedules a
 * one-shot broadcast to AlarmReceiver through AlarmManager. Switching it off clears the flag and
 * cancels the matching pending intent.
 */
package ch.papers.policeLight.ui.alarm;

import android.app.AlarmManager;
import android.app.PendingIntent;
import android.content.Context;
import android.content.Intent;
import android.content.SharedPreferences;
import android.os.Bundle;
import android.support.v4.app.Fragment;
import android.view.LayoutInflater;
import android.view.Menu;
import android.view.MenuInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;
import android.widget.TimePicker;
import android.widget.ToggleButton;

import ch.papers.firefighter.R;
import ch.papers.policeLight.helpers.Analytics;
import ch.papers.policeLight.helpers.billing.PurchaseManager;
import ch.papers.policeLight.ui.HostActivity;

import java.text.SimpleDateFormat;
import java.util.Calendar;
import java.util.Date;

public class AlarmFragment extends Fragment implements View.OnClickListener {
	private SharedPreferences prefs;
	/**
	 * Null in a new instance; onClick rebuilds an equal one when it must cancel.
	 */
	private PendingIntent alarmIntent;
	private TimePicker timePicker;
	private ToggleButton alarmToggle;
	private TextView dateText;

	@Override
	public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
		View root = inflater.inflate(R.layout.fragment_alarm, container, false);
		timePicker = (TimePicker) root.findViewById(R.id.alarm_main_timePicker);
		alarmToggle = (ToggleButton) root.findViewById(R.id.alarm_main_toggleButton);
		dateText = (TextView) root.findViewById(R.id.alarm_main_alarmDate);

		return root;
	}

	@Override
	public void onStart() {
		prefs = getActivity().getSharedPreferences("MY_PREFS", Context.MODE_PRIVATE);

		super.onStart();
		setHasOptionsMenu(true);
		Analytics.trackScreen(getActivity(), "ALARM");

		timePicker.setIs24HourView(true);
		// With nothing stored, timestamp 0 is read in the device's time zone, so in UTC the picker
		// shows 00:00.
		timePicker.setCurrentHour(new Date(prefs.getLong("alarmTimestamp", 0)).getHours());
		timePicker.setCurrentMinute(new Date(prefs.getLong("alarmTimestamp", 0)).getMinutes());

		alarmToggle.setOnClickListener(this);
		alarmToggle.setChecked(prefs.getBoolean("isAlarmSet", false));
		// The date line is filled only when an alarm is set.
		if(prefs.getBoolean("isAlarmSet", false)) {
			SimpleDateFormat sdf = new SimpleDateFormat("MM / dd / yyyy");
			dateText.setText(sdf.format(new Date(prefs.getLong("alarmTimestamp", 0))));
		}
	}

	@Override
	public void onResume() {
		super.onResume();

		((HostActivity) getActivity()).setListNavigation(false);
	}

	@Override
	public void onCreateOptionsMenu(Menu menu, MenuInflater inflater) {
		menu.clear();
	}

	private void scheduleAlarm() {
		Calendar now = Calendar.getInstance();
		// Starting from now keeps today's date, so only hour, minute and second are replaced.
		Calendar alarmTime = Calendar.getInstance();
		alarmTime.set(Calendar.HOUR_OF_DAY, timePicker.getCurrentHour());
		alarmTime.set(Calendar.MINUTE, timePicker.getCurrentMinute());
		alarmTime.set(Calendar.SECOND, 0);

		// time already passed today, so the alarm rings tomorrow
		if(now.after(alarmTime)) {
			// For example, at 22:30 a picked 07:00 is already past today and becomes 07:00
			// tomorrow.
			alarmTime.add(Calendar.DAY_OF_MONTH, 1);
		}

		SharedPreferences.Editor prefEditor = prefs.edit();
		prefEditor.putBoolean("isAlarmSet", true);
		// The absolute time in milliseconds lets onStart() show both the time and the date again later.
		prefEditor.putLong("alarmTimestamp", alarmTime.getTime().getTime());
		prefEditor.commit();

		SharedPreferences alarmPrefs = getActivity().getSharedPreferences("MY_PREFS", Context.MODE_PRIVATE);
		Intent alarmReceiverIntent = new Intent(getActivity(), AlarmReceiver.class);

		SharedPreferences.Editor edit = alarmPrefs.edit();
		// Copies the current animation id so the alarm plays the animation chosen now, even if the
		// selection changes later.
		edit.putLong("alarmAnimationID", alarmPrefs.getLong("animationID", 1L));
		edit.commit();

		// A fixed request code and an equal intent match any earlier pending intent, so
		// rescheduling replaces it and cancelling can find it again.
		alarmIntent = PendingIntent.getBroadcast(getActivity(), 357293055, alarmReceiverIntent, PendingIntent.FLAG_UPDATE_CURRENT);
		AlarmManager am = (AlarmManager) getActivity().getSystemService(Context.ALARM_SERVICE);
		// RTC_WAKEUP fires at wall-clock time even while the device sleeps; it fires once and does
		// not repeat.
		am.set(AlarmManager.RTC_WAKEUP, alarmTime.getTimeInMillis(), alarmIntent);

		SimpleDateFormat sdf = new SimpleDateFormat("MM / dd / yyyy");
		dateText.setText(sdf.format(alarmTime.getTime()));
	}

	@Override
	public void onClick(View view) {
		// The toggle has already changed state by the time onClick runs.
		if(alarmToggle.isChecked()) {
			if(PurchaseManager.getInstance().isAvailable("item_functions_alarm")) {
				scheduleAlarm();
			}
			else {
				// The toggle is switched back so it does not show an alarm that was never
				// scheduled.
				alarmToggle.setChecked(false);
				PurchaseManager.getInstance().requestPurchase("item_functions_alarm");
			}
		}
		else {
			// Switching off clears the date, the stored flag and the scheduled broadcast.
			dateText.setText("");

			SharedPreferences.Editor prefEditor = prefs.edit();
			prefEditor.putBoolean("isAlarmSet", false);
			prefEditor.commit();

			// an alarm set in an earlier session has to be found again to be cancelled
			if(alarmIntent == null) {
				alarmIntent = PendingIntent.getBroadcast(getActivity(), 357293055, new Intent(getActivity(), AlarmReceiver.class), PendingIntent.FLAG_UPDATE_CURRENT);
			}
			AlarmManager alarmManager = (AlarmManager) getActivity().getSystemService(Context.ALARM_SERVICE);
			alarmManager.cancel(alarmIntent);
		}
	}
}
