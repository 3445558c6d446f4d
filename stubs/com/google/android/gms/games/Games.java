// Stand-in for Play Games' Games: c = API, b = SCOPE_GAMES, g = Achievements.
package com.google.android.gms.games;

import com.google.android.gms.common.api.Api;
import com.google.android.gms.common.api.Scope;
import com.google.android.gms.games.achievement.Achievements;

public class Games {
    public static final Api c = new Api();
    public static final Scope b = new Scope();
    public static final Achievements g = new Achievements();
}
