// Stand-in for Facebook's ShareLinkContent (obfuscated d.b.c_2) with its Builder a_2.
package com.facebook.d.b;

import android.net.Uri;

public class c_2 {
    public static class a_2 {
        public a_2 a(Uri contentUrl) { return this; }
        public c_2 a() { return new c_2(); }
    }
}
