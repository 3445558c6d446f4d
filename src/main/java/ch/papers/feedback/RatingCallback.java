/*
 * Receives the rating dialog's events, with totals read from the helper's stored counters.
 */
package ch.papers.feedback;

public interface RatingCallback {
	public void onDismissed();

	public void onShared();

	public void onRated(int total, float rating);

	public void onStoreOpened(int total, boolean activityFound);

	public void onRatingZero();

	public void onRatingLow();
}
