/*
 * Tracks one achievement as a counter that climbs through an ordered series of ChallengeLevel
 * steps, where each step needs its amount of further advances. The counter is read from the
 * default shared preferences under a key built from the title resource id, and advance increments
 * it and writes it back. getCurrentLevel, getLevelProgress and isComplete each walk the steps,
 * summing their amounts, to find where the counter lies.
 */
package ch.papers.policeLight.ui.challenges;

import android.content.SharedPreferences;
import android.preference.PreferenceManager;

import ch.papers.policeLight.PoliceLightApplication;

import java.util.LinkedList;
import java.util.List;

public class Achievement {
    private final List<ChallengeLevel> steps = new LinkedList<>();
    private final int titleResId;
    private final int descriptionResId;
    private final boolean cumulative;
    private int progress;
    private final SharedPreferences.Editor editor;

    public Achievement(int titleResId, int descriptionResId, boolean cumulative, ChallengeLevel... steps) {
        this.titleResId = titleResId;
        this.descriptionResId = descriptionResId;
        this.cumulative = cumulative;
        for (ChallengeLevel step : steps) {
            this.steps.add(step);
        }

        SharedPreferences prefs = PreferenceManager.getDefaultSharedPreferences(PoliceLightApplication.getContext());
        this.progress = prefs.getInt("achievement_" + titleResId, 0);
        this.editor = prefs.edit();
    }

    /**
     * Returns the first step whose running total is greater than progress. With steps of 5 and 10
     * and progress 7, the second step is returned because 5 ≤ 7 < 15. Once the total is reached,
     * the last step is returned; an empty step list would make get(-1) throw.
     */
    public ChallengeLevel getCurrentLevel() {
        int stepSum = 0;
        for (ChallengeLevel step : steps) {
            stepSum += step.getAmount();
            if (stepSum > progress) return step;
        }
        return steps.get(steps.size()-1);
    }

    public boolean hasProgress() {
        return cumulative;
    }

    /**
     * Gives the progress inside the current step. With steps of 5 and 10 and progress 7, the total
     * 15 first exceeds 7, giving 7 − 15 + 10 = 2. Once complete, it returns the last step's
     * amount, so the bar shows as full.
     */
    public int getLevelProgress() {
        int stepSum = 0;
        for (ChallengeLevel step : steps) {
            stepSum += step.getAmount();
            if (stepSum > progress) return progress - stepSum + step.getAmount();
        }
        return steps.get(steps.size()-1).getAmount();
    }

    public boolean isComplete() {
        int stepSum = 0;
        for (ChallengeLevel step : steps) {
            stepSum += step.getAmount();
            if (stepSum > progress) return false;
        }
        return true;
    }

    public String getTitle() {
        return PoliceLightApplication.getContext().getString(titleResId);
    }

    public int getDescription() {
        return descriptionResId;
    }

    /**
     * The key must match the one read in the constructor, or the saved count is lost on the next
     * load; apply writes it in the background.
     */
    public void advance() {
        getCurrentLevel();
        progress++;
        getCurrentLevel();

        editor.putInt("achievement_" + titleResId, progress).apply();
    }

    public int getProgress() {
        return progress;
    }
}
