/*
 * Checks the listener registry's notify pass: listeners run in the order they were added, a
 * listener added twice runs once per pass, and a listener that removes itself mid-pass does not
 * stop the ones after it.
 */
package ch.papers.policeLight.helpers;

import static org.junit.Assert.assertEquals;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;
import org.junit.Test;

public class ListenerRegistryTest {
    @Test
    public void notifiesEachListenerOnceInOrderAndLetsOneRemoveItself() {
        // An anonymous subclass with no overrides is enough to get an instance, so only the
        // inherited add, remove and notify behaviour is exercised.
        ListenerRegistry registry = new ListenerRegistry() {};
        List<String> calls = new ArrayList<>();
        PurchaseListener first = () -> calls.add("first");
        PurchaseListener once = new PurchaseListener() {
            @Override
            public void onPurchaseChanged() {
                calls.add("once");
                // Removal happens while the registry is still iterating, yet "last" must still run
                // in this same pass.
                registry.removeListener(this);
            }
        };
        PurchaseListener last = () -> calls.add("last");
        registry.addListener(first);
        registry.addListener(once);
        // A duplicate add: the expected calls show "first" only once per pass.
        registry.addListener(first);
        registry.addListener(last);
        registry.notifyListeners();
        registry.notifyListeners();
        // Pass one gives first, once, last; pass two, with "once" removed, gives first, last.
        assertEquals(Arrays.asList("first", "once", "last", "first", "last"), calls);
    }
}
