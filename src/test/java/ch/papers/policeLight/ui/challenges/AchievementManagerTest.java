/*
 * Tests the AchievementManager singleton through a GoogleApiClient built with the manager as its
 * connection callbacks. levelsRanksAndCredits advances achievements and checks level progress,
 * points, toasts, ranks and the credit balance. dailyStreak moves the stored last-start time back
 * and reconnects the client to stand for later app starts. credits reads the current balance by
 * registering a listener on PurchaseManager.
 */
package ch.papers.policeLight.ui.challenges;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import android.content.Context;
import android.content.SharedPreferences;

import ch.papers.firefighter.R;
import ch.papers.policeLight.helpers.billing.PurchaseManager;
import ch.papers.policeLight.ui.challenges.AchievementManager.AchievementType;

import com.google.android.gms.common.api.GoogleApiClient;
import com.google.android.gms.games.Games;

import host.Fresh;

import java.util.StringJoiner;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowToast;

@RunWith(RobolectricTestRunner.class)
public class AchievementManagerTest {
    private final Context app = RuntimeEnvironment.getApplication();
    private AchievementManager manager;
    private GoogleApiClient games;

    @Before
    public void setUp() throws Exception {
        Fresh.app();
        manager = AchievementManager.getInstance();
        // The manager is the client's connection callback, so the connect and disconnect calls
        // below reach it.
        games = new GoogleApiClient.Builder(app, manager, null).build();
        manager.setApiClient(games);
    }

    private Achievement achievement(int titleRes) {
        // Finds an achievement by its displayed title; an unknown title fails with the resource
        // id.
        for (Achievement a : manager.getAchievements()) if (a.getTitle().equals(app.getString(titleRes))) return a;
        throw new AssertionError(titleRes);
    }

    private int credits() {
        // Returns what the listener received during registration; it stays -1 if the listener is
        // not called at once.
        int[] credits = {-1};
        PurchaseManager.getInstance().addCreditListener(c -> credits[0] = c);
        return credits[0];
    }

    @Test // levels 2, 3, 5: progress within the level, completion, toasts, ranks and one credit per rank left
    public void levelsRanksAndCredits() {
        Achievement crowd = achievement(R.string.achievement_crowd_title);
        StringJoiner levels = new StringJoiner(" ");
        for (int i = 0; i < 12; i++) {
            // Each round records progress/amount before advancing, with "!" once complete, giving
            // 12 snapshots.
            levels.add(crowd.getLevelProgress() + "/" + crowd.getCurrentLevel().getAmount() + (crowd.isComplete() ? "!" : ""));
            manager.advanceAchievement(AchievementType.CROWD);
        }
        // Trace: the levels need 2, 3 and 5 advances and progress restarts at 0 for each level, so
        // the tenth advance completes the achievement and later advances leave it at 5/5!.
        assertEquals("0/2 1/2 0/3 1/3 2/3 0/5 1/5 2/5 3/5 4/5 5/5! 5/5!", levels.toString());
        // One point per advance that counted: 2 + 3 + 5 = 10; the two advances after completion
        // add nothing.
        assertEquals(10, manager.getPoints());
        assertEquals(6, ShadowToast.shownToastCount()); // 2 level-ups, 2 rank-ups with a credit each
        assertTrue(ShadowToast.showedToast("Crowd: Level up") && ShadowToast.showedToast("New rank: Sergeant"));
        assertEquals("Sergeant 2/5", manager.getCurrentRank().getName() + " " + manager.getPointsInRank() + "/"
                + manager.getCurrentRank().getRequiredPoints());

        // Advancing every type 11 more times takes the total from 10 to 41 points, Chief with 21
        // points into the rank, and a balance of 4.
        for (AchievementType type : AchievementType.values()) {
            for (int i = 0; i < 11; i++) manager.advanceAchievement(type);
        }
        assertEquals(41, manager.getPoints());
        assertEquals("Chief 21", manager.getCurrentRank().getName() + " " + manager.getPointsInRank());
        assertEquals(4, credits());
    }

    @Test // CONTINOUS: a day after the last start continues the streak, two break it; only a record streak advances
    public void dailyStreak() {
        SharedPreferences prefs = app.getSharedPreferences("MY_PREFS", Context.MODE_PRIVATE);
        Achievement streak = achievement(R.string.achievement_continuous_title);
        StringJoiner days = new StringJoiner(" ");
        // Each value sets the last start that many hours before now (-1 leaves it unset), then
        // disconnect and connect count a new start; the expected string pairs continuousDays with
        // the achievement's progress after each start.
        for (int hoursAgo : new int[] {-1, 47, 25, 49, 23, 24, 24}) {
            if (hoursAgo >= 0) prefs.edit().putLong("tracker_lastStart", System.currentTimeMillis() - hoursAgo * 3600_000L).commit();
            games.disconnect();
            games.connect(); // a later start connects Play Games again
            days.add(prefs.getInt("tracker_continuousDays", 0) + ":" + streak.getProgress());
        }
        assertEquals("0:0 1:1 2:2 0:2 0:2 1:2 2:3", days.toString());
        // a start within the day leaves the stored start alone: two hours after one 23 hours on is a new day
        prefs.edit().putLong("tracker_lastStart", System.currentTimeMillis() - 23 * 3600_000L).commit();
        games.disconnect();
        games.connect();
        // This shift only reaches 25 hours because the connect above kept the stored start instead
        // of resetting it to now.
        prefs.edit().putLong("tracker_lastStart", prefs.getLong("tracker_lastStart", 0) - 2 * 3600_000L).commit();
        games.disconnect();
        games.connect();
        assertEquals(3, prefs.getInt("tracker_continuousDays", 0));
        // Games.Achievements.increments maps achievement ids to the increments sent; recruit
        // received 3 in total.
        assertEquals(3, (int) Games.Achievements.increments.get(app.getString(R.string.achievement_recruit)));
    }
}
