package ch.papers.policeLight.helpers.billing.util;

import java.util.ArrayList;
import java.util.List;

/**
 * The items the user owns, as the billing service reported them to an inventory query.
 */
public class Inventory {
    private final List<Purchase> purchases = new ArrayList<>();

    void addPurchase(Purchase purchase) {
        purchases.add(purchase);
    }

    public List<Purchase> getAllPurchases() {
        return new ArrayList<>(purchases);
    }
}
