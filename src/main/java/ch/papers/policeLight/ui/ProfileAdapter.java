/*
 * Backs a spinner of animation profiles, built from the id-to-caption map that AnimationStore
 * returns. Positions map to ids by walking the HashMap's keys, so row order follows the map's
 * iteration order. With showActions on, the count grows by one and the last position reports id
 * -1, which is drawn as a "new profile" row. Dropdown rows carry copy and delete icons tagged with
 * their id and wired to the shared listener; the closed spinner shows only the name.
 */
package ch.papers.policeLight.ui;

import android.content.Context;
import android.os.Build;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ArrayAdapter;
import android.widget.ImageView;
import android.widget.TextView;

import ch.papers.firefighter.R;
import ch.papers.policeLight.helpers.database.AnimationStore;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.Map;

public class ProfileAdapter extends ArrayAdapter {

    private Map<Long, String> profileNames = new HashMap<>();

    private View.OnClickListener clickListener;
    private Context context;
    private boolean showActions = false;

    @Override
    public Object getItem(int position) {
        // Returns the profile name for the position, not the id.
        return getItemName(position);
    }

    public ProfileAdapter(Context context, View.OnClickListener clickListener) {
        super(context, R.layout.item_profilespinner);
        this.context = context;
        this.clickListener = clickListener;

        reload();
    }

    /**
     * Replaces the whole map and notifies the view; positions can shift because they come from key
     * order.
     */
    public void reload(){
        profileNames.clear();
        profileNames.putAll(AnimationStore.getInstance().getCaptions(context));

        notifyDataSetChanged();
    }

    @Override
    public View getDropDownView(int position, View convertView, ViewGroup parent) {

        LayoutInflater inflater = (LayoutInflater) getContext()
                .getSystemService(Context.LAYOUT_INFLATER_SERVICE);
        View view = inflater.inflate(R.layout.item_profilespinner, parent,
                false);

        TextView name = (TextView) view.findViewById(android.R.id.text1);
        ImageView profileCopy = (ImageView) view.findViewById(R.id.profileCopy);
        ImageView profileDelete = (ImageView) view.findViewById(R.id.profileDelete);

        // Click listeners are attached only when actions show; otherwise both icons are hidden.
        if (showActions){
            profileCopy.setOnClickListener(clickListener);
            profileDelete.setOnClickListener(clickListener);
        } else {
            profileCopy.setVisibility(View.GONE);
            profileDelete.setVisibility(View.GONE);
        }

        // The extra entry after the profiles creates a new profile
        if (getItemId(position) == -1){
            profileCopy.setVisibility(View.GONE);
            profileDelete.setImageResource(R.drawable.ic_action_new);
            // View.setAlpha(float) exists only from Honeycomb on, hence the version guard.
            if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.HONEYCOMB) {
                profileDelete.setAlpha(1f);
            }
            name.setText(R.string.new_profile);
            name.setTag(getItemId(position));
        } else {
            name.setText(profileNames.get(getItemId(position)));

            profileCopy.setImageResource(R.drawable.ic_content_copy_white_24dp);
            profileDelete.setImageResource(R.drawable.ic_close_white_24dp);
        }


        // The tags let the shared listener tell which profile an icon belongs to, or -1 for the
        // new-profile row.
        profileCopy.setTag(getItemId(position));
        profileDelete.setTag(getItemId(position));

        return view;
    }

    @Override
    public View getView(int position, View convertView, ViewGroup parent) {

        LayoutInflater inflater = (LayoutInflater) getContext()
                .getSystemService(Context.LAYOUT_INFLATER_SERVICE);
        View view = inflater.inflate(android.R.layout.simple_list_item_1, parent,
                false);

        TextView name = (TextView) view.findViewById(android.R.id.text1);
        // For the extra row, the closed spinner shows an empty text.
        if (getItemId(position) != -1){
            name.setText(profileNames.get(getItemId(position)));
        }
        return view;
    }

    @Override
    public long getItemId(int position) {
        // Any position past the last profile gives -1 only when a click listener was supplied. For
        // example, with 3 profiles and actions shown, getCount is 4 and position 3 gives -1.
        if (position > profileNames.size() -1 && clickListener != null){
            return -1;
        } else {
            // Builds a fresh key list on every call, in the same iteration order that
            // getPositionOfId walks.
            return new ArrayList<>(profileNames.keySet()).get(position);
        }
    }

    public String getProfileName(long id) {
        return profileNames.get(id);
    }

    /**
     * Walks the entries in the same order as getItemId so that the position and the id agree.
     */
    public int getPositionOfId(long id) {
        int i = 0;
        for (Map.Entry<Long, String> entry : profileNames.entrySet()) {
            if (entry.getKey() == id){
                return i;
            }
            i++;
        }

        // Otherwise falls back to ArrayAdapter's own getPosition, looked up by the profile's name.
        return getPosition(profileNames.get(id));
    }

    @Override
    public int getCount() {
        return !showActions ? profileNames.size() : profileNames.size()+1;
    }

    /**
     * notifyDataSetChanged is not called here, so the changed count appears only after the next
     * refresh.
     */
    public void setShowActions(boolean showActions){
        this.showActions = showActions;
    }

    public String getItemName(int position) {
        // For the -1 row the map lookup gives null.
        return profileNames.get(getItemId(position));
    }
}
