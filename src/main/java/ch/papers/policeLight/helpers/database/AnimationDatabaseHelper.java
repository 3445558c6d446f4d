/*
 * Manages the on-disk animations SQLite file, which ships prebuilt in the app's assets rather than
 * being created by schema statements. ensureDatabaseExists tries a read-only open. If that fails,
 * it lets SQLiteOpenHelper create the file and then overwrites it from the asset. openDatabase
 * keeps an extra read-only connection, which close releases along with the helper-managed one.
 * Moving to schema version 2 adds the brand column.
 */
package ch.papers.policeLight.helpers.database;

import android.content.Context;
import android.database.SQLException;
import android.database.sqlite.SQLiteDatabase;
import android.database.sqlite.SQLiteException;
import android.database.sqlite.SQLiteOpenHelper;
import android.util.Log;

import java.io.FileOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.io.OutputStream;

public class AnimationDatabaseHelper extends SQLiteOpenHelper {


    /**
     * One process-wide monitor shared by all helpers and by AnimationDatabase to serialize copies,
     * opens and table access.
     */
    public static final Object dbLock = new Object();
    private Context context;
    private SQLiteDatabase database;
    private String databasePath;

    public AnimationDatabaseHelper(Context context) {
        super(context, "animations", null, 2);
        this.context = context;
        // The databases folder is taken as a sibling of the app's files directory, e.g.
        // <files>/../databases/animations.
        databasePath = this.context.getFilesDir().getPath() + "/../databases/";
    }

    /**
     * Left empty because the tables come from the copied asset.
     */
    @Override
    public void onCreate(SQLiteDatabase db) {
    }

    @Override
    public void onUpgrade(SQLiteDatabase db, int oldVersion, int newVersion) {
        // Any upgrade adds brand and sets it to 'all' on existing rows so that listProfiles still
        // shows them; a failure is only logged and the old schema stays.
        if(newVersion > oldVersion) {
            try {
                synchronized (dbLock) {
                    db.execSQL("ALTER TABLE profiles ADD COLUMN brand TEXT");
                    db.execSQL("UPDATE profiles SET brand = 'all' WHERE brand IS NULL");
                }
            } catch (Exception e) {
                Log.e(context.getPackageName(), "Database update failed");
            }
        }
    }

    public void ensureDatabaseExists() throws IOException {
        if (!databaseExists()) {
            synchronized (dbLock) {
                // Opening and closing a helper connection creates the databases folder and file,
                // so the FileOutputStream in copyFromAssets has a target.
                getReadableDatabase().close();
            }
            try {
                copyFromAssets();
            } catch (IOException e) {
                // A failed copy becomes an unchecked Error, so callers see no IOException from
                // this path.
                throw new Error("Error copying database");
            }
        }
    }

    /**
     * The file counts as present only if it opens read-only; a missing or unreadable file returns
     * false.
     */
    public boolean databaseExists() {
        SQLiteDatabase checkDB = null;

        try {
            checkDB = SQLiteDatabase.openDatabase(databasePath + "animations", null,
                    SQLiteDatabase.OPEN_READONLY);
        } catch (SQLiteException e) {
            Log.i(context.getPackageName(), "Can not read from database");
        }

        if (checkDB != null) {
            checkDB.close();
        }
        return checkDB != null;
    }

    /**
     * Overwrites the file with the asset contents; the finally blocks close both streams even when
     * copying throws.
     */
    public void copyFromAssets() throws IOException {
        //Open your local db as the input stream
        InputStream myInput = context.getAssets().open("animations");
        //Open the empty db as the output stream
        String path = databasePath + "animations";
        synchronized (dbLock) {
            try {
                OutputStream myOutput = new FileOutputStream(path);
                try {
                    //transfer bytes from the input file to the output file
                    byte[] buffer = new byte[1024];
                    int length;
                    // Copies in 1024-byte chunks until read returns -1 at the end of the asset.
                    while ((length = myInput.read(buffer)) > 0) {
                        myOutput.write(buffer, 0, length);
                    }
                    myOutput.flush();
                } finally {
                    //Close the streams
                    myOutput.close();
                }
            } finally {
                myInput.close();
            }
        }
    }

    public void openDatabase() throws SQLException {
        String path = databasePath + "animations";
        try {
            synchronized (dbLock) {
                database = SQLiteDatabase.openDatabase(path, null,
                        SQLiteDatabase.OPEN_READONLY);
            }
        } catch (SQLiteException e) {
            String message = e.getMessage();
            if (message == null) {
                throw e;
            } else if (message.contains("attempt to write a readonly database")) {
                synchronized (dbLock) {
                    database = SQLiteDatabase.openDatabase(path, null,
                            SQLiteDatabase.OPEN_READWRITE);
                    database.close();
                    database = SQLiteDatabase.openDatabase(path, null,
                            SQLiteDatabase.OPEN_READONLY);
                }
            } else {
                throw e;
            }
        }
    }

    @Override
    public synchronized void close() {
        // The connection from openDatabase is closed under dbLock before the managed one.
        if (database != null) {
            synchronized (dbLock) {
                database.close();
            }
        }
        super.close();
    }

}
