/*
 * Wraps an AnimationView in a FrameLayout and, based on the animation's mode, lays a medium or
 * small LED background drawable over it as the foreground.
 */
package ch.papers.libs.screenlib;

import android.content.Context;
import android.content.res.Resources;
import android.widget.FrameLayout;

/**
 * A layout that hosts an {@link AnimationView} and supports the display of a caption.
 */
public class AnimationLayout extends FrameLayout {
    public AnimationLayout(Context context, Animation animation){
        // Passes a null caption, which CaptionView skips when drawing.
        this(context, animation, null);
    }

    public AnimationLayout(Context context, Animation animation, String caption) {
        super(context);

        addView(new AnimationView(context, animation, caption));

        try {
            // The mode is taken modulo 3, so mode 4 picks case 1. A negative remainder matches no
            // case and leaves no foreground, and a drawable that is not found is ignored.
            switch (animation.getMode() % 3) {
                case 0: {
                    break;
                }
                case 1: {
                    setForeground(context.getResources().getDrawable(AnimationResources.DrawableIds.medium_led_background));
                    break;
                }
                case 2: {
                    setForeground(context.getResources().getDrawable(AnimationResources.DrawableIds.small_led_background));
                    break;
                }
            }
        } catch(Resources.NotFoundException e) {
            // ignore
        }
    }
}
