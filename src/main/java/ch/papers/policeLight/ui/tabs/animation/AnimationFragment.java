/*
 * Lets the user edit the current animation as a list of colored blinks. The floating button adds a
 * blink, a tap recolors one, a long press deletes one, and a menu entry changes the light mode.
 * The animation is found by the id kept in shared preferences and loaded from AnimationStore, or
 * created empty when that id is zero or less. Adding and editing each take two steps, a color
 * picker and then a duration list, and the picker instance passed between them tells which step
 * the result belongs to. Changes the animation reports come back through onChanged, which
 * saves and redraws.
 */
package ch.papers.policeLight.ui.tabs.animation;

import android.content.Context;
import android.content.DialogInterface;
import android.content.SharedPreferences;
import android.os.Bundle;
import android.support.design.widget.FloatingActionButton;
import android.support.v4.app.ListFragment;
import android.support.v7.app.AlertDialog;
import android.view.LayoutInflater;
import android.view.Menu;
import android.view.MenuInflater;
import android.view.MenuItem;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AdapterView;

import ch.papers.libs.screenlib.Animation;
import ch.papers.libs.screenlib.AnimationListener;
import ch.papers.libs.screenlib.Blink;
import ch.papers.policeLight.helpers.database.AnimationStore;

public class AnimationFragment extends ListFragment
        implements yuku.ambilwarna.AmbilWarnaDialog.OnAmbilWarnaListener, View.OnClickListener,
        AdapterView.OnItemClickListener, AdapterView.OnItemLongClickListener, AnimationListener {

    /**
     * Both pickers are kept so the duration step can compare the picker it receives against them
     * and choose between add and replace.
     */
    private yuku.ambilwarna.AmbilWarnaDialog addColorPicker;
    private yuku.ambilwarna.AmbilWarnaDialog editColorPicker;

    private AnimationListAdapter adapter;

    private FloatingActionButton fab;

    private Animation animation;
    /**
     * Set from preferences in loadAnimation, with 1 as the default. It is also the key used when
     * saving in onChanged.
     */
    private long animationId = 1;

    /**
     * The row being recolored, set in onItemClick and read once a duration is chosen.
     */
    private int editIndex = 0;
    private boolean deleteLocked = false;

    public AnimationFragment() {
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        View view = inflater.inflate(ch.papers.firefighter.R.layout.fragment_list, container, false);
        fab = ((FloatingActionButton) view.findViewById(ch.papers.firefighter.R.id.fab));
        return view;
    }

    @Override
    public void onStart() {
        super.onStart();
        setHasOptionsMenu(true);

        fab.setVisibility(View.VISIBLE);
        fab.setOnClickListener(this);

        getListView().setDivider(null);
        getListView().setDividerHeight(0);

        getListView().setOnItemClickListener(this);
        getListView().setOnItemLongClickListener(this);

        loadAnimation();
    }

    private void loadAnimation() {

        SharedPreferences prefs = getActivity().getSharedPreferences("MY_PREFS", Context.MODE_PRIVATE);
        animationId = prefs.getLong("animationID", 1);

        // An id of zero or less skips the store and starts a new empty animation.
        if (animationId <= 0) {
            animation = new Animation("");
        } else {
            animation = AnimationStore.getInstance().getAnimation(animationId, getActivity());
        }

        // Without this listener, edits would neither be saved nor shown in the list.
        animation.setChangeListener(this);

        // A new adapter replaces the old one on every load, so refresh can switch to another
        // stored animation.
        adapter = new AnimationListAdapter(getActivity(), animation.getBlinks());
        setListAdapter(adapter);
    }

    @Override
    public void onCreateOptionsMenu(Menu menu, MenuInflater inflater) {
        // Clearing first drops any entries already in the menu, so only the animation menu
        // remains.
        menu.clear();
        inflater.inflate(ch.papers.firefighter.R.menu.animation, menu);

    }

    @Override
    public boolean onOptionsItemSelected(MenuItem menuItem) {
        switch (menuItem.getItemId()) {
            case ch.papers.firefighter.R.id.menu_colorpicker_lightmode:
                // The dialog builds and shows itself in its constructor, so the object need not be
                // kept.
                new LightModeDialog(getActivity(), animation);
                break;
            default:
                break;
        }
        return super.onOptionsItemSelected(menuItem);
    }

    public void showAddColorPicker() {

        // Guards against a tap on the button before loadAnimation has run.
        if (animation == null) {
            return;
        }

        addColorPicker = new yuku.ambilwarna.AmbilWarnaDialog(getActivity(),
                animation.getLastBlink().getColor(),
                this);
        addColorPicker.show();
    }

    @Override
    public void onCancel(yuku.ambilwarna.AmbilWarnaDialog dialog) {
        dialog.getDialog().cancel();
    }

    @Override
    public void onOk(yuku.ambilwarna.AmbilWarnaDialog dialog, int color) {
        // Both pickers share this callback, and the dialog is passed on so the duration step can
        // tell add from edit.
        showDurationDialog(color, dialog);
    }

    @Override
    public void onItemClick(AdapterView<?> parent, View view, int position, long id) {

        // Stored before the picker opens, because the duration callback receives only the color
        // and the picker.
        editIndex = position;

        editColorPicker = new yuku.ambilwarna.AmbilWarnaDialog(getActivity(),
                animation.getBlink(position).getColor(),
                this);
        editColorPicker.show();
    }

    @Override
    public boolean onItemLongClick(AdapterView<?> parent, View view, int position, long id) {
        if (!deleteLocked) {
            // Deletes straight away without confirmation; both notify calls make the list redraw.
            animation.removeBlink(position);
            adapter.notifyDataSetChanged();
            adapter.notifyDataSetInvalidated();
            deleteLocked = false;
        }
        return true;
    }

    public void showDurationDialog(final int color, final yuku.ambilwarna.AmbilWarnaDialog picker) {

        AlertDialog.Builder builder = new AlertDialog.Builder(getActivity());
        builder.setTitle(ch.papers.firefighter.R.string.duration);
        builder.setSingleChoiceItems(ch.papers.firefighter.R.array.durations, -1,
                new DialogInterface.OnClickListener() {

                    @Override
                    public void onClick(DialogInterface dialog, int which) {

                        // Index 0 gives 1000 ms, 1 gives 500, 2 gives 200 and 3 gives 100. Any
                        // index past 3 keeps 40 ms.
                        int duration = 40;

                        switch (which) {
                            case 0:
                                duration = 1000;
                                break;
                            case 1:
                                duration = 500;
                                break;
                            case 2:
                                duration = 200;
                                break;
                            case 3:
                                duration = 100;
                                break;
                        }

                        // This is a reference comparison. If a newer picker has replaced the field
                        // since this dialog opened, neither test matches and the choice is
                        // dropped.
                        if (picker == addColorPicker) {
                            animation.addBlink(new Blink(color, duration));
                        }
                        if (picker == editColorPicker) {
                            animation.replaceBlink(editIndex, new Blink(color, duration));
                        }
                        dialog.dismiss();
                    }
                });

        builder.create().show();
    }

    @Override
    public void onChanged() {
        // Saves under the current animationId, even when that id is zero or less.
        AnimationStore.getInstance().saveAsync(animationId, animation, getActivity());
        adapter.notifyDataSetChanged();
        adapter.notifyDataSetInvalidated();
    }

    public void refresh() {
        // When getActivity() returns null, nothing is reloaded, since loadAnimation calls methods
        // on it.
        if (getActivity() != null) {
            loadAnimation();
        }
    }

    @Override
    public void onClick(View v) {

        switch (v.getId()) {
            case ch.papers.firefighter.R.id.fab:
                showAddColorPicker();
                break;
            default:
                break;
        }
    }
}
