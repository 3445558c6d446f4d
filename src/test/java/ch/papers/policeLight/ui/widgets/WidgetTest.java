/*
 * Tests both home-screen widgets under Robolectric. click() clicks a button in the widget's
 * rendered view, runs the looper and returns the activity its receiver starts; configure() builds
 * ProfileWidgetActivity for a widget id. The last-profile widget opens HostActivity, which starts
 * LightActivity with the stored animationID. A profile widget stores its title and profile under
 * "widget_<id>_" keys when saved, and on click it copies its profile into animationID before
 * opening the host. The second test checks the fallback when no profile is stored and that backing
 * out stores nothing.
 */
package ch.papers.policeLight.ui.widgets;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.Application;
import android.appwidget.AppWidgetManager;
import android.content.ComponentName;
import android.content.Intent;
import android.content.SharedPreferences;
import android.widget.EditText;
import android.widget.Spinner;
import android.widget.TextView;

import ch.papers.firefighter.R;
import ch.papers.policeLight.ui.HostActivity;
import ch.papers.policeLight.ui.LightActivity;
import host.Fresh;
import host.Start;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.annotation.Config;
import org.robolectric.shadows.ShadowAppWidgetManager;
import org.robolectric.shadows.ShadowLooper;

@RunWith(RobolectricTestRunner.class)
@Config(shadows = Start.FdSoundPoolShadow.class)
public class WidgetTest {
    private Application app;
    private SharedPreferences prefs;
    private ShadowAppWidgetManager widgets;

    @Before
    public void setUp() throws Exception {
        Fresh.app();
        app = RuntimeEnvironment.getApplication();
        // Mode 0 is MODE_PRIVATE, the same "MY_PREFS" file the app uses.
        prefs = app.getSharedPreferences("MY_PREFS", 0);
        widgets = shadowOf(AppWidgetManager.getInstance(app));
    }

    /** Taps the widget's button; returns the activity its receiver starts. */
    private Intent click(int id, int button) {
        widgets.getViewFor(id).findViewById(button).performClick();
        ShadowLooper.idleMainLooper();
        return shadowOf(app).getNextStartedActivity();
    }

    private ProfileWidgetActivity configure(int id) {
        return Robolectric.buildActivity(ProfileWidgetActivity.class,
                new Intent().putExtra(AppWidgetManager.EXTRA_APPWIDGET_ID, id)).setup().get();
    }

    // Last-profile widget opens the light with the stored profile; a profile widget is configured, titled and selects its profile.
    @Test
    public void widgetsOpenTheLightWithTheirProfile() {
        // Start values are preset along with animationID 2, which the light intent must carry.
        prefs.edit().putInt("startCount", 3).putBoolean("promotedChallenge", true).putLong("animationID", 2).commit();
        int last = widgets.createWidget(LastProfileWidgetProvider.class, R.layout.widget_last_profile);
        Intent open = click(last, R.id.btnLastProfileWidget);
        HostActivity host = Robolectric.buildActivity(HostActivity.class, open).setup().get();
        Intent light = shadowOf(host).getNextStartedActivity();
        assertEquals(LightActivity.class.getName(), light.getComponent().getClassName());
        assertEquals(2L, light.getLongExtra("animationID", 0));
        assertEquals(LightActivity.Mode.NORMAL, light.getSerializableExtra("mode"));

        int id = widgets.createWidget(ProfileWidgetProvider.class, R.layout.widget_specific_profile);
        TextView label = widgets.getViewFor(id).findViewById(R.id.txtProfile);
        // Before configuration the widget shows "Unknown".
        assertEquals("Unknown", label.getText().toString());
        ProfileWidgetActivity config = configure(id);
        Spinner profiles = config.findViewById(R.id.spProfiles);
        // Choosing a profile fills the title field with that profile's name, checked below.
        profiles.setSelection(2);
        ShadowLooper.idleMainLooper();
        EditText title = config.findViewById(R.id.txtProfileWidgetTitle);
        assertEquals(((TextView) profiles.getSelectedView()).getText().toString(), title.getText().toString());
        title.setText("Night");
        shadowOf(config).clickMenuItem(R.id.save);
        assertTrue(config.isFinishing());
        // Save finishes with RESULT_OK, which tells the widget host to keep the widget.
        assertEquals(Activity.RESULT_OK, shadowOf(config).getResultCode());
        label = widgets.getViewFor(id).findViewById(R.id.txtProfile);
        // The widget view is rendered again with the saved title.
        assertEquals("Night", label.getText().toString());
        open = click(id, R.id.btnProfileWidget);
        assertTrue(open.getBooleanExtra("useWidget", false));
        // The click stores the widget's profile as the current animationID.
        assertEquals(profiles.getSelectedItemId(), prefs.getLong("animationID", 0));

        // A second widget, which gets no update before its configuration is saved, opens its own profile (the first, Red Blue); the first keeps its own.
        int second = id + 1;
        // Binding the id directly creates the widget without the update that createWidget sends.
        widgets.bindAppWidgetId(second, new ComponentName(app, ProfileWidgetProvider.class));
        // Saving without a choice stores the spinner's first profile.
        shadowOf(configure(second)).clickMenuItem(R.id.save);
        click(second, R.id.btnProfileWidget);
        // That first profile has id 1.
        assertEquals(1L, prefs.getLong("animationID", 0));
        click(id, R.id.btnProfileWidget);
        // The first widget still opens its own profile after the second one is saved.
        assertEquals(profiles.getSelectedItemId(), prefs.getLong("animationID", 0));
    }

    // A profile widget selects its stored profile, an unsaved one profile 1; backing out of configuration stores nothing.
    @Test
    public void profileWidgetLookups() {
        int id = widgets.createWidget(ProfileWidgetProvider.class, R.layout.widget_specific_profile);
        // Only the "widget_<id>_animationID" key decides which profile a click selects: here 3.
        prefs.edit().putLong("widget_" + id + "_animationID", 3).commit();
        click(id, R.id.btnProfileWidget);
        assertEquals(3, prefs.getLong("animationID", 0));
        prefs.edit().remove("widget_" + id + "_animationID").commit();
        // With the key removed, the click falls back to profile 1.
        click(id, R.id.btnProfileWidget);
        assertEquals(1, prefs.getLong("animationID", 0));
        ProfileWidgetActivity config = configure(id);
        // Backing out gives RESULT_CANCELED and writes no title for the widget.
        config.onBackPressed();
        assertEquals(Activity.RESULT_CANCELED, shadowOf(config).getResultCode());
        assertFalse(prefs.contains("widget_" + id + "_title"));
    }
}
