package ch.papers.policeLight.helpers.billing.util;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.os.Handler;
import android.os.Looper;

import com.android.vending.billing.InAppBillingService;

import java.util.List;

/**
 * Connects to the store's in-app billing service for setup, the query of owned items and purchase
 * flows. Every result is posted to the main thread, so a listener runs there after the call that
 * started the operation has returned. The store's purchase screen finishes with result data for
 * the request code of the flow, which handleActivityResult turns into the purchase result.
 */
public class IabHelper {
    /**
     * Response code of the billing service for success; every other code is a failure.
     */
    static final int BILLING_RESPONSE_RESULT_OK = 0;
    /**
     * The helper's own code for a purchase screen that finished without a purchase.
     */
    static final int IABHELPER_USER_CANCELLED = -1005;

    private final Context context;
    /**
     * Kept as given; purchases are not checked against it.
     */
    private final String publicKey;
    private final Handler handler = new Handler(Looper.getMainLooper());

    private boolean setupDone = false;
    private boolean disposed = false;

    /**
     * The request code and listener of the purchase flow in progress; the listener is null when
     * no flow is waiting for its result.
     */
    private int requestCode;
    private OnIabPurchaseFinishedListener purchaseListener;

    public IabHelper(Context ctx, String base64PublicKey) {
        context = ctx.getApplicationContext();
        publicKey = base64PublicKey;
    }

    public void startSetup(final OnIabSetupFinishedListener listener) {
        checkNotDisposed();
        final int response = InAppBillingService.isBillingSupported();
        handler.post(new Runnable() {
            @Override
            public void run() {
                if (disposed) return;
                setupDone = response == BILLING_RESPONSE_RESULT_OK;
                listener.onIabSetupFinished(new IabResult(response,
                        setupDone ? "Setup successful." : "Billing is not available."));
            }
        });
    }

    /**
     * Asks the billing service for the items the user owns. Item details are not queried, so
     * querySkuDetails has no effect.
     */
    public void queryInventoryAsync(boolean querySkuDetails, final QueryInventoryFinishedListener listener) {
        checkSetupDone();
        final Inventory inventory = new Inventory();
        List<String> skus = InAppBillingService.getPurchases();
        for (String sku : skus) {
            inventory.addPurchase(new Purchase(sku, Purchase.PURCHASED));
        }
        handler.post(new Runnable() {
            @Override
            public void run() {
                if (disposed) return;
                listener.onQueryInventoryFinished(
                        new IabResult(BILLING_RESPONSE_RESULT_OK, "Inventory refresh successful."), inventory);
            }
        });
    }

    /**
     * Opens the store's purchase screen for the sku. Its result data comes back for the given
     * request code and ends the flow on the listener.
     *
     * @throws IllegalStateException when setup has not finished successfully
     */
    public void launchPurchaseFlow(Activity act, String sku, final int requestCode,
                                   OnIabPurchaseFinishedListener listener) {
        checkSetupDone();
        this.requestCode = requestCode;
        this.purchaseListener = listener;

        final Intent data = InAppBillingService.buy(act, sku);
        final int resultCode = data.getIntExtra(InAppBillingService.RESPONSE_CODE, -1) == BILLING_RESPONSE_RESULT_OK
                ? Activity.RESULT_OK : Activity.RESULT_CANCELED;
        handler.post(new Runnable() {
            @Override
            public void run() {
                handleActivityResult(requestCode, resultCode, data);
            }
        });
    }

    /**
     * Ends the purchase flow in progress with the result of the store's purchase screen.
     *
     * @return true if the request code was the one of that flow, false for any other request
     */
    public boolean handleActivityResult(int requestCode, int resultCode, Intent data) {
        if (disposed || purchaseListener == null || requestCode != this.requestCode) {
            return false;
        }
        OnIabPurchaseFinishedListener listener = purchaseListener;
        purchaseListener = null;

        int response = data == null ? IABHELPER_USER_CANCELLED
                : data.getIntExtra(InAppBillingService.RESPONSE_CODE, IABHELPER_USER_CANCELLED);
        String sku = data == null ? null : data.getStringExtra(InAppBillingService.PRODUCT_ID);
        if (resultCode == Activity.RESULT_OK && response == BILLING_RESPONSE_RESULT_OK && sku != null) {
            listener.onIabPurchaseFinished(new IabResult(response, "Success"),
                    new Purchase(sku, Purchase.PURCHASED));
        } else {
            listener.onIabPurchaseFinished(new IabResult(
                    response == BILLING_RESPONSE_RESULT_OK ? IABHELPER_USER_CANCELLED : response,
                    "Purchase not completed."), null);
        }
        return true;
    }

    /**
     * Drops the connection; results still on their way are not delivered.
     */
    public void dispose() {
        disposed = true;
        setupDone = false;
        purchaseListener = null;
    }

    private void checkNotDisposed() {
        if (disposed) throw new IllegalStateException("IabHelper was disposed of.");
    }

    private void checkSetupDone() {
        checkNotDisposed();
        if (!setupDone) throw new IllegalStateException("IAB helper is not set up.");
    }

    public interface OnIabSetupFinishedListener {
        void onIabSetupFinished(IabResult result);
    }

    public interface QueryInventoryFinishedListener {
        void onQueryInventoryFinished(IabResult result, Inventory inv);
    }

    public interface OnIabPurchaseFinishedListener {
        void onIabPurchaseFinished(IabResult result, Purchase info);
    }
}
