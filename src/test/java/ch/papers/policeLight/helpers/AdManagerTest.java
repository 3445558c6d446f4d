/*
 * Checks which ad network the host and light screens use, depending on the USE_ADMOB flag in the
 * MY_PREFS preferences. With nothing stored, the host shows its banner view with an "Ad" text, has
 * no StartApp ad, and the light holds an interstitial. With the flag stored as false, both switch
 * to StartApp's banner and ad. In both cases onClick(null) finishes the light.
 */
package ch.papers.policeLight.helpers;

import static org.junit.Assert.*;

import android.content.Intent;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;
import ch.papers.firefighter.R;
import ch.papers.policeLight.ui.HostActivity;
import ch.papers.policeLight.ui.LightActivity;
import com.startapp.android.publish.banner.Banner;
import host.Fresh;
import host.Start;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.annotation.Config;
import org.robolectric.util.ReflectionHelpers;

@RunWith(RobolectricTestRunner.class)
@Config(shadows = Start.FdSoundPoolShadow.class)
public class AdManagerTest {
    @Before
    public void fresh() throws Exception {
        Fresh.app();
    }

    /**
     * Builds LightActivity through its lifecycle for animation id 1 in NORMAL mode; AnalyticsTest
     * also uses it.
     */
    public static LightActivity light() {
        return Robolectric.buildActivity(LightActivity.class, new Intent()
                .putExtra("animationID", 1L).putExtra("mode", LightActivity.Mode.NORMAL)).setup().get();
    }

    @Test
    public void admobBannerUnderThePagersAndInterstitialWhenTheLightEnds() {
        HostActivity host = Start.startHost().get();
        ViewGroup banner = host.findViewById(R.id.bannerAdView);
        assertEquals(View.VISIBLE, banner.getVisibility());
        assertEquals("Ad", ((TextView) banner.getChildAt(0)).getText());
        // Private fields are read through reflection; null means this ad network was not set up.
        assertNull(ReflectionHelpers.getField(host, "startAppAd"));

        LightActivity light = light();
        assertNotNull(ReflectionHelpers.getField(light, "interstitialAd"));
        // onClick with a null view must end the light.
        light.onClick(null);
        assertTrue(light.isFinishing());
    }

    @Test
    public void storedAdblockerFlagSwitchesBannerAndInterstitialToStartApp() {
        // commit() writes the flag synchronously, so it is stored before AdManager reads it.
        RuntimeEnvironment.getApplication().getSharedPreferences("MY_PREFS", 0)
                .edit().putBoolean("USE_ADMOB", false).commit();
        assertFalse(AdManager.getInstance().isUseAdmob());
        // Turning USE_ADMOB off does not hide ads.
        assertFalse(AdManager.getInstance().shouldHideAds());
        HostActivity host = Start.startHost().get();
        assertTrue(((ViewGroup) host.findViewById(R.id.bannerAdView)).getChildAt(0) instanceof Banner);
        assertTrue(host.findViewById(R.id.pager).getHeight() > 0); // the banner leaves the tabs and GO their room
        assertNotNull(ReflectionHelpers.getField(host, "startAppAd"));

        LightActivity light = light();
        // With the flag off the light holds no interstitial but a StartApp ad.
        assertNull(ReflectionHelpers.getField(light, "interstitialAd"));
        assertNotNull(ReflectionHelpers.getField(light, "startAppAd"));
        light.onClick(null);
        assertTrue(light.isFinishing());
    }
}
