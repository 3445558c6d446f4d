package ch.papers.policeLight.ui.challenges;

import ch.papers.policeLight.PoliceLightApplication;

/**
 * One step of the rank ladder: it holds the points in [minPoints, maxPoints) and has its own Play
 * Games achievement, which is incremented while the player is on this rank.
 */
public class Rank {
    private final int nameResId;
    private final int iconResId;
    private final int minPoints;
    private final int maxPoints;
    private final String achievementId;

    public Rank(int nameResId, int iconResId, int minPoints, int maxPoints, String achievementId) {
        this.nameResId = nameResId;
        this.iconResId = iconResId;
        this.minPoints = minPoints;
        this.maxPoints = maxPoints;
        this.achievementId = achievementId;
    }

    /**
     * The name resource id, unique per rank; AchievementManager uses it as the promo code of the
     * credit a rank-up grants.
     */
    public int getId() {
        return nameResId;
    }

    public String getName() {
        return PoliceLightApplication.getContext().getString(nameResId);
    }

    public int getMinPoints() {
        return minPoints;
    }

    public int getMaxPoints() {
        return maxPoints;
    }

    /**
     * Points needed to pass this rank. Example: the rank from 3 to 8 needs 5.
     */
    public int getRequiredPoints() {
        return maxPoints - minPoints;
    }

    public String getAchievementId() {
        return achievementId;
    }
}
