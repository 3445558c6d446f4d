/*
 * Keeps a list of purchase listeners without duplicates and calls each one when notifyListeners
 * runs.
 */
package ch.papers.policeLight.helpers;

import java.util.ArrayList;
import java.util.List;

public abstract class ListenerRegistry {
    private final List<PurchaseListener> listeners = new ArrayList<PurchaseListener>();

    public void addListener(PurchaseListener listener) {
        if (!listeners.contains(listener)) {
            listeners.add(listener);
        }
    }

    public void notifyListeners() {
        // Iterates over a copy so a listener may remove itself during its callback, as
        // BaseViewPagerFragment does, without disturbing the loop.
        ArrayList<PurchaseListener> clonedList = new ArrayList<PurchaseListener>(listeners);
        for (PurchaseListener listener : clonedList) {
            listener.onPurchaseChanged();
        }
    }

    public void removeListener(PurchaseListener listener) {
        listeners.remove(listener);
    }
}
