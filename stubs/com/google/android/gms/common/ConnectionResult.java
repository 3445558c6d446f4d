// Stand-in for Play services' ConnectionResult: c() = getErrorCode, d() = getResolution,
// e() = getErrorMessage. The stand-in client never fails, so nothing creates one.
package com.google.android.gms.common;

import android.app.PendingIntent;

public class ConnectionResult {
    public int c() { return 0; }
    public PendingIntent d() { return null; }
    public String e() { return null; }
}
