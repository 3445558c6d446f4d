/*
 * Shows a rating prompt at most five times while its preferences are kept, storing counters for
 * shows, ratings and store visits in the default shared preferences. Each step is reported to a
 * RatingCallback. showRateDialog builds a dialog holding a RatingBar. A rating of 4 or more opens
 * a second dialog that offers the store page or a share chooser, and lower ratings only go to the
 * callback. The context inflates views, builds dialogs and starts activities, so it must be one
 * that can show dialogs.
 */
package ch.papers.feedback;

import android.app.AlertDialog;
import android.content.ActivityNotFoundException;
import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.content.SharedPreferences;
import android.net.Uri;
import android.preference.PreferenceManager;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.RatingBar;

public class RateDialogHelper {
	private AlertDialog dialog;
	private Context context;
	private SharedPreferences prefs;
	private SharedPreferences.Editor prefsEditor;
	private int appNameRes;
	private RatingCallback listener;

	public RateDialogHelper(Context context, RatingCallback listener,
			int appNameRes) {
		this.context = context;
		this.listener = listener;
		this.appNameRes = appNameRes;
		this.prefs = PreferenceManager.getDefaultSharedPreferences(context);
		this.prefsEditor = prefs.edit();
	}

	public boolean showRateDialog() {
		boolean anyDialogShown = false;
		// SHOW_COUNTER persists across runs. With the counter at 4, the dialog shows and the
		// counter becomes 5; after that, every call returns false without showing anything.
		if (prefs.getInt("SHOW_COUNTER", 0) < 5) {
			incrementCounter("SHOW_COUNTER");
			AlertDialog.Builder alertDialogBuilder = new AlertDialog.Builder(
					context);
			alertDialogBuilder.setTitle(AppResources.StringRes.rate_btn_txt);

			LayoutInflater li = (LayoutInflater) context
					.getSystemService(Context.LAYOUT_INFLATER_SERVICE);
			View v = li.inflate(AppResources.LayoutRes.rating, null);
			RatingBar bar = (RatingBar) v
					.findViewById(AppResources.IdRes.rating);
			bar.setOnRatingBarChangeListener(new RatingBar.OnRatingBarChangeListener() {
				@Override
				public void onRatingChanged(RatingBar ratingBar, float rating,
						boolean fromUser) {
					// RATE_COUNTER grows on every rating change and is passed as total, so it
					// counts ratings across all shows.
					incrementCounter("RATE_COUNTER");
					listener.onRated(prefs.getInt("RATE_COUNTER", 0), rating);
					// Example: 4.5 leads to the store and share prompt, 2 leads to onRatingLow,
					// and 0 leads to onRatingZero.
					if (rating >= 4)
						promptToRate();
					else if (rating > 0)
						listener.onRatingLow();
					else
						listener.onRatingZero();

					// Removing the dismiss listener first keeps onDismissed from firing when a
					// rating closes the dialog. It then fires only for cancels and other
					// dismissals.
					if (dialog != null) {
						dialog.setOnDismissListener(null);
					}
					dialog.dismiss();
				}
			});
			alertDialogBuilder.setView(v);
			alertDialogBuilder.setCancelable(true);
			alertDialogBuilder
					.setTitle(AppResources.StringRes.tell_us_what_you_think);
			dialog = alertDialogBuilder.create();
			dialog.setOnDismissListener(new DialogInterface.OnDismissListener() {
				@Override
				public void onDismiss(DialogInterface dialog) {
					listener.onDismissed();
				}
			});
			dialog.show();
			anyDialogShown = true;
		}
		return anyDialogShown;
	}

	private void incrementCounter(String counter) {
		// Reads the stored count, 0 when absent, and commits count + 1 at once, so a getInt right
		// after returns the new value.
		prefsEditor.putInt(counter, prefs.getInt(counter, 0) + 1).commit();
	}

	private void promptToRate() {
		AlertDialog.Builder alertDialogBuilder = new AlertDialog.Builder(
				context);
		// Joins two strings with a space and adds a question mark: an enjoyning string A and an
		// app name B give "A B?".
		alertDialogBuilder.setTitle(context
				.getString(AppResources.StringRes.enjoyning)
				+ " "
				+ context.getString(appNameRes) + "?");
		alertDialogBuilder.setCancelable(true);
		alertDialogBuilder
				.setMessage(AppResources.StringRes.rate_message);
		alertDialogBuilder.setPositiveButton(AppResources.StringRes.rate_store,
				new DialogInterface.OnClickListener() {
					@Override
					public void onClick(DialogInterface dialog, int id) {
						openStorePage();
					}
				});
		alertDialogBuilder.setNegativeButton(AppResources.StringRes.share,
				new DialogInterface.OnClickListener() {
					@Override
					public void onClick(DialogInterface dialog, int id) {
						shareApp();
					}
				});
		alertDialogBuilder.show();
	}

	private void shareApp() {
		Intent txtIntent = new Intent();
		txtIntent.setAction(android.content.Intent.ACTION_SEND);
		txtIntent.putExtra(android.content.Intent.EXTRA_TEXT, "market://details?id="
				+ context.getPackageName());
		txtIntent.setType("text/plain");
		context.startActivity(Intent.createChooser(txtIntent,
				context.getString(AppResources.StringRes.share_dlg_title)));
		// onShared is reported as soon as the chooser is started, not when the user picks a
		// target.
		listener.onShared();
	}

	private void openStorePage() {
		// The counter rises before any attempt. onStoreOpened is called with true before
		// startActivity, so it is reported even when that launch throws; the fallback then reports
		// false for the same count.
		incrementCounter("STORE_RATE_COUNTER");
		try {
			Intent i = new Intent(Intent.ACTION_VIEW);
			i.setData(Uri
					.parse("https://play.google.com/store/apps/details?id="
							+ context.getPackageName()));
			listener.onStoreOpened(prefs.getInt("STORE_RATE_COUNTER", 0), true);
			context.startActivity(i);
		} catch (ActivityNotFoundException e) {
			// The fallback opens the store app's address and reports false; if nothing opens that
			// either, the prompt just closes.
			Intent i = new Intent(
					Intent.ACTION_VIEW,
					Uri.parse("market://details?id="
							+ context.getPackageName()));
			listener.onStoreOpened(prefs.getInt("STORE_RATE_COUNTER", 0), false);
			try {
				context.startActivity(i);
			} catch (ActivityNotFoundException notFound) {
			}
		}
	}
}
