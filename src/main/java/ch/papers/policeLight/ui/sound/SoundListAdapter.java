/*
 * Shows each siren as a row with its label, a play/pause button and a cart icon for sounds that
 * are not yet free or purchased, and tints the selected row. The adapter is also the click
 * listener for both buttons. A play click records the tapped button and its asset, then
 * startPlayback toggles the shared player. A cart click requests the purchase of the row's id.
 * getView reads playingAsset and the player's playing state, so the pause icon is drawn back on
 * the right row after scrolling.
 */
package ch.papers.policeLight.ui.sound;

import android.content.Context;
import android.graphics.Color;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ArrayAdapter;
import android.widget.ImageView;
import android.widget.TextView;

import ch.papers.firefighter.R;
import ch.papers.libs.screenlib.sound.SoundPlayer;
import ch.papers.libs.screenlib.sound.SoundPlayerFactory;
import ch.papers.policeLight.helpers.billing.PurchaseManager;
import ch.papers.policeLight.siren.Siren;
import ch.papers.policeLight.siren.SirenRegistry;

import java.io.IOException;

public class SoundListAdapter extends ArrayAdapter<Siren> implements View.OnClickListener {
	/**
	 * Replaced in startPlayback by a player built with the current PlaybackSpeed each time
	 * playback starts from idle.
	 */
	private SoundPlayer player = null;
	/**
	 * Empty until the first play click, then holds that row's file name, which getView compares
	 * case-insensitively.
	 */
	private String playingAsset = "";
	private int selectedPosition = 0;
	private ImageView playingButton = null;

	public SoundListAdapter(Context context) {
		super(context, R.layout.item_animationlist, SirenRegistry.getInstance().getSirens());
		player = SoundPlayerFactory.create();
	}


	@Override
	public View getView(int position, View convertView, ViewGroup parent) {
		Siren element = getItem(position);
		if(convertView == null) {
			LayoutInflater inflater = (LayoutInflater) getContext().getSystemService(Context.LAYOUT_INFLATER_SERVICE);
			convertView = inflater.inflate(R.layout.item_soundlist, parent, false);
		}

		((TextView) convertView.findViewById(R.id.soundlist_row_text)).setText(getItem(position).getLabel());

		ImageView cart = (ImageView) convertView.findViewById(R.id.soundlist_row_cart);
		// Rows are recycled, so both branches set visibility; the cart's tag carries the id that
		// onClick passes to requestPurchase.
		if(element.isCommon() || PurchaseManager.getInstance().isAvailable(element.getId())) {
			cart.setVisibility(View.INVISIBLE);
		}
		else {
			cart.setVisibility(View.VISIBLE);
			cart.setOnClickListener(this);
			cart.setTag(element.getId());
		}

		ImageView play = (ImageView) convertView.findViewById(R.id.soundlist_row_play);
		// The icon is reset on every bind because a recycled row may still show the pause icon
		// from another sound.
		play.setImageResource(R.drawable.ic_play_white_48dp);
		play.setTag(element.getFileName());
		// A row shows pause only when its file matches the last tapped asset and the player still
		// reports playing.
		if(((String) play.getTag()).equalsIgnoreCase(playingAsset) && player.getPlaying()) {
			play.setImageResource(R.drawable.ic_pause_white_24dp);
		}
		play.setOnClickListener(this);

		// A selectedPosition of -1, as set by INVALID_POSITION or a failed findPosition, tints no
		// row.
		if(position == selectedPosition) {
			convertView.setBackgroundColor(0x31B6E7FF);
		}
		else {
			convertView.setBackgroundColor(Color.TRANSPARENT);
		}
		return convertView;
	}

	public void setSelectedPosition(int position) {
		selectedPosition = position;
		this.notifyDataSetChanged();
	}

	public int getSelectedPosition() {
		return selectedPosition;
	}

	/**
	 * Searches by id in registry order, the same list the adapter was built from, so the index is
	 * a valid adapter position; returns -1 when no id matches.
	 */
	public int findPosition(String soundAssetName) {
		int index = 0;
		for(Siren siren : SirenRegistry.getInstance().getSirens()) {
			if(siren.getId().equals(soundAssetName)) {
				return index;
			}
			index++;
		}
		return -1;
	}

	@Override
	public void onClick(View view) {
		// Both buttons share this listener and are told apart by their view id.
		if(view.getId() == R.id.soundlist_row_play) {
			// The previously tapped button goes back to the play icon before the new one is
			// recorded.
			if(playingButton != null) {
				playingButton.setImageResource(R.drawable.ic_play_white_48dp);
			}
			playingButton = (ImageView) view;
			playingAsset = (String) view.getTag();

			startPlayback(view);
		}
		else if(view.getId() == R.id.soundlist_row_cart) {
			PurchaseManager.getInstance().requestPurchase((String) view.getTag());
		}
	}

	private void startPlayback(View sourceView) {
		ImageView btn = (ImageView) sourceView.findViewById(R.id.soundlist_row_play);

		// While playing, the same player is toggled with the current asset; only from idle is a
		// new player made, so a changed speed applies to the next start.
		if(player.getPlaying()) {
			btn.setImageResource(R.drawable.ic_play_white_48dp);
		}
		else {
			player = SoundPlayerFactory.create(PlaybackSpeed.getInstance().getSpeed());
			btn.setImageResource(R.drawable.ic_pause_white_24dp);
		}
		try {
			player.toggle(getContext().getAssets().openFd(playingAsset));
		}
		catch(IOException e) {
			// If the asset cannot be opened, the error is only printed and the icon change above
			// stays.
			e.printStackTrace();
		}
	}

	/**
	 * Called by SoundFragment before onPause() and onStop() pass on to super.
	 */
	public void stopPlayback() {
		this.player.stop();
	}
}
