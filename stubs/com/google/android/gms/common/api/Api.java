// Stand-in for Play services' Api (the type of Games.API).
package com.google.android.gms.common.api;

public class Api {}
