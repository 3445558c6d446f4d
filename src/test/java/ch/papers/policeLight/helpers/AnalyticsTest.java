/*
 * Checks the hits kept by the tracker from Analytics.getTracker, a list of string maps. hits()
 * condenses each hit: a screen view becomes "screen NAME", and an event becomes "category action
 * label" with " #" added when it has a value. One test runs a profile pick and a light session and
 * looks for their hits; the other checks the fields of a single screen hit and of an event without
 * a value.
 */
package ch.papers.policeLight.helpers;

import static org.junit.Assert.*;

import android.view.ViewGroup;
import ch.papers.firefighter.R;
import ch.papers.policeLight.ui.HostActivity;
import ch.papers.policeLight.ui.LightActivity;
import host.Fresh;
import host.Start;
import java.util.ArrayList;
import java.util.List;
import java.util.Map;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.annotation.Config;
import org.robolectric.shadows.ShadowLooper;

@RunWith(RobolectricTestRunner.class)
@Config(shadows = Start.FdSoundPoolShadow.class)
public class AnalyticsTest {
    @Before
    public void fresh() throws Exception {
        Fresh.app();
    }

    private static List<String> hits() {
        List<String> out = new ArrayList<>();
        for (Map<String, String> hit : Analytics.getTracker(RuntimeEnvironment.getApplication()).hits) {
            // An event with category PROFILES, action SELECT, label "Red Blue" and no value gives
            // "PROFILES SELECT Red Blue"; with a value, " #" is appended.
            out.add(hit.get("type").equals("screenview") ? "screen " + hit.get("screen")
                    : hit.get("category") + " " + hit.get("action") + " " + hit.get("label") + (hit.containsKey("value") ? " #" : ""));
        }
        return out;
    }

    @Test
    public void screensAndEventsOfAUseGoToTheTracker() {
        HostActivity host = Start.startHost().get();
        ((ViewGroup) host.findViewById(R.id.strip)).getChildAt(0).performClick();
        ShadowLooper.idleMainLooper();
        LightActivity light = AdManagerTest.light();
        // Ending the light is where the duration event with a value, "LIGHTFLASHING VIEW Duration
        // #", is expected.
        light.onClick(null);
        List<String> hits = hits();
        // containsAll ignores order and other hits; the message prints the whole list when it
        // fails.
        assertTrue(hits.toString(), hits.containsAll(List.of("PROFILES SELECT Red Blue", "screen LIGHT",
                "screen SOUND", "LIGHTFLASHING VIEW Duration #")));
    }

    @Test
    public void screenNameLastsForItsOwnHitAndEventsWithoutValueHaveNone() {
        Analytics.trackScreen(RuntimeEnvironment.getApplication(), "Alarm");
        Analytics.trackEvent(RuntimeEnvironment.getApplication(), Analytics.Category.ADS, Analytics.Action.INFO, "x", null);
        List<Map<String, String>> hits = Analytics.getTracker(RuntimeEnvironment.getApplication()).hits;
        // The screen name is stored in upper case under "title".
        assertEquals("ALARM", hits.get(0).get("title"));
        // appVersion must not be "null - 0".
        assertNotEquals("null - 0", hits.get(0).get("appVersion"));
        // The screen name does not carry over to the next hit, and a null value adds no "value"
        // key.
        assertFalse(hits.get(1).containsKey("screen"));
        assertFalse(hits.get(1).containsKey("value"));
    }
}
