// Stand-in for android.support.v7.app.AlertDialog under its obfuscated name; its Builder a_2 is the
// framework android.app.AlertDialog.Builder with the obfuscated setters.
package android.support.v7.app;

import android.content.Context;
import android.content.DialogInterface.OnClickListener;

public class d_2 extends AlertDialog {
    d_2(android.app.AlertDialog dialog) {
        super(dialog);
    }

    public static class a_2 extends android.app.AlertDialog.Builder {
        public a_2(Context context) {
            super(context);
        }

        /** setTitle */
        public a_2 a(int title) {
            setTitle(title);
            return this;
        }

        /** setMessage */
        public a_2 b(int message) {
            setMessage(message);
            return this;
        }

        /** setIcon */
        public a_2 c(int icon) {
            setIcon(icon);
            return this;
        }

        /** setPositiveButton */
        public a_2 a(int text, OnClickListener listener) {
            setPositiveButton(text, listener);
            return this;
        }

        /** setNegativeButton */
        public a_2 b(int text, OnClickListener listener) {
            setNegativeButton(text, listener);
            return this;
        }

        /** setItems */
        public a_2 c(int items, OnClickListener listener) {
            setItems(items, listener);
            return this;
        }

        /** setSingleChoiceItems */
        public a_2 a(int items, int checked, OnClickListener listener) {
            setSingleChoiceItems(items, checked, listener);
            return this;
        }

        /** setSingleChoiceItems */
        public a_2 a(CharSequence[] items, int checked, OnClickListener listener) {
            setSingleChoiceItems(items, checked, listener);
            return this;
        }

        /** create */
        public d_2 b() {
            return new d_2(create());
        }

        /** show */
        public d_2 c() {
            d_2 d = b();
            d.show();
            return d;
        }
    }
}
