// Stand-in for Play services' ConnectionResult. The stand-in client never fails, so nothing creates one.
package com.google.android.gms.common;

import android.app.PendingIntent;

public class ConnectionResult {
    public int getErrorCode() { return 0; }
    public PendingIntent getResolution() { return null; }
    public String getErrorMessage() { return null; }
}
