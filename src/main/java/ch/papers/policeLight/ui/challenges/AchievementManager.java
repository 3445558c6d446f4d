/*
 * Keeps the app's challenge progress: a fixed table of ranks and achievements, a point total
 * summed from achievement progress, and the link to Google Play Games. One lazily created instance
 * builds everything in its constructor from the application context and the "MY_PREFS"
 * preferences. advanceAchievement moves one achievement forward, mirrors the step on Play Games
 * when connected, recomputes points, and on a rank change hands a promo code to PurchaseManager.
 * onConnected runs the daily tracker, which counts consecutive days and feeds the CONTINOUS
 * achievement. setApiClient must come before any advanceAchievement call, because that method uses
 * the client directly.
 */
package ch.papers.policeLight.ui.challenges;

import android.app.Activity;
import android.content.Context;
import android.content.SharedPreferences;
import android.os.Bundle;
import android.text.format.DateUtils;
import android.util.Log;
import android.widget.Toast;

import ch.papers.firefighter.R;
import ch.papers.policeLight.PoliceLightApplication;
import ch.papers.policeLight.helpers.billing.PurchaseManager;

import com.google.android.gms.common.api.GoogleApiClient;
import com.google.android.gms.games.Games;

import java.util.ArrayList;
import java.util.Date;
import java.util.HashMap;
import java.util.LinkedList;
import java.util.List;
import java.util.Map;

/**
 * As connection callbacks, onConnected runs the daily tracker each time the Play Games client
 * connects.
 */
public class AchievementManager implements GoogleApiClient.ConnectionCallbacks {
    /**
     * Keys of the achievements map; initAchievements puts exactly one entry for each constant.
     */
    public enum AchievementType {
        CROWD,
        SYNC,
        FACEBOOK,
        PROFILE,
        CONTINOUS
    }

    // Singleton
    private static AchievementManager instance;
    /**
     * The first call runs the constructor, which reads preferences and string resources, so the
     * application context must already be available.
     */
    public static AchievementManager getInstance() {
        if (instance == null){
            instance = new AchievementManager();
        }
        return instance;
    }

    /**
     * Rank bands in ascending point order; getCurrentRank depends on this order to fall back to
     * the last entry.
     */
    private final List<Rank> ranks = new LinkedList<>();
    private final Map<AchievementType, Achievement> achievements = new HashMap<>();

    /**
     * Cached sum of every achievement's progress, refreshed by recalculatePoints after each
     * advance.
     */
    private int points;
    private final Context context;
    private final SharedPreferences prefs;
    /**
     * A single editor reused for every preference write in the tracker.
     */
    private final SharedPreferences.Editor prefsEditor;
    private GoogleApiClient apiClient;

    private AchievementManager(){
        context = PoliceLightApplication.getContext();
        prefs = PoliceLightApplication.getContext().getSharedPreferences("MY_PREFS",
                Context.MODE_PRIVATE);
        prefsEditor = prefs.edit();

        // Ranks and achievements must exist before recalculatePoints, which sums achievement
        // progress.
        initRanks();
        initAchievements();
        recalculatePoints();
    }

    public void setApiClient(GoogleApiClient apiClient){
        this.apiClient = apiClient;
    }

    private void recalculatePoints(){
        points = 0;
        for (Achievement a : getAchievements()){
            points += a.getProgress();
        }
    }

    public int getPoints(){
        return points;
    }

    /**
     * Points above the current rank's floor, e.g. 10 points in Sargent (floor 8) gives 2.
     */
    public int getPointsInRank(){
        return getPoints() - getCurrentRank().getMinPoints();
    }

    /**
     * Bands are half-open, min inclusive and max exclusive, so 13 points is Captain, not Sargent.
     */
    public Rank getCurrentRank(){
        for (Rank r : ranks){
            if (points >= r.getMinPoints() && points < r.getMaxPoints()){
                return r;
            }
        }
        // Points of 30 or more match no band and land on the last rank, Chief.
        return ranks.get(ranks.size() - 1);
    }

    /**
     * Contiguous bands 0-3, 3-8, 8-13, 13-20 and 20-30; each rank's string is the Play Games
     * achievement id incremented while that rank is current.
     */
    private void initRanks(){
        ranks.add(new Rank(R.string.rank_recruit, R.drawable.rank_1, 0, 3, context.getString(R.string.achievement_recruit)));
        ranks.add(new Rank(R.string.rank_trooper, R.drawable.rank_2, 3, 8, context.getString(R.string.achievement_trooper)));
        ranks.add(new Rank(R.string.rank_sargent, R.drawable.rank_3, 8, 13, context.getString(R.string.achievement_sargent)));
        ranks.add(new Rank(R.string.rank_captain, R.drawable.rank_4, 13, 20, context.getString(R.string.achievement_captain)));
        ranks.add(new Rank(R.string.rank_chief, R.drawable.rank_5, 20, 30, context.getString(R.string.achievement_chief)));
    }

    /**
     * Each level's string is the Play Games achievement id that advanceAchievement increments
     * while that level is current.
     */
    private void initAchievements(){
        achievements.put(AchievementType.CROWD, new Achievement(R.string.achievement_crowd_title, R.string.achievement_crowd_description, true,
                new ChallengeLevel(R.drawable.achievement_crowd_1, 2, context.getString(R.string.achievement_crowd_officer_bronze)),
                new ChallengeLevel(R.drawable.achievement_crowd_2, 3, context.getString(R.string.achievement_crowd_officer_silver)),
                new ChallengeLevel(R.drawable.achievement_crowd_3, 5, context.getString(R.string.achievement_crows_officer_gold))));

        achievements.put(AchievementType.SYNC, new Achievement(R.string.achievement_sync_title, R.string.achievement_sync_description, true,
                new ChallengeLevel(R.drawable.achievement_sync_1, 2, context.getString(R.string.achievement_sync_officer_bronze)),
                new ChallengeLevel(R.drawable.achievement_sync_2, 3, context.getString(R.string.achievement_sync_officer_silver)),
                new ChallengeLevel(R.drawable.achievement_sync_3, 5, context.getString(R.string.achievement_sync_officer_gold))));

        achievements.put(AchievementType.FACEBOOK, new Achievement(R.string.achievement_facebook_title, R.string.achievement_facebook_description, false,
                new ChallengeLevel(R.drawable.achievement_facebook_3, 1, context.getString(R.string.achievement_facebook_officer))));

        achievements.put(AchievementType.PROFILE, new Achievement(R.string.achievement_profile_title, R.string.achievement_profile_description, true,
                new ChallengeLevel(R.drawable.achievement_profile_1, 2, context.getString(R.string.achievement_profiles_officer_bronze)),
                new ChallengeLevel(R.drawable.achievement_profile_2, 3, context.getString(R.string.achievement_profiles_officer_silver)),
                new ChallengeLevel(R.drawable.achievement_profile_3, 5, context.getString(R.string.achievement_profiles_officer_gold))));

        achievements.put(AchievementType.CONTINOUS, new Achievement(R.string.achievement_continuous_title, R.string.achievement_continuous_description, true,
                new ChallengeLevel(R.drawable.achievement_continuous_1, 2, context.getString(R.string.achievement_continous_officer_bronze)),
                new ChallengeLevel(R.drawable.achievement_continuous_2, 3, context.getString(R.string.achievement_continous_officer_silver)),
                new ChallengeLevel(R.drawable.achievement_continuous_3, 5, context.getString(R.string.achievement_continous_officer_gold))));
    }

    /**
     * The first run defaults lastDay to now, so nothing is counted. The start time is stored then
     * and again only once a day or more has passed, so connections within a day leave it alone.
     */
    private void updateDailyTracker(){
        // Track online days
        long curTime = new Date().getTime();
        long lastDay = prefs.getLong("tracker_lastStart", curTime);

        int currentCont = prefs.getInt("tracker_continuousDays", 0);
        int maxDays = prefs.getInt("tracker_maxDays", 0);


        // Integer division floors the gap: 30 hours counts as 1 day and continues the streak,
        // while 48 hours or more gives 2 and breaks it.
        int days = (int) ((curTime - lastDay) / DateUtils.DAY_IN_MILLIS);
        if (days >= 1 || lastDay == curTime) {
            prefsEditor.putLong("tracker_lastStart", curTime).apply();
        }
        if (days >= 1){
            // A gap of two or more days resets the streak to zero without touching the stored
            // maximum.
            if (days > 1) { // Streak broken
                prefsEditor.putInt("tracker_continuousDays", 0).commit();
            } else { // New continuous day
                prefsEditor.putInt("tracker_continuousDays", currentCont + 1).commit();
                // Advances only when the streak reaches or passes the best so far; with a maximum
                // of 3, going from 2 to 3 advances and rewrites 3.
                if (currentCont + 1 >= maxDays){
                    prefsEditor.putInt("tracker_maxDays", currentCont + 1).commit();
                    advanceAchievement(AchievementType.CONTINOUS);
                }
            }
        }
    }

    /**
     * A new list each call, so callers cannot change the map; its order follows HashMap iteration
     * and is not fixed.
     */
    public List<Achievement> getAchievements(){
        return new ArrayList<>(achievements.values());
    }

    /**
     * Opens the Play Games achievements screen only while connected; otherwise a toast is shown.
     */
    public void showAchievements(Activity activity){
        if (apiClient != null && apiClient.isConnected()){
            activity.startActivity(Games.Achievements.getAchievementsIntent(apiClient));
        }
        else {
            Toast.makeText(context, R.string.google_play_error, Toast.LENGTH_LONG).show();
        }
    }

    public void advanceAchievement(AchievementType type){
        Achievement achievement = achievements.get(type);
        // A completed achievement changes nothing: no increment, no points, no promo code.
        if (achievement.isComplete()) return;

        if (apiClient.isConnected()){
            // Both increments happen before advance, so they hit the level and rank that were
            // current before this step.
            Games.Achievements.increment(apiClient, achievement.getCurrentLevel().getLabel(), 1);
            Games.Achievements.increment(apiClient, getCurrentRank().getAchievementId(), 1);
        }

        // Snapshots before advancing, so changes are detected by comparing references.
        Rank oldRank = getCurrentRank();
        ChallengeLevel oldLevel = achievement.getCurrentLevel();

        achievement.advance();
        recalculatePoints();

        ChallengeLevel newLevel = achievement.getCurrentLevel();
        Rank newRank  = getCurrentRank();

        // Toasts appear only while Play Games is not connected.
        if (newLevel != oldLevel && !apiClient.isConnected()){
            Toast.makeText(context, achievement.getTitle() + ": Level up", Toast.LENGTH_LONG).show();
        }

        if (newRank != oldRank){
            // The promo code is the id of the rank just left, as a string.
            PurchaseManager.getInstance().addPromoCode("" + oldRank.getId());
            if (!apiClient.isConnected()){
                Toast.makeText(context, "New rank: " + newRank.getName(), Toast.LENGTH_LONG).show();
            }
        }
    }

    @Override
    public void onConnected(Bundle bundle) {
        Log.i(context.getPackageName(), "Google Play Services connected");
        // Runs on every connection; the tracker itself ignores reconnections within a day.
        updateDailyTracker();
    }

    @Override
    public void onConnectionSuspended(int i) {
        Log.i(context.getPackageName(), "Google Play Services suspended");
    }
}
