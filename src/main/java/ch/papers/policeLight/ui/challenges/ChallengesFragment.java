/*
 * Shows the challenges list and lets the user share a store link on Facebook to advance the
 * FACEBOOK achievement. onCreateView finds the list, and onResume sets up the action bar and binds
 * a new ChallengeAdapter, with this fragment as the listener for its buttons. A button click opens
 * a Facebook feed share dialog. The result comes back through onActivityResult, which passes it to
 * the callback manager, and a successful share advances the achievement and refreshes the list.
 * The menu item opens the achievements screen through AchievementManager.
 */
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

import com.facebook.CallbackManager;
import com.facebook.FacebookCallback;
import com.facebook.FacebookException;
import com.facebook.share.Sharer;
import com.facebook.share.model.ShareLinkContent;
import com.facebook.share.widget.ShareDialog;

public class ChallengesFragment extends Fragment implements MenuItem.OnMenuItemClickListener, View.OnClickListener {

    /**
     * This same instance is registered with each share dialog and fed in onActivityResult; a
     * different instance would never deliver the share callbacks.
     */
    private final CallbackManager facebook = CallbackManager.Factory.create();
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
        // Without this, onCreateOptionsMenu is never called and the achievements item does not
        // appear.
        setHasOptionsMenu(true);
        return v;
    }

    @Override
    public void onCreateOptionsMenu(Menu menu, MenuInflater inflater) {
        inflater.inflate(R.menu.challenges, menu);
        menu.findItem(R.id.menu_challange_show_achivement).setOnMenuItemClickListener(this);

        super.onCreateOptionsMenu(menu, inflater);
    }

    @Override
    public void onResume() {
        ((android.support.v7.app.AppCompatActivity) getActivity()).getSupportActionBar().setNavigationMode(android.support.v7.app.ActionBar.NAVIGATION_MODE_STANDARD);
        ((android.support.v7.app.AppCompatActivity) getActivity()).getSupportActionBar().setDisplayShowTitleEnabled(true);
        ((android.support.v7.app.AppCompatActivity) getActivity()).getSupportActionBar().setTitle(R.string.challenges);
        super.onResume();

        // A new adapter on each resume makes the rows read rank and achievements again from
        // AchievementManager.
        adapter = new ChallengeAdapter(getContext(),this);
        list.setAdapter(adapter);
    }

    @Override
    public void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        // Passes the result to the Facebook SDK, so the callback registered in onClick receives
        // the share outcome.
        facebook.onActivityResult(requestCode, resultCode, data);
    }

    @Override
    public void onClick(View v) {
        // The shared link is this app's store page, built from its package name.
        ShareLinkContent shareContent = new ShareLinkContent.Builder()
                .setContentUrl(Uri.parse("https://play.google.com/store/apps/details?id=" + getContext().getPackageName()))
                .build();

        // Built with the fragment, so the dialog's result returns to this fragment's
        // onActivityResult.
        ShareDialog shareDialog = new ShareDialog(this);

        shareDialog.registerCallback(facebook, new FacebookCallback<Sharer.Result>() {
            @Override
            public void onSuccess(Sharer.Result result) {
                AchievementManager.getInstance().advanceAchievement(AchievementManager.AchievementType.FACEBOOK);
                // The adapter reads AchievementManager live, so redrawing is enough to show the
                // new progress.
                adapter.notifyDataSetChanged();
            }

            @Override
            public void onCancel() {
            }

            @Override
            public void onError(FacebookException error) {
                Toast.makeText(getContext(), "error", Toast.LENGTH_LONG).show();
            }
        });

        shareDialog.show(shareContent, ShareDialog.Mode.FEED);
    }

    @Override
    public boolean onMenuItemClick(MenuItem item) {
        switch (item.getItemId()) {
            case R.id.menu_challange_show_achivement:
                // Returns true for any item, marking the click as handled.
                challengeManager.showAchievements(getActivity());
                break;
        }

        return true;
    }
}
