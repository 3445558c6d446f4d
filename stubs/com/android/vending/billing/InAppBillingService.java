// Stand-in for the store's in-app billing service (Play Store's IInAppBillingService and its
// purchase screen). There is no store here, so it answers unpaid: the user owns nothing and every
// purchase ends unpaid, with the store telling the user so, as its purchase screen would.
// Only test code sets `paid` (default false; main code never sets it); then purchases succeed and
// the items bought while paid are reported as owned.
package com.android.vending.billing;

import android.content.Context;
import android.content.Intent;
import android.widget.Toast;
import java.util.ArrayList;
import java.util.List;

public final class InAppBillingService {
    public static final int RESULT_OK = 0;
    public static final int RESULT_USER_CANCELED = 1;
    // Extras of the purchase screen's result data.
    public static final String RESPONSE_CODE = "RESPONSE_CODE";
    public static final String PRODUCT_ID = "productId";

    public static volatile boolean paid = false;

    private static final List<String> bought = new ArrayList<>();

    private InAppBillingService() {}

    public static int isBillingSupported() {
        return RESULT_OK;
    }

    // The skus the user owns.
    public static synchronized List<String> getPurchases() {
        return paid ? new ArrayList<>(bought) : new ArrayList<String>();
    }

    // The purchase screen: returns the result data it finishes with.
    public static synchronized Intent buy(Context context, String sku) {
        Intent data = new Intent();
        if (!paid) {
            Toast.makeText(context, "Item not purchased", Toast.LENGTH_LONG).show();
            return data.putExtra(RESPONSE_CODE, RESULT_USER_CANCELED);
        }
        if (!bought.contains(sku)) {
            bought.add(sku);
        }
        return data.putExtra(RESPONSE_CODE, RESULT_OK).putExtra(PRODUCT_ID, sku);
    }
}
