// Stand-in for Facebook's CallbackManager with its Factory.
// The stand-in share dialog reports directly, so no activity result is ever Facebook's.
package com.facebook;

import android.content.Intent;

public class CallbackManager {
    public boolean onActivityResult(int requestCode, int resultCode, Intent data) { return false; }

    public static class Factory {
        public static CallbackManager create() { return new CallbackManager(); }
    }
}
