// Stand-in for android.support.design.widget.Snackbar: a bar with a text and one action, shown at the
// bottom of the window content of the given view until dismissed.
package android.support.design.widget;

import android.view.Gravity;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.FrameLayout;
import android.widget.LinearLayout;
import android.widget.TextView;

public class Snackbar {
    public static final int LENGTH_INDEFINITE = -2;

    private final ViewGroup parent;
    private final LinearLayout bar;

    private Snackbar(View view, CharSequence text) {
        View content = view.getRootView().findViewById(android.R.id.content);
        parent = (ViewGroup) (content != null ? content : view);
        bar = new LinearLayout(view.getContext());
        bar.setGravity(Gravity.CENTER_VERTICAL);
        bar.setBackgroundColor(0xFF323232);
        int pad = (int) (16 * view.getResources().getDisplayMetrics().density);
        bar.setPadding(pad, pad / 2, pad / 2, pad / 2);
        TextView t = new TextView(view.getContext());
        t.setText(text);
        t.setTextColor(0xFFFFFFFF);
        bar.addView(t, new LinearLayout.LayoutParams(0, -2, 1));
    }

    /**
     * The duration is ignored, so the bar stays until its action or dismiss removes it, whereas
     * the library hides a LENGTH_SHORT or LENGTH_LONG bar on its own.
     */
    public static Snackbar make(View view, CharSequence text, int duration) {
        return new Snackbar(view, text);
    }

    public Snackbar setAction(int text, final View.OnClickListener listener) {
        Button b = new Button(bar.getContext());
        b.setText(text);
        b.setOnClickListener(v -> {
            listener.onClick(v);
            dismiss();
        });
        bar.addView(b);
        return this;
    }

    public void show() {
        if (bar.getParent() == null) {
            parent.addView(bar, new FrameLayout.LayoutParams(-1, -2, Gravity.BOTTOM));
        }
    }

    public void dismiss() {
        parent.removeView(bar);
    }
}
