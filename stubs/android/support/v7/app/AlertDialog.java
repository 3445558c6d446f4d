// Stand-in for android.support.v7.app.AlertDialog: its Builder is the framework
// android.app.AlertDialog.Builder, so create() and show() give the framework dialog.
package android.support.v7.app;

import android.content.Context;

public class AlertDialog {
    public static class Builder extends android.app.AlertDialog.Builder {
        public Builder(Context context) {
            super(context);
        }
    }
}
