/*
 * Provides the light tab: a go button that opens LightActivity in normal mode, and a menu with
 * sync and restore actions. Every launch passes the animation id stored in shared preferences,
 * falling back to 1, so LightActivity plays whatever animation id was last saved there. The sync
 * dialog starts LightActivity in master or slave mode instead of normal mode. Restore wipes the
 * preferences and the animation database and then restarts the app from its launch intent.
 */
package ch.papers.policeLight.ui.tabs.light;

import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.content.SharedPreferences;
import android.os.Bundle;
import android.support.v4.app.Fragment;
import android.support.v7.app.AlertDialog;
import android.view.LayoutInflater;
import android.view.Menu;
import android.view.MenuInflater;
import android.view.MenuItem;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageButton;

import ch.papers.policeLight.helpers.database.AnimationStore;
import ch.papers.policeLight.ui.LightActivity;

public class LightFragment extends Fragment
        implements View.OnClickListener {

    private ImageButton goButton;

    /**
     * Assigned in onStart; onClick and the sync dialog read it, so both depend on onStart having
     * run.
     */
    private SharedPreferences preferences;

    public LightFragment() {
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        // Inflate the layout for this fragment
        View v = inflater.inflate(ch.papers.firefighter.R.layout.fragment_light, container, false);
        goButton = (ImageButton) v.findViewById(ch.papers.firefighter.R.id.dashboard_go);

        return v;
    }

    @Override
    public void onStart() {
        super.onStart();
        setHasOptionsMenu(true);
        // get preferences
        preferences = getActivity().getSharedPreferences("MY_PREFS", Context.MODE_PRIVATE);

        // The listener is attached only after preferences is set, so a click cannot reach onClick
        // while preferences is still null.
        goButton.setOnClickListener(this);

    }

    @Override
    public void onClick(View v) {

        Intent intent;

        switch (v.getId()) {
            case ch.papers.firefighter.R.id.dashboard_go:
                intent = new Intent(getActivity(), LightActivity.class);
                // The id is read at click time rather than cached, so a change stored by the
                // animation tab is picked up.
                intent.putExtra("animationID", preferences.getLong("animationID", 1));
                intent.putExtra("mode", LightActivity.Mode.NORMAL);
                // Started through the activity rather than this fragment with request code 2000,
                // so the activity's own result handler receives the result.
                getActivity().startActivityForResult(intent, 2000);
                break;

        }
    }

    @Override
    public void onCreateOptionsMenu(Menu menu, MenuInflater inflater) {
        super.onCreateOptionsMenu(menu, inflater);
        // Cleared after the super call, so only the light menu's items remain.
        menu.clear();
        inflater.inflate(ch.papers.firefighter.R.menu.light, menu);
    }

    @Override
    public boolean onOptionsItemSelected(MenuItem menuItem) {
        // Any other item goes straight to the superclass.
        switch (menuItem.getItemId()) {
            case ch.papers.firefighter.R.id.menu_sync:
                showSyncDialog();
                break;
            case ch.papers.firefighter.R.id.menu_restore:
                showRestoreDialog();
                break;
        }
        return super.onOptionsItemSelected(menuItem);
    }

    private void showSyncDialog() {
        AlertDialog.Builder builder = new AlertDialog.Builder(getActivity());
        builder.setTitle(ch.papers.firefighter.R.string.syncmode)
                .setItems(ch.papers.firefighter.R.array.syncmodes, new DialogInterface.OnClickListener() {

                    @Override
                    public void onClick(DialogInterface dialog, int which) {
                        Intent intent = new Intent(getActivity(), LightActivity.class);
                        intent.putExtra("animationID", preferences.getLong("animationID", 1));
                        LightActivity.Mode m;
                        // Any index other than 0 or 1 is treated as master.
                        switch (which) {
                            case 0:
                                m = LightActivity.Mode.MASTER;
                                break;
                            case 1:
                                m = LightActivity.Mode.SLAVE;
                                break;
                            default:
                                m = LightActivity.Mode.MASTER;
                                break;
                        }
                        intent.putExtra("mode", m);
                        startActivity(intent);
                    }
                });
        builder.setIcon(ch.papers.firefighter.R.drawable.ic_sync_white_24dp);
        builder.create().show();
    }

    private void showRestoreDialog() {

        DialogInterface.OnClickListener listener =
                new DialogInterface.OnClickListener() {

                    @Override
                    public void onClick(DialogInterface dialog, int which) {
                        // Both buttons share this listener, and only the positive one acts, so
                        // cancel just closes the dialog.
                        if (which == DialogInterface.BUTTON_POSITIVE) {
                            // delete all preferences
                            getActivity().getSharedPreferences("MY_PREFS", Context.MODE_PRIVATE).edit().clear().commit();
                            AnimationStore.getInstance().resetDatabase(getActivity());
                            Intent intent = getActivity().getPackageManager().getLaunchIntentForPackage(getActivity().getPackageName());
                            intent.addFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP);
                            // The current activity is finished first, so the relaunched one starts
                            // fresh after the reset.
                            getActivity().finish();
                            startActivity(intent);
                        }
                    }
                };

        new AlertDialog.Builder(getActivity())
                .setTitle(ch.papers.firefighter.R.string.restore)
                .setMessage(ch.papers.firefighter.R.string.restore_message)
                .setPositiveButton(android.R.string.ok, listener)
                .setNegativeButton(android.R.string.cancel, listener)
                .show();
    }
}
