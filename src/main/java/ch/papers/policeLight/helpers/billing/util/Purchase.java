package ch.papers.policeLight.helpers.billing.util;

/**
 * An item the user bought, as the billing service reports it.
 */
public class Purchase {
    /**
     * The purchase state of a completed purchase.
     */
    static final int PURCHASED = 0;

    private final String sku;
    private final int purchaseState;

    Purchase(String sku, int purchaseState) {
        this.sku = sku;
        this.purchaseState = purchaseState;
    }

    public String getSku() {
        return sku;
    }

    /**
     * 0 means purchased.
     */
    public int getPurchaseState() {
        return purchaseState;
    }
}
