/*
 * Lists the sirens through SoundListAdapter and lets the user attach one sound to the animation
 * whose id is stored in preferences. onStart() builds the adapter, registers a purchase listener
 * that redraws the rows, and restores the selection from the stored animation. Row clicks update
 * both the adapter selection and the animation's sound name. onChanged saves the animation
 * asynchronously. onPause() and onStop() stop playback before passing on to super.
 */
package ch.papers.policeLight.ui.sound;

import android.content.Context;
import android.content.SharedPreferences;
import android.os.Bundle;
import android.support.v4.app.ListFragment;
import android.view.LayoutInflater;
import android.view.Menu;
import android.view.MenuInflater;
import android.view.MenuItem;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AdapterView;

import ch.papers.firefighter.R;
import ch.papers.libs.screenlib.Animation;
import ch.papers.libs.screenlib.AnimationListener;
import ch.papers.policeLight.helpers.PurchaseListener;
import ch.papers.policeLight.helpers.billing.PurchaseManager;
import ch.papers.policeLight.helpers.database.AnimationStore;
import ch.papers.policeLight.siren.Siren;

public class SoundFragment extends ListFragment implements AdapterView.OnItemClickListener, AnimationListener {
	private SoundListAdapter adapter;
	/**
	 * Stays null until restoreSelection reads it; onChanged saves under this id.
	 */
	private Long animationId = null;
	private Animation animation;

	@Override
	public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
		return inflater.inflate(R.layout.fragment_light_sound, container, false);
	}

	@Override
	public void onStart() {
		super.onStart();
		setHasOptionsMenu(true);
		// The adapter must exist before restoreSelection, which calls findPosition and
		// setSelectedPosition on it.
		adapter = new SoundListAdapter(getActivity());
		setListAdapter(adapter);
		getListView().setOnItemClickListener(this);
		PurchaseManager.getInstance().addListener(new PurchaseListener() {
			@Override
			public void onPurchaseChanged() {
				// Redrawing after a purchase hides the cart icon on rows that have just become
				// available.
				adapter.notifyDataSetChanged();
			}
		});
		restoreSelection();
	}

	/**
	 * restores the data from the datastore
	 */
	private void restoreSelection() {
		SharedPreferences prefs = getActivity().getSharedPreferences("MY_PREFS", Context.MODE_PRIVATE);
		// Falls back to id 1 when no animation id was stored.
		animationId = prefs.getLong("animationID", 1L);

		animation = AnimationStore.getInstance().getAnimation(animationId, getActivity());
		// Registering this fragment routes the animation's change notifications to onChanged,
		// which saves it.
		animation.setChangeListener(this);

		if(animation.getSoundAssetName() != null) {
			// Stored names carry the file suffix while siren ids do not, so "x.ogg" becomes "x"
			// before the lookup; no match gives -1 and no highlighted row.
			int position = adapter.findPosition(animation.getSoundAssetName().replaceAll("\\.ogg", ""));
			adapter.setSelectedPosition(position);
		}
	}

	@Override
	public void onCreateOptionsMenu(Menu menu, MenuInflater inflater) {
		menu.clear();
		inflater.inflate(R.menu.sound, menu);
	}

	@Override
	public boolean onOptionsItemSelected(MenuItem item) {
		switch(item.getItemId()) {
			case R.id.menu_soundlist_speed:
				new SpeedDialog(getActivity());
				break;
		}
		// Returns true for every item, handled or not.
		return true;
	}

	@Override
	public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
		Siren element = adapter.getItem(position);
		// only free or purchased sounds can be selected; selecting the current one again deselects it
		if(element.isCommon() || PurchaseManager.getInstance().isAvailable(element.getId())) {
			if(adapter.getSelectedPosition() == position) {
				adapter.setSelectedPosition(AdapterView.INVALID_POSITION);
				animation.setSoundAssetName("");
			}
			else {
				adapter.setSelectedPosition(position);
				// The file name is stored, which restoreSelection later strips back to an id.
				animation.setSoundAssetName(element.getFileName());
			}
		}
	}

	@Override
	public void onPause() {
		adapter.stopPlayback();
		super.onPause();
	}

	@Override
	public void onStop() {
		adapter.stopPlayback();
		super.onStop();
	}

	@Override
	public void onChanged() {
		AnimationStore.getInstance().saveAsync(animationId, animation, getActivity());
	}

	public void refresh() {
		// Does nothing when getActivity() returns null, since restoreSelection needs it for the
		// preferences and the store.
		if(getActivity() != null) {
			restoreSelection();
		}
	}
}
