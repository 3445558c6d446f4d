/*
 * Renders each Blink of an animation as a card whose background is the blink's color and whose
 * label shows its duration in milliseconds. Longer blinks get taller rows. A passed-in convertView
 * is reused instead of inflating a new row.
 */
package ch.papers.policeLight.ui.tabs.animation;

import android.content.Context;
import android.support.v7.widget.CardView;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ArrayAdapter;
import android.widget.TextView;

import ch.papers.firefighter.R;
import ch.papers.libs.screenlib.Blink;

import java.util.List;

public class AnimationListAdapter extends ArrayAdapter<Blink> {

    /**
     * The same list handed to the superclass, read directly in getView by position.
     */
    private List<Blink> blinks;

    public AnimationListAdapter(Context context, List<Blink> blinks) {
        super(context, R.layout.item_animationlist, blinks);
        this.blinks = blinks;
    }

    @Override
    public View getView(int position, View convertView, ViewGroup parent) {

        if (convertView == null) {
            LayoutInflater inflater = (LayoutInflater) getContext()
                    .getSystemService(Context.LAYOUT_INFLATER_SERVICE);

            convertView = inflater.inflate(R.layout.item_animationlist, parent, false);

        }

        TextView label = (TextView) convertView.findViewById(R.id.colorpicker_row_label);
        CardView card = (CardView) convertView.findViewById(R.id.card_view);

        card.setCardBackgroundColor(blinks.get(position).getColor());
        label.setText(blinks.get(position).getTime() + " ms");

        // The height grows by half a pixel per millisecond plus 40: a 200 ms blink gets 140, and a
        // 1000 ms blink gets 540.
        label.setHeight((blinks.get(position).getTime() / 2) + 40);

        return convertView;
    }

}
