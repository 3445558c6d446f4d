// Stand-in for Facebook's FacebookSdk.
package com.facebook;

import android.content.Context;

public class FacebookSdk {
    public static void sdkInitialize(Context context) {}
}
