// Stand-in for FacebookException (obfuscated j).
package com.facebook;

public class j extends RuntimeException {}
