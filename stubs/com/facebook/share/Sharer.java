// Stand-in for Facebook's Sharer (obfuscated d.a_2) with its Result a_3.
package com.facebook.d;

public class a_2 {
    public static class a_3 {}
}
