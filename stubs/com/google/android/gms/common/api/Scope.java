// Stand-in for Play services' Scope (the type of Games.SCOPE_GAMES).
package com.google.android.gms.common.api;

public class Scope {}
