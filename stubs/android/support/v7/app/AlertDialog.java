// Stand-in for android.support.v7.app.AlertDialog: holds the framework android.app.AlertDialog that
// its Builder (members under both real and obfuscated names) makes.
package android.support.v7.app;

import android.content.Context;
import android.content.DialogInterface;
import android.content.DialogInterface.OnClickListener;
import android.view.View;

public class AlertDialog {
    final android.app.AlertDialog dialog;

    AlertDialog(android.app.AlertDialog dialog) {
        this.dialog = dialog;
    }

    public void show() {
        dialog.show();
    }

    public static class Builder {
        private final android.app.AlertDialog.Builder f;

        public Builder(Context context) {
            f = new android.app.AlertDialog.Builder(context);
        }

        /** setTitle */
        public Builder a(CharSequence title) {
            f.setTitle(title);
            return this;
        }

        public Builder setTitle(int title) {
            f.setTitle(title);
            return this;
        }

        /** setMessage */
        public Builder b(CharSequence message) {
            f.setMessage(message);
            return this;
        }

        /** setMessage */
        public Builder b(int message) {
            f.setMessage(message);
            return this;
        }

        /** setIcon */
        public Builder c(int icon) {
            f.setIcon(icon);
            return this;
        }

        /** setView */
        public Builder b(View view) {
            f.setView(view);
            return this;
        }

        public Builder setView(View view) {
            return b(view);
        }

        /** setPositiveButton */
        public Builder a(CharSequence text, OnClickListener listener) {
            f.setPositiveButton(text, listener);
            return this;
        }

        public Builder setPositiveButton(int text, OnClickListener listener) {
            f.setPositiveButton(text, listener);
            return this;
        }

        /** setNegativeButton */
        public Builder b(CharSequence text, OnClickListener listener) {
            f.setNegativeButton(text, listener);
            return this;
        }

        public Builder setNegativeButton(int text, OnClickListener listener) {
            f.setNegativeButton(text, listener);
            return this;
        }

        public Builder setOnDismissListener(DialogInterface.OnDismissListener listener) {
            f.setOnDismissListener(listener);
            return this;
        }

        public AlertDialog create() {
            return new AlertDialog(f.create());
        }

        /** show */
        public AlertDialog c() {
            AlertDialog d = create();
            d.show();
            return d;
        }
    }
}
