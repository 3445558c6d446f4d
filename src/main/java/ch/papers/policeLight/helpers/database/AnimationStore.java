/*
 * Puts an in-memory map of decoded Animation objects, keyed by row id, in front of
 * AnimationDatabase and notifies registered listeners after saves. Reads check the map first and
 * decode the payload column on a miss. saveAnimation inserts synchronously, while saveAsync
 * updates the map at once and queues the row update on one background thread. getCaptions always
 * reads the database directly.
 */
package ch.papers.policeLight.helpers.database;

import android.content.Context;
import android.database.Cursor;

import ch.papers.libs.screenlib.Animation;
import ch.papers.policeLight.helpers.ListenerRegistry;

import java.util.HashMap;
import java.util.Map;
import java.util.concurrent.ExecutorService;
import java.util.concurrent.Executors;

public class AnimationStore extends ListenerRegistry {

    private static AnimationStore instance;
    /**
     * Maps row id to decoded animation; getAnimation returns these same objects, so callers' edits
     * to them show in later reads.
     */
    private final Map<Long, Animation> cache = new HashMap<>();
    // Background writes run one at a time, in the order of the saves.
    private static final ExecutorService writer = Executors.newSingleThreadExecutor();


    public static AnimationStore getInstance() {
        if(instance == null) {
            instance = new AnimationStore();
        }
        return instance;
    }


    public Map<Long, String> getCaptions(Context context) {
        Map<Long, String> map = new HashMap<>();
        Cursor cursor = AnimationDatabase.getInstance(context).listProfiles();
        // With no rows the cursor is already after the last one, so the loop adds nothing and an
        // empty map is returned.
        cursor.moveToFirst();
        while (!cursor.isAfterLast()) {
            map.put(cursor.getLong(0), cursor.getString(1));
            cursor.moveToNext();
        }
        cursor.close();
        return map;
    }

    public void resetDatabase(Context context) {
        AnimationDatabase.getInstance(context).recopyDatabase();
        cache.clear(); // the cached profiles would outlive the recopied database
    }


    public void saveAsync(final long id, final Animation animation, final Context context) {
        // The cache changes before the queued write, so getAnimation sees the new state while the
        // write is pending; caption and export are captured now, so later edits don't alter what
        // is written.
        cache.put(id, animation);
        final String caption = animation.getCaption();
        final String animString = Animation.exportAnimation(animation);
        writer.execute(new Runnable() {
            @Override
            public void run() {
                // Updates an existing row only; if no row has this id, nothing is stored.
                AnimationDatabase.getInstance(context).updateProfile(id, caption, animString);
            }
        });
        notifyListeners();
    }

    public long saveAnimation(final Animation animation, final Context context) {
        String caption = animation.getCaption();
        String animString = Animation.exportAnimation(animation);
        long id = AnimationDatabase.getInstance(context).insertProfile(caption, animString);
        cache.put(id, animation);
        notifyListeners();
        return id;
    }

    public Animation getAnimation(long id, Context context) throws IndexOutOfBoundsException{
        Animation animation = cache.get(id);
        // On a miss with no matching row, getString throws and nothing is cached.
        if (animation == null) {
            Cursor cursor = AnimationDatabase.getInstance(context).queryProfile(id);
            String payload;
            try {
                payload = cursor.getString(2);
            } finally {
                cursor.close();
            }
            animation = Animation.importAnimation(payload);
            cache.put(id, animation);
        }
        return animation;
    }

    public void deleteAnimation(long id, Context context) throws IndexOutOfBoundsException {
        // deleteProfile's false result for an unknown id is ignored.
        cache.remove(id);
        AnimationDatabase.getInstance(context).deleteProfile(id);
    }

    public long renameAnimation(long id, Context context, String caption) throws IndexOutOfBoundsException {
        // Export followed by import gives a separate copy, so the cached original keeps its
        // caption; the copy goes in as a new row whose id is returned, and the old row remains.
        Animation anim = Animation.importAnimation(Animation.exportAnimation(getAnimation(id, context)));
        anim.setCaption(caption);
        return saveAnimation(anim, context);
    }

}
