/*
 * Shows a single-choice list of light modes with the animation's current mode preselected, and
 * writes the tapped index back through setMode. Everything happens in the constructor, so creating
 * the object is all a caller does. The object then serves as its own click listener.
 */
package ch.papers.policeLight.ui.tabs.animation;

import android.content.Context;
import android.content.DialogInterface;
import android.support.v7.app.AlertDialog;

import ch.papers.firefighter.R;
import ch.papers.libs.screenlib.Animation;

public class LightModeDialog implements DialogInterface.OnClickListener {

    private Animation animation = null;

    public LightModeDialog(final Context context, Animation animation) {
        this.animation = animation;

        String[] items = context.getResources().getStringArray(R.array.lightmodes);

        AlertDialog.Builder builder = new AlertDialog.Builder(context);
        builder.setTitle(R.string.light_mode);
        builder.setIcon(R.drawable.ic_lightbulb_outline_white_24dp);

        builder.setSingleChoiceItems(items, animation.getMode(), this);

        builder.create().show();
    }

    @Override
    public void onClick(DialogInterface dialog, int which) {
        // The tapped index itself becomes the mode, so the order of the lightmodes array defines
        // the mode values.
        animation.setMode(which);
        dialog.dismiss();
    }

}
