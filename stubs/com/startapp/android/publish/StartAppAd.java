// Stand-in for StartApp's interstitial StartAppAd: never has an ad, so nothing is shown.
package com.startapp.android.publish;

import android.content.Context;

public class StartAppAd {
    public StartAppAd(Context context) {}
    public void onResume() {}
    public void onPause() {}
    public boolean onBackPressed() { return false; }
    public boolean showAd() { return false; }
    public void loadAd() {}
}
