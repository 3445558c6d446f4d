/*
 * Gives the app one shared entry point to the profiles table in the bundled animations SQLite
 * file. getInstance builds the single instance on first use. Its constructor has the helper make
 * sure the file exists, tells the backup service, and then opens the connection that every query
 * uses. Insert, update and delete each hold the helper's shared dbLock and call
 * BackupManager.dataChanged afterwards, so each change is queued for backup. listProfiles and
 * queryProfile return open cursors that the caller must close.
 */
package ch.papers.policeLight.helpers.database;

import android.app.backup.BackupManager;
import android.content.ContentValues;
import android.content.Context;
import android.database.Cursor;
import android.database.SQLException;
import android.database.sqlite.SQLiteDatabase;

import ch.papers.firefighter.R;

import java.io.IOException;

public class AnimationDatabase {

    private final AnimationDatabaseHelper helper;
    private final SQLiteDatabase database;
    /**
     * Single shared instance; recopyDatabase clears it so that the next getInstance builds a fresh
     * one.
     */
    private static AnimationDatabase instance;
    private final Context context;

    /**
     * Creates the instance on the first call only; the context passed then is kept, and the
     * contexts of later calls are ignored.
     */
    public static AnimationDatabase getInstance(Context context) {
        if (instance == null) {
            instance = new AnimationDatabase(context);
        }
        return instance;
    }

    private AnimationDatabase(Context context) {
        this.context = context;
        helper = new AnimationDatabaseHelper(context);

        try {
            // Must finish before openDatabase and getReadableDatabase so they open the copied file
            // rather than an empty one.
            helper.ensureDatabaseExists();
            // The file may have just been copied from the assets, so the backup service is told
            // the data changed.
            BackupManager.dataChanged(context.getPackageName());
        } catch (IOException e) {
            // An IOException is only printed and construction goes on to open whatever file is
            // present.
            e.printStackTrace();
        }
        helper.openDatabase();
        // All queries and writes go through this helper-managed connection, not the one
        // openDatabase opened.
        database = helper.getReadableDatabase();
    }

    /**
     * Closes this instance's connections and overwrites the file, losing all user-saved profiles;
     * the next getInstance opens the copied file.
     */
    public void recopyDatabase () {
        // Closes both the read-only connection from openDatabase and the helper-managed one, so
        // this instance's database field can no longer be used.
        helper.close();
        instance = null;
        try {
            helper.copyFromAssets();
            BackupManager.dataChanged(context.getPackageName());
        } catch (IOException e) {
            e.printStackTrace();
        }

    }

    @Override
    public void finalize() throws Throwable {
        if (helper != null) {
            helper.close();
        }
        if (database != null) {
            database.close();
        }
        super.finalize();
    }

    /**
     * Returns the new row id, or -1 when SQLiteDatabase.insert fails; the backup service is
     * notified in both cases.
     */
    public long insertProfile(String caption, String animString) {
        ContentValues values = buildValues(caption, animString);
        synchronized (AnimationDatabaseHelper.dbLock) {
            long rowID = database.insert("profiles", null, values);
            BackupManager.dataChanged(context.getPackageName());
            return rowID;
        }
    }

    public boolean updateProfile(long rowID, String caption, String animString) {
        ContentValues values = buildValues(caption, animString);
        synchronized (AnimationDatabaseHelper.dbLock) {
            // True only when at least one row with that id changed; an unknown id gives false.
            boolean successful = database.update("profiles", values, "_id=" + rowID, null) > 0;
            BackupManager.dataChanged(context.getPackageName());
            return successful;
        }
    }

    public boolean deleteProfile(long rowID) {
        synchronized (AnimationDatabaseHelper.dbLock) {
            // False when no row had that id; the backup service is still notified.
            boolean successful = database.delete("profiles", "_id=" + rowID, null) > 0;
            BackupManager.dataChanged(context.getPackageName());
            return successful;
        }
    }

    /**
     * Returns id and caption columns for profiles whose brand is 'all' or equals this build's
     * suffix_name string; the cursor starts before the first row.
     */
    public Cursor listProfiles() {
        synchronized (AnimationDatabaseHelper.dbLock) {
            return database.query("profiles",
                    new String[]{"_id", "caption"},
                    "brand = 'all' OR brand = '" + context.getString(R.string.suffix_name) +"'", null, null, null, null);
        }
    }

    /**
     * The cursor is moved to the matching row; with no match it stays past the end, and reading a
     * column then throws an IndexOutOfBoundsException subclass.
     */
    public Cursor queryProfile(long rowID) throws SQLException {
        synchronized (AnimationDatabaseHelper.dbLock) {
            Cursor cursor = database.query(true, "profiles",
                    new String[]{"_id", "caption", "payload"}, "_id=" + rowID, null, null,
                    null, null, null);
            if (cursor != null) {
                cursor.moveToFirst();
            }
            return cursor;
        }
    }

    private ContentValues buildValues(String caption, String animString) {
        ContentValues values = new ContentValues();
        values.put("caption", caption);
        values.put("payload", animString);
        // Every profile written here gets brand 'all', so listProfiles shows it whatever the
        // build's suffix_name is.
        values.put("brand", "all");
        return values;
    }
}
