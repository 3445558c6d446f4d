package ch.papers.policeLight.ui.challenges;

import android.content.Intent;
import android.net.Uri;
import android.os.Bundle;
import android.support.v4.app.Fragment;
import android.view.LayoutInflater;
import android.view.Menu;
import android.view.MenuInflater;
import android.view.MenuItem;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ArrayAdapter;
import android.widget.ListView;
import android.widget.Toast;

import ch.papers.firefighter.R;

import com.facebook.g;
import com.facebook.j;

/**
 * Shows challenges; the share button unlocks the Facebook achievement after a successful share.
 */
public class ChallengesFragment extends Fragment implements MenuItem.OnMenuItemClickListener, View.OnClickListener {

    private final com.facebook.e facebook = com.facebook.e.a_2.a();
    private ArrayAdapter adapter;
    private ListView list;
    private final AchievementManager challengeManager = AchievementManager.getInstance();

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        View v = inflater.inflate(android.R.layout.list_content, container, false);
        list = (ListView) v.findViewById(android.R.id.list);
        setHasOptionsMenu(true);
        return v;
    }

    @Override
    public void onCreateOptionsMenu(Menu menu, MenuInflater inflater) {
        inflater.inflate(R.menu.challenges, menu);
        menu.findItem(R.id.menu_challange_show_achivement).setOnMenuItemClickListener(this);

        super.onCreateOptionsMenu(menu, inflater);
    }

    /**
     * The adapter is rebuilt on every resume, so the rows reflect changes made while away.
     */
    @Override
    public void onResume() {
        ((android.support.v7.app.AppCompatActivity) getActivity()).getSupportActionBar().c(0);
        ((android.support.v7.app.AppCompatActivity) getActivity()).getSupportActionBar().c(true);
        ((android.support.v7.app.AppCompatActivity) getActivity()).getSupportActionBar().b(R.string.challenges);
        super.onResume();

        adapter = new ChallengeAdapter(getContext(),this);
        list.setAdapter(adapter);
    }

    @Override
    public void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        // Share results come back through this callback and must reach the Facebook callback
        // manager, or the share callback below never fires.
        facebook.a(requestCode, resultCode, data);
    }

    @Override
    public void onClick(View v) {
        com.facebook.d.b.c_2 shareContent = new com.facebook.d.b.c_2.a_2()
                .a(Uri.parse("https://play.google.com/store/apps/details?id=" + getContext().getPackageName()))
                .a();

        com.facebook.d.c.a_2 shareDialog = new com.facebook.d.c.a_2(this);

        shareDialog.a(facebook, new g<com.facebook.d.a_2.a_3>() {
            @Override
            public void a(com.facebook.d.a_2.a_3 result) {
                // The list is refreshed so the unlocked row updates at once.
                AchievementManager.getInstance().advanceAchievement(AchievementManager.AchievementType.FACEBOOK);
                adapter.notifyDataSetChanged();
            }

            @Override
            public void a() {
            }

            @Override
            public void a(j error) {
                Toast.makeText(getContext(), "error", Toast.LENGTH_LONG).show();
            }
        });

        shareDialog.a(shareContent, com.facebook.d.c.a_2.b_2.FEED);
    }

    @Override
    public boolean onMenuItemClick(MenuItem item) {
        switch (item.getItemId()) {
            case R.id.menu_challange_show_achivement:
                challengeManager.showAchievements(getActivity());
                break;
        }

        return true;
    }
}
