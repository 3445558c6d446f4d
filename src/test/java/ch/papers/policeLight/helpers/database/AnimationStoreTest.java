/*
 * Tests the animation store against the real SQLite file named "animations" in the app's database
 * directory. It covers copying the shipped database, filtering rows by brand, backup requests on
 * writes, migration of a version-1 schema, and the create, read, rename and delete cycle. file()
 * opens that same file directly, so a test can plant rows or an old schema around the store's own
 * access. Captions come back as a map from row id to caption, compared through its toString.
 */
package ch.papers.policeLight.helpers.database;

import static org.junit.Assert.*;

import android.app.backup.BackupManager;
import android.app.backup.IBackupManager;
import android.content.Context;
import android.database.sqlite.SQLiteDatabase;
import android.graphics.Color;
import ch.papers.libs.screenlib.*;
import host.Fresh;
import java.lang.reflect.Proxy;
import java.util.HashSet;
import java.util.Set;
import org.junit.*;
import org.junit.runner.RunWith;
import org.robolectric.*;
import org.robolectric.util.ReflectionHelpers;

@RunWith(RobolectricTestRunner.class)
public class AnimationStoreTest {
    private final Context app = RuntimeEnvironment.getApplication();
    private AnimationStore store;

    @Before
    public void fresh() throws Exception {
        Fresh.app();
        store = AnimationStore.getInstance();
    }

    private SQLiteDatabase file() {
        app.getDatabasePath("animations").getParentFile().mkdirs();
        // The parent directory is created first because openOrCreateDatabase cannot create a file
        // in a directory that does not exist yet.
        return SQLiteDatabase.openOrCreateDatabase(app.getDatabasePath("animations"), null);
    }

    // The shipped database is copied once, lists this brand's and shared rows, and is recopied on reset.
    @Test
    public void databaseIsCopiedFilteredByBrandAndRecopied() {
        // These four rows from the shipped database are what this build's brand lists.
        assertEquals("{1=Red Blue, 2=Fire Truck, 3=Amber Warning, 4=Strobe}", store.getCaptions(app).toString());
        // A "police" row written straight into the file; it never shows up in the captions, so
        // rows of other brands are filtered out.
        file().execSQL("INSERT INTO profiles (caption, payload, brand) VALUES (?, ?, ?)", new Object[] {"Siren", "{}", "police"});
        store.deleteAnimation(1, app);
        assertEquals("{2=Fire Truck, 3=Amber Warning, 4=Strobe}", store.getCaptions(app).toString());
        // Reset copies the shipped database again: id 1 comes back with its caption and the count
        // is back to four.
        store.resetDatabase(app);
        assertEquals(4, store.getCaptions(app).size());
        assertEquals("Red Blue", store.getAnimation(1, app).getCaption());
    }

    // Profile writes ask the backup service to back up this app's package.
    @Test
    public void writesRequestBackupOfTheApp() {
        Set<Object> changed = new HashSet<>();
        // Swaps BackupManager's static service for a proxy that records the first argument of
        // every call; for dataChanged that argument is the package name.
        ReflectionHelpers.setStaticField(BackupManager.class, "sService", Proxy.newProxyInstance(getClass().getClassLoader(),
                new Class<?>[] {IBackupManager.class}, (proxy, method, args) -> {
                    changed.add(args[0]);
                    return null;
                }));
        try {
            store.saveAnimation(new Animation("Night"), app);
            store.deleteAnimation(1, app);
        } finally {
            // Restored in finally so the proxy does not outlive this test, even if a write throws.
            ReflectionHelpers.setStaticField(BackupManager.class, "sService", null);
        }
        // A set, so the save and the delete can each report and still yield one entry.
        assertEquals(Set.of("ch.papers.firefighter"), changed);
    }

    // An older database without the brand column is migrated instead of replaced.
    @Test
    public void versionOneDatabaseGetsBrandColumn() {
        SQLiteDatabase old = file();
        // Version-1 schema: profiles without the brand column.
        old.execSQL("CREATE TABLE profiles (_id INTEGER PRIMARY KEY, caption TEXT, payload TEXT)");
        old.execSQL("INSERT INTO profiles (caption, payload) VALUES ('Mine', '{}')");
        old.setVersion(1);
        old.close();
        // The old row is kept; copying the shipped database instead would have listed four
        // captions.
        assertEquals("{1=Mine}", store.getCaptions(app).toString());
    }

    // Create, read back, rename (a separate copy) and delete; a deleted id cannot be read.
    @Test
    public void profilesAreCreatedReadRenamedAndDeleted() throws Exception {
        Animation night = new Animation("Night");
        night.addBlink(new Blink(Color.RED, 100));
        long id = store.saveAnimation(night, app);
        // Column 2 of queryProfile's cursor holds exactly the exported text of the saved
        // animation.
        assertEquals(Animation.exportAnimation(night), AnimationDatabase.getInstance(app).queryProfile(id).getString(2));

        // Rename returns the id of a new copy rather than changing id 1.
        long copy = store.renameAnimation(1, app, "Copy");
        store.getAnimation(copy, app).addBlink(new Blink(Color.GREEN, 40));
        assertEquals("Red Blue", store.getAnimation(1, app).getCaption());
        // Adding a blink to the copy's object must leave id 1 with its two blinks.
        assertEquals(2, store.getAnimation(1, app).getBlinks().size());
        assertEquals("Copy", store.getCaptions(app).get(copy));

        store.deleteAnimation(id, app);
        assertFalse(store.getCaptions(app).containsKey(id));
        // Reading a deleted id throws IndexOutOfBoundsException rather than returning null.
        try {
            store.getAnimation(id, app);
            fail();
        } catch (IndexOutOfBoundsException expected) {
        }
    }
}
