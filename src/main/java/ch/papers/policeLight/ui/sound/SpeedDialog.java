/*
 * Shows a single-choice list of the playback_speeds strings with the current speed preselected.
 * The tapped index is mapped to a fixed factor, stored in PlaybackSpeed, and then the dialog
 * closes. Building the object is enough to show the dialog, so callers keep no reference to it.
 */
package ch.papers.policeLight.ui.sound;

import android.content.Context;
import android.content.DialogInterface;
import android.support.v7.app.AlertDialog;

import ch.papers.firefighter.R;

/**
 * Dialog, to select the sound speed
 */
public class SpeedDialog implements DialogInterface.OnClickListener {
	private PlaybackSpeed playbackSpeed;


	/**
	 * Constructor, to select the speed of the sound
	 *
	 * @param context caller context
	 */
	public SpeedDialog(Context context) {
		playbackSpeed = PlaybackSpeed.getInstance();

		// The order of this array must match the cases in onClick and speedToIndex.
		String[] speeds = context.getResources().getStringArray(R.array.playback_speeds);

		AlertDialog.Builder dialogBuilder = new AlertDialog.Builder(context);
		dialogBuilder.setTitle(R.string.playback_speed);
		dialogBuilder.setSingleChoiceItems(speeds, speedToIndex(playbackSpeed.getSpeed()), this);
		dialogBuilder.setIcon(R.drawable.ic_speedometer_white_48dp);

		dialogBuilder.create().show();
	}

	@Override
	public void onClick(DialogInterface dialogInterface, int i) {
		// An index outside 0 to 3 leaves the speed unchanged but still dismisses the dialog.
		switch(i) {
			case 0:
				playbackSpeed.setSpeed(0.2f);
				break;
			case 1:
				playbackSpeed.setSpeed(0.5f);
				break;
			case 2:
				playbackSpeed.setSpeed(1.0f);
				break;
			case 3:
				playbackSpeed.setSpeed(2.0f);
				break;
		}
		dialogInterface.dismiss();
	}

	/**
	 * converts the speed to the index
	 *
	 * @param speed speed to convert
	 * @return index of the speed used for the dialog
	 */
	private int speedToIndex(float speed) {
		// Scaling by 10 and rounding avoids exact float comparison: 0.2f gives 2, 0.5f gives 5 and
		// 2.0f gives 20, and any other speed preselects the 1.0 entry.
		switch(Math.round(speed * 10)) {
			case 20:
				return 3;
			case 2:
				return 0;
			case 5:
				return 1;
			case 10:
			default:
				return 2;
		}
	}
}
