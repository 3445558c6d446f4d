package ch.papers.policeLight.ui.challenges;

import android.content.Intent;
import android.net.Uri;
import android.os.Bundle;
import android.support.v4.b.p;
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
public class ChallengesFragment extends p implements MenuItem.OnMenuItemClickListener, View.OnClickListener {

    private final com.facebook.e facebook = com.facebook.e.a_2.a();
    private ArrayAdapter adapter;
    private ListView list;
    private final AchievementManager challengeManager = AchievementManager.getInstance();

    @Override
    public void a(Bundle savedInstanceState) {
        super.a(savedInstanceState);
    }

    @Override
    public View a(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        View v = inflater.inflate(android.R.layout.list_content, container, false);
        list = (ListView) v.findViewById(android.R.id.list);
        e(true);
        return v;
    }

    @Override
    public void a(Menu menu, MenuInflater inflater) {
        inflater.inflate(R.menu.challenges, menu);
        menu.findItem(R.id.menu_challange_show_achivement).setOnMenuItemClickListener(this);

        super.a(menu, inflater);
    }

    /**
     * The adapter is rebuilt on every resume, so the rows reflect changes made while away.
     */
    @Override
    public void C() {
        ((android.support.v7.app.e) n()).f().setNavigationMode(0);
        ((android.support.v7.app.e) n()).f().setDisplayShowTitleEnabled(true);
        ((android.support.v7.app.e) n()).f().setTitle(R.string.challenges);
        super.C();

        adapter = new ChallengeAdapter(m(),this);
        list.setAdapter(adapter);
    }

    @Override
    public void a(int requestCode, int resultCode, Intent data) {
        super.a(requestCode, resultCode, data);
        // Share results come back through this callback and must reach the Facebook callback
        // manager, or the share callback below never fires.
        facebook.a(requestCode, resultCode, data);
    }

    @Override
    public void onClick(View v) {
        com.facebook.d.b.c_2 shareContent = new com.facebook.d.b.c_2.a_2()
                .a(Uri.parse("https://play.google.com/store/apps/details?id=" + m().getPackageName()))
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
                Toast.makeText(m(), "error", Toast.LENGTH_LONG).show();
            }
        });

        shareDialog.a(shareContent, com.facebook.d.c.a_2.b_2.FEED);
    }

    @Override
    public boolean onMenuItemClick(MenuItem item) {
        switch (item.getItemId()) {
            case R.id.menu_challange_show_achivement:
                challengeManager.showAchievements(n());
                break;
        }

        return true;
    }
}
