// Stand-in for Play Games' Achievements: keeps increments per achievement id in `increments`;
// getAchievementsIntent gives an Intent with action ACTION_SHOW.
package com.google.android.gms.games.achievement;

import android.content.Intent;
import com.google.android.gms.common.api.GoogleApiClient;
import java.util.Collections;
import java.util.HashMap;
import java.util.Map;

public class Achievements {
    public static final String ACTION_SHOW = "com.google.android.gms.games.SHOW_ACHIEVEMENTS";
    public final Map<String, Integer> increments = Collections.synchronizedMap(new HashMap<String, Integer>());

    public Intent getAchievementsIntent(GoogleApiClient client) { return new Intent(ACTION_SHOW); }

    public void increment(GoogleApiClient client, String id, int steps) { increments.merge(id, steps, Integer::sum); }
}
