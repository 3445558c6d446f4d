/*
 * Loads the siren registry under different package names and checks which siren set each name
 * gets, by count and sample labels, that the labels come back sorted, and that a second load is
 * ignored.
 */
package ch.papers.policeLight.siren;

import static org.junit.Assert.*;

import android.content.Context;
import android.content.ContextWrapper;
import host.Fresh;
import java.util.ArrayList;
import java.util.Collections;
import java.util.List;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

@RunWith(RobolectricTestRunner.class)
public class SirenRegistryTest {
    private static List<String> load(String packageName) throws Exception {
        Fresh.app();
        // A wrapper context whose only change is the package name, which decides the siren set the
        // registry loads.
        Context context = new ContextWrapper(RuntimeEnvironment.getApplication()) {
            @Override
            public String getPackageName() {
                return packageName;
            }
        };
        SirenRegistry.getInstance().load(context);
        List<String> labels = new ArrayList<>();
        for (Siren siren : SirenRegistry.getInstance().getSirens()) labels.add(siren.getLabel());
        return labels;
    }

    @Test
    public void packageNameChoosesTheSirenSetsSortedByLabelOnce() throws Exception {
        List<String> fire = load("ch.papers.firefighter");
        assertEquals(24, fire.size());
        assertTrue(fire.contains("Deutsche Feuerwehr"));
        assertFalse(fire.contains("Carabinieri"));
        List<String> sorted = new ArrayList<>(fire);
        Collections.sort(sorted);
        assertEquals(sorted, fire);

        List<String> police = load("ch.papers.policelight");
        assertEquals(32, police.size());
        assertTrue(police.contains("Carabinieri"));
        assertFalse(police.contains("Deutsche Feuerwehr"));
        // No Fresh.app() before this load, and the application's own package
        // (ch.papers.firefighter) would give 24, yet the list stays at 32: the registry loads only
        // once.
        SirenRegistry.getInstance().load(RuntimeEnvironment.getApplication());
        assertEquals(32, SirenRegistry.getInstance().getSirens().size());

        // A third package name gets a different set of 21.
        assertEquals(21, load("ch.papers.torch").size());
    }
}
