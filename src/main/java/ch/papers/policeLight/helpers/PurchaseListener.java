/*
 * Callback that ListenerRegistry.notifyListeners calls when purchase state changes.
 */
package ch.papers.policeLight.helpers;

public interface PurchaseListener {
    public abstract void onPurchaseChanged();
}
