/*
 * Lazily built singleton that decides whether ads show and which ad network serves them. Ads are
 * hidden when the package name ends in "pro" or PurchaseManager reports purchases. The network
 * choice is persisted in shared preferences and starts as AdMob. The constructor starts a
 * background scan of the hosts file that can switch the choice off AdMob for this run and later
 * ones, so isUseAdmob can return true just after construction and false once the scan finishes.
 */
package ch.papers.policeLight.helpers;

import android.content.Context;
import android.content.SharedPreferences;
import android.os.AsyncTask;

import ch.papers.policeLight.PoliceLightApplication;
import ch.papers.policeLight.helpers.billing.PurchaseManager;

import java.io.BufferedReader;
import java.io.FileInputStream;
import java.io.IOException;
import java.io.InputStreamReader;

public class AdManager {
    private static AdManager instance;
    private Context context;
    private boolean isAdFree = false;
    private SharedPreferences prefs;
    private SharedPreferences.Editor prefsEditor;
    private boolean useAdmob;

    /**
     * Created on first call, which needs PoliceLightApplication.getContext to already return a
     * context.
     */
    public static AdManager getInstance() {
        if (instance == null) {
            instance = new AdManager();
        }
        return instance;
    }

    private AdManager() {
        context = PoliceLightApplication.getContext();
        prefs = context.getSharedPreferences("MY_PREFS", Context.MODE_PRIVATE);
        prefsEditor = prefs.edit();
        // Defaults to true until a hosts scan has stored false; nothing shown ever stores true
        // again.
        useAdmob = prefs.getBoolean("USE_ADMOB", true);

        // Case-insensitive, so "...Pro" and "...pro" packages both count as ad free.
        isAdFree = context.getPackageName().toLowerCase().endsWith("pro");

        // Runs asynchronously; its result only affects calls to isUseAdmob made after it finishes.
        checkAdblocker();

        initialize();
    }

    /**
     * Checked anew on each call so a purchase made after construction hides ads without rebuilding
     * the singleton.
     */
    public boolean shouldHideAds() {
        return isAdFree || PurchaseManager.getInstance().hasPurchases();
    }

    public boolean isUseAdmob() {
        return useAdmob;
    }

    private void checkAdblocker() {
        new AsyncTask<Void, Integer, Void>() {
            @Override
            protected Void doInBackground(Void... arguments) {
                BufferedReader in = null;
                try {
                    in = new BufferedReader(new InputStreamReader(new FileInputStream("/etc/hosts")));
                    String line;
                    while ((line = in.readLine()) != null) {
                        // an uncommented hosts entry for admob means an adblocker is installed
                        if (line.contains("admob") && !line.matches("^ *#.*")) {
                            Analytics.trackEvent(context, Analytics.Category.ADS, Analytics.Action.INFO, "Adblocker detected", null);
                            useAdmob = false;
                            prefsEditor.putBoolean("USE_ADMOB", useAdmob).apply();
                            return null;
                        }
                    }
                } catch (Exception ex) {
                    // Any failure, missing file or read error, leaves useAdmob unchanged and only
                    // logs an analytics event.
                    Analytics.trackEvent(context, Analytics.Category.ADS, Analytics.Action.ERROR, "hosts file not found", null);
                } finally {
                    try {
                        if (in != null) {
                            in.close();
                        }
                    } catch (IOException ex) {
                        ex.printStackTrace();
                    }
                }
                return null;
            }
        }.execute();
    }

    private void initialize() {

    }
}
