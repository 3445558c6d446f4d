// Stand-in for Facebook's CallbackManager (obfuscated e) with its Factory a_2; a(...) = onActivityResult.
// The stand-in share dialog reports directly, so no activity result is ever Facebook's.
package com.facebook;

import android.content.Intent;

public class e {
    public boolean a(int requestCode, int resultCode, Intent data) { return false; }

    public static class a_2 {
        public static e a() { return new e(); }
    }
}
