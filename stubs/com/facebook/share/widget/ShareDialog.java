// Stand-in for Facebook's ShareDialog (obfuscated d.c.a_2) with its Mode b_2: a(e, g) = registerCallback,
// a(content, mode) = show, which reports a successful share to the registered callback.
package com.facebook.d.c;

import com.facebook.e;
import com.facebook.g;
import com.facebook.d.b.c_2;

public class a_2 {
    public enum b_2 { FEED }

    private g<com.facebook.d.a_2.a_3> callback;

    public a_2(Object fragment) {}

    public void a(e callbackManager, g<com.facebook.d.a_2.a_3> callback) { this.callback = callback; }

    public void a(c_2 content, b_2 mode) {
        if (callback != null) callback.a(new com.facebook.d.a_2.a_3());
    }
}
