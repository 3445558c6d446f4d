/*
 * One step of an achievement: an icon resource, a label, and how many advances the step takes.
 */
package ch.papers.policeLight.ui.challenges;

public class ChallengeLevel {
    private final int iconResId;
    private final int amount;
    private final String label;

    protected ChallengeLevel(int iconResId, int amount, String label) {
        this.iconResId = iconResId;
        // A zero amount is stored as 1, so a step cannot add nothing to Achievement's running
        // totals and be passed over.
        this.amount = amount == 0 ? 1 : amount;
        this.label = label;
    }

    public int getIconResId() {
        return iconResId;
    }

    public String getLabel() {
        return label;
    }

    public int getAmount() {
        return amount;
    }
}
