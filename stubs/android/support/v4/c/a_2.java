// Stand-in for ContextCompat (obfuscated android.support.v4.c.a_2): the permission check.
package android.support.v4.c;

import android.content.Context;

public class a_2 {
    /** checkSelfPermission */
    public static int a(Context context, String permission) {
        return context.checkSelfPermission(permission);
    }
}
