/*
 * Fills the challenges list. Row 0 is a header with the current rank and points from
 * AchievementManager, and each later row shows one achievement. getCount adds the header to the
 * achievement count, and getView shifts positions down by one to index the achievements. Rows are
 * inflated anew on every call, so convertView is never reused. The click listener passed in is
 * attached only to the action button of achievements without progress.
 */
package ch.papers.policeLight.ui.challenges;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ArrayAdapter;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.ProgressBar;
import android.widget.TextView;

import ch.papers.firefighter.R;

public class ChallengeAdapter extends ArrayAdapter<String> {

    private Context context;
    private View.OnClickListener clickListener;

    public ChallengeAdapter(Context context, View.OnClickListener clickListener) {
        super(context, android.R.layout.list_content);
        this.context = context;
        this.clickListener = clickListener;
    }

    @Override
    public View getView(int position, View convertView, ViewGroup parent) {
        View v;

        LayoutInflater vi = (LayoutInflater) getContext().getSystemService(Context.LAYOUT_INFLATER_SERVICE);
        // Position 0 is always the rank header, whatever the achievement list holds.
        if (position == 0) {
            v = vi.inflate(R.layout.item_challenge_header, parent, false);

            ProgressBar pbRank = (ProgressBar) v.findViewById(R.id.pbRank);
            TextView txtCurrentRank = (TextView) v.findViewById(R.id.txtCurrentRankLabel);
            TextView txtCurrentRankProgress = (TextView) v.findViewById(R.id.txtCurrentRankProgressLabel);

            AchievementManager mgr = AchievementManager.getInstance();
            Rank rank = mgr.getCurrentRank();

            // Max is set before progress, so the value is not clipped to the old max.
            pbRank.setMax(rank.getRequiredPoints());
            pbRank.setProgress(mgr.getPointsInRank());
            txtCurrentRank.setText(rank.getName());
            txtCurrentRankProgress.setText(mgr.getPointsInRank() + "/" + rank.getRequiredPoints());

        } else {
            v = vi.inflate(R.layout.item_challenge, parent, false);

            ImageView ivChallangesItem = (ImageView) v.findViewById(R.id.ivChallangesItem);
            TextView txtChallangesItemFirst = (TextView) v.findViewById(R.id.txtChallangesItemFirst);
            TextView txtChallangesItemProgress = (TextView) v.findViewById(R.id.txtChallangesItemProgress);
            ProgressBar pbProgress = (ProgressBar) v.findViewById(R.id.pbProgress);
            Button btnAction = (Button) v.findViewById(R.id.btnAction);
            TextView txtChallangesItemSecond = (TextView) v.findViewById(R.id.txtChallangesItemSecond);

            // The offset of one skips the header, so position 1 maps to the first achievement.
            Achievement a = AchievementManager.getInstance().getAchievements().get(position - 1);

            // The icon comes from the current level, so it changes when the counter passes into a
            // later step.
            ivChallangesItem.setImageDrawable(context.getResources().getDrawable(a.getCurrentLevel().getIconResId()));
            txtChallangesItemFirst.setText(a.getTitle());
            // Shows progress within the step against the step's size, for example "2 / 10" for
            // steps of 5 and 10 at progress 7.
            txtChallangesItemProgress.setText(a.getLevelProgress() + " / " + a.getCurrentLevel().getAmount());
            pbProgress.setMax(a.getCurrentLevel().getAmount());
            pbProgress.setProgress(a.getLevelProgress());
            txtChallangesItemSecond.setText(a.getDescription());

            // Only achievements without progress get the shared listener, and their button is the
            // one left visible below.
            if (!a.hasProgress()) {
                btnAction.setOnClickListener(clickListener);
            }

            // Achievements with progress show the bar and hide the button. Others hide the bar and
            // keep the button visible until isComplete reports that every step is done.
            if (a.hasProgress()) {
                pbProgress.setVisibility(View.VISIBLE);
                btnAction.setVisibility(View.GONE);
                pbProgress.setMax(a.getCurrentLevel().getAmount());
                pbProgress.setProgress(a.getLevelProgress());
            } else {
                pbProgress.setVisibility(View.GONE);
                if (a.isComplete()) {
                    btnAction.setVisibility(View.GONE);
                } else {
                    btnAction.setVisibility(View.VISIBLE);
                }
            }
        }

        return v;
    }

    /**
     * One more than the achievement count, for the header row; the adapter's own item list stays
     * empty, so the count comes from the manager.
     */
    @Override
    public int getCount() {
        return AchievementManager.getInstance().getAchievements().size() + 1;
    }
}
