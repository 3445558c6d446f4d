// Stand-in for BaseGameUtils from Google's Play Games samples: shows the error dialog, resolves nothing.
package com.google.example.games.basegameutils;

import android.app.Activity;
import android.app.AlertDialog;
import com.google.android.gms.common.ConnectionResult;
import com.google.android.gms.common.api.GoogleApiClient;

/**
 * resolveConnectionFailure always shows the fallback message and returns false, where the library
 * first tries the result's resolution.
 */
public class BaseGameUtils {
    public static void showActivityResultError(Activity activity, int requestCode, int actResp, int errorDescription) {
        show(activity, activity.getString(errorDescription));
    }

    public static boolean resolveConnectionFailure(Activity activity, GoogleApiClient client, ConnectionResult result,
            int requestCode, String fallbackErrorMessage) {
        show(activity, fallbackErrorMessage);
        return false;
    }

    private static void show(Activity activity, String message) {
        new AlertDialog.Builder(activity).setMessage(message).setNeutralButton(android.R.string.ok, null).show();
    }
}
