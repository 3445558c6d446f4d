// Stand-in for Facebook's Sharer with its Result.
package com.facebook.share;

public class Sharer {
    public static class Result {}
}
