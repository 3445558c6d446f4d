/*
 * Puts the app's process-wide state back to a first start before each test. The static instance
 * field of each listed class and the Analytics tracker are set to null by reflection, and the
 * recorded achievement increments and the paid flag are reset. Start.device() runs last, after
 * every static is cleared.
 */
package host;

import ch.papers.policeLight.helpers.AdManager;
import ch.papers.policeLight.helpers.Analytics;
import ch.papers.policeLight.helpers.NotificationScheduler;
import ch.papers.policeLight.helpers.billing.PurchaseManager;
import ch.papers.policeLight.helpers.database.AnimationDatabase;
import ch.papers.policeLight.helpers.database.AnimationStore;
import ch.papers.policeLight.siren.SirenRegistry;
import ch.papers.policeLight.ui.challenges.AchievementManager;
import ch.papers.policeLight.ui.sound.PlaybackSpeed;

import com.android.vending.billing.InAppBillingService;
import com.google.android.gms.games.Games;

import java.lang.reflect.Field;

/** Robolectric keeps static fields from test to test: each test starts on a new app with the device set up. */
public final class Fresh {
    public static void app() throws Exception {
        for (Class<?> c : new Class<?>[] {AnimationDatabase.class, AnimationStore.class, NotificationScheduler.class,
                AdManager.class, PurchaseManager.class, SirenRegistry.class, PlaybackSpeed.class, AchievementManager.class}) {
            set(c, "instance", null);
        }
        set(Analytics.class, "tracker", null);
        Games.Achievements.increments.clear();
        InAppBillingService.paid = false;
        Start.device();
    }

    /**
     * Writes a static field by name, even a private one. getDeclaredField finds only a field
     * declared on c itself, so a missing or inherited name throws NoSuchFieldException, and the
     * null receiver works only for a static field.
     */
    private static void set(Class<?> c, String name, Object value) throws Exception {
        Field f = c.getDeclaredField(name);
        f.setAccessible(true);
        f.set(null, value);
    }
}
