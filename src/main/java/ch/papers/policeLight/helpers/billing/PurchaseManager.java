package ch.papers.policeLight.helpers.billing;

import android.app.Activity;
import android.app.AlertDialog;
import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.content.SharedPreferences;
import android.preference.PreferenceManager;
import android.util.Log;
import android.widget.Toast;

import ch.papers.firefighter.R;
import ch.papers.policeLight.PoliceLightApplication;
import ch.papers.policeLight.helpers.ListenerRegistry;
import ch.papers.policeLight.helpers.billing.util.IabHelper;
import ch.papers.policeLight.helpers.billing.util.IabResult;
import ch.papers.policeLight.helpers.billing.util.Inventory;
import ch.papers.policeLight.helpers.billing.util.Purchase;

import java.util.ArrayList;
import java.util.HashSet;
import java.util.List;
import java.util.Set;

/**
 * This class manages the connection to the billing service and allows for querying owned
 * items and starting purchase flows. In addition to the normal purchase flow credits can be
 * added and used for redeeming purchases. Credits are stored in SharedPreferences.
 */
public class PurchaseManager extends ListenerRegistry {

    private static PurchaseManager instance;

    private IabHelper iabHelper;

    private List<String> ownedSkus = new ArrayList<>();

    private final Set<CreditListener> creditListeners = new HashSet<>();

    /**
     * Amount of credits the user can redeem. Note that these credits are not coupled to
     * the user account but to the device.
     */
    private int credits = 0;

    private List<String> redeemedPromos = new ArrayList<>();

    private Activity activity;

    private IabHelper.OnIabPurchaseFinishedListener purchaseFinishedListener = new IabHelper.OnIabPurchaseFinishedListener() {

        @Override
        public void onIabPurchaseFinished(IabResult iabResult, Purchase purchase) {
            notifyListeners();
        }
    };
    private Context context;
    private SharedPreferences prefs;
    private SharedPreferences.Editor prefsEditor;

    private PurchaseManager() {
        this.context = PoliceLightApplication.getContext();

        prefs = PreferenceManager.getDefaultSharedPreferences(context);
        prefsEditor = prefs.edit();

        for (String key : prefs.getAll().keySet()) {
            if (key.startsWith("promo_") && !prefs.getString(key, "").equals("")) {
                redeemedPromos.add(prefs.getString(key, null));
            } else if (key.startsWith("promo_")) {
                credits++;
                Log.e(context.getPackageName(), "Bla: " + key);
            }
        }
        notifyCreditListeners();
    }

    public static PurchaseManager getInstance() {
        if (instance == null) {
            instance = new PurchaseManager();
        }

        return instance;
    }

    /**
     * This method needs to be called when an activity becomes the active activity.
     * Keeps the activity for purchase flows and starts the billing setup.
     *
     * @param activity
     */
    public void attachActivity(Activity activity) {
        this.activity = activity;

        setupBilling();
    }

    public boolean isAvailable(String sku) {
        if (context.getPackageName().toLowerCase().endsWith("pro")) {
            return true;
        } else {
            return ownedSkus.contains(sku) || redeemedPromos.contains(sku);
        }
    }

    /**
     * Checks whether a user has made any purchases
     * @return true if something was purchased or this is the pro version
     */
    public boolean hasPurchases() {
        return context.getPackageName().toLowerCase().endsWith("pro") || ownedSkus.size() > 0;
    }

    /**
     * This method is used to start the purchase flow for a certain item, however if a user
     * has credits it will show a dialog first to ask if they want to use credits.
     *
     * @param sku the sku of the item the user wants to buy
     */
    public void requestPurchase(final String sku) {
        if (credits > 0) {
            AlertDialog.Builder b = new AlertDialog.Builder(activity);

            b.setMessage(R.string.use_credits).setPositiveButton(android.R.string.yes, new DialogInterface.OnClickListener() {
                @Override
                public void onClick(DialogInterface dialog, int which) {
                    PurchaseManager.this.redeemCredit(sku);
                }
            }).setNegativeButton(android.R.string.cancel, new DialogInterface.OnClickListener() {
                @Override
                public void onClick(DialogInterface dialog, int which) {

                }
            });

            b.create().show();
        } else {
            launchPurchaseFlow(sku);
        }
    }

    private void launchPurchaseFlow(String sku) {
        try {
            if (activity == null) {
                throw new IllegalStateException("Not initialized");
            }
            iabHelper.launchPurchaseFlow(
                    activity,
                    sku,
                    1000,
                    purchaseFinishedListener
            );
        } catch (IllegalStateException e) {
            Toast.makeText(context, R.string.billing_not_ready, Toast.LENGTH_LONG).show();
        }
    }

    /**
     * Uses one credit to unlock the item.
     *
     * @param sku the sku of the item the user wants to unlock
     */
    private void redeemCredit(String sku) {
        for (String key : prefs.getAll().keySet()) {
            if (key.startsWith("promo_") && prefs.getString(key, "").equals("") && prefsEditor.putString(key, sku).commit()) {
                redeemedPromos.add(sku);
                credits--;
                notifyListeners();
                notifyCreditListeners();
                break;
            }
        }
    }

    /**
     * Initializes the billing helper so the user can start billing flows and query
     * what items they own.
     */
    private void setupBilling() {
        iabHelper = new IabHelper(context, context.getString(R.string.inapp_public_key));

        try {
            iabHelper.startSetup(
                    new IabHelper.OnIabSetupFinishedListener() {
                        @Override
                        public void onIabSetupFinished(IabResult iabResult) {
                            if (iabResult.isSuccess()) {
                                iabHelper.queryInventoryAsync(
                                        true,
                                        new IabHelper.QueryInventoryFinishedListener() {
                                            @Override
                                            public void onQueryInventoryFinished(IabResult iabResult, Inventory inventory) {
                                                if (iabResult.isSuccess() && inventory != null) {
                                                    ownedSkus.clear();
                                                    for (Purchase purchase : inventory.getAllPurchases()) {
                                                        if (purchase.getPurchaseState() == 0) {
                                                            ownedSkus.add(purchase.getSku());
                                                        }
                                                    }
                                                }
                                                notifyListeners();
                                            }
                                        }
                                );
                            }
                        }
                    }
            );
        } catch (IllegalStateException ignored) {
        }
    }

    /**
     * Adds a promo code and unlocks an item credit
     *
     * @param code
     */
    public void addPromoCode(String code) {
        code = code.toLowerCase().trim();

        Log.e(PoliceLightApplication.getContext().getPackageName(), "Contains " + prefs.contains("promo_" + code));
        if (!prefs.contains("promo_" + code)) {
            prefsEditor.putString("promo_" + code, "").apply();

            credits++;

            Toast.makeText(context, PoliceLightApplication.getContext().getString(R.string.credit_added), Toast.LENGTH_LONG).show();

            notifyCreditListeners();
        }
    }

    private void notifyCreditListeners() {
        for (CreditListener listener : creditListeners) {
            listener.onCreditsChanged(credits);
        }
    }

    public void addCreditListener(CreditListener listener) {
        creditListeners.add(listener);
        listener.onCreditsChanged(credits);
    }

    /**
     * Notified with the current amount of credits whenever it changes.
     */
    public interface CreditListener {
        void onCreditsChanged(int credits);
    }

    public boolean handleActivityResult(int requestCode, int resultCode, Intent data) {
        return iabHelper != null && iabHelper.handleActivityResult(requestCode, resultCode, data);
    }

    @Override
    public void finalize() throws Throwable {
        if (iabHelper != null) {
            iabHelper.dispose();
        }
        super.finalize();
    }
}
