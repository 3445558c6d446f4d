/*
 * Walks the Ringtone screen end to end under Robolectric. A promo credit unlocks the toggle; then
 * the write-settings permission, storage and phone state are granted one at a time before the
 * selected profile's siren is copied to external storage, inserted into the media store and set as
 * the system ringtone. A ringing call then opens the overlay. MediaRows is registered under the
 * "media" authority and records every insert, so the tests can read the row written. The second
 * test checks the toggle while it is unpaid and a profile that has no sound.
 */
package ch.papers.policeLight.ui.ringtone;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.Manifest;
import android.app.AlertDialog;
import android.app.AppOpsManager;
import android.app.Application;
import android.content.ContentProvider;
import android.content.ContentUris;
import android.content.ContentValues;
import android.content.Context;
import android.content.Intent;
import android.content.SharedPreferences;
import android.database.Cursor;
import android.net.Uri;
import android.os.Environment;
import android.os.Process;
import android.provider.MediaStore;
import android.provider.Settings;
import android.telephony.TelephonyManager;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Spinner;
import android.widget.ToggleButton;

import ch.papers.firefighter.R;
import ch.papers.libs.screenlib.Animation;
import ch.papers.policeLight.helpers.database.AnimationStore;
import ch.papers.policeLight.ui.HostActivity;
import host.Fresh;
import host.Start;
import host.Taps;

import java.io.File;
import java.util.ArrayList;
import java.util.List;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.annotation.Config;
import org.robolectric.shadows.ShadowAlertDialog;
import org.robolectric.shadows.ShadowLooper;
import org.robolectric.shadows.ShadowToast;
import org.robolectric.util.ReflectionHelpers;

@RunWith(RobolectricTestRunner.class)
@Config(shadows = Start.FdSoundPoolShadow.class, qualifiers = "h1000dp")
public class RingtoneTest {
    /** The device's media store, keeping the rows it is given. */
    public static class MediaRows extends ContentProvider {
        /**
         * Static, so tests read it without a provider instance; fresh() clears it because it
         * outlives each test.
         */
        static final List<ContentValues> rows = new ArrayList<>();

        public boolean onCreate() { return true; }
        public Cursor query(Uri uri, String[] columns, String where, String[] args, String order) { return null; }
        public String getType(Uri uri) { return "audio/ogg"; }
        /**
         * Ids follow insertion order starting at 1, so the first insert returns the given URI
         * ending in "/1".
         */
        public Uri insert(Uri uri, ContentValues values) { rows.add(values); return ContentUris.withAppendedId(uri, rows.size()); }
        public int delete(Uri uri, String where, String[] args) { return 0; }
        public int update(Uri uri, ContentValues values, String where, String[] args) { return 0; }
    }

    private final Application app = RuntimeEnvironment.getApplication();
    private final SharedPreferences prefs = app.getSharedPreferences("MY_PREFS", Context.MODE_PRIVATE);

    @Before
    public void fresh() throws Exception {
        Fresh.app();
        MediaRows.rows.clear();
        // MediaStore URIs use the "media" authority, so the app's inserts reach this provider.
        Robolectric.setupContentProvider(MediaRows.class, "media");
    }

    private void writeSettings(int mode) {
        // Sets the app-op that decides whether this app may change system settings.
        shadowOf(app.getSystemService(AppOpsManager.class)).setMode(AppOpsManager.OPSTR_WRITE_SETTINGS, Process.myUid(), app.getPackageName(), mode);
    }

    /**
     * Clicking the locked toggle offers a credit; accepting it and running the looper applies the
     * unlock.
     */
    private static void redeemCredit(ToggleButton toggle) {
        toggle.performClick();
        AlertDialog offer = ShadowAlertDialog.getLatestAlertDialog();
        assertEquals("Use one credit to unlock this?", shadowOf(offer).getMessage());
        offer.getButton(AlertDialog.BUTTON_POSITIVE).performClick();
        ShadowLooper.idleMainLooper();
    }

    // A promo credit unlocks it, the three permissions one by one install the siren of the profile selected then; a ringing call shows it dimmed till touched.
    @Test
    public void creditPermissionsInstallAndRingingOverlay() throws Exception {
        // Settings writing is refused first, so the first switch-on must send the user to the
        // settings screen.
        writeSettings(AppOpsManager.MODE_ERRORED);
        // The "Xmas" promo extra grants the credit that redeemCredit spends.
        HostActivity host = Robolectric.buildActivity(HostActivity.class, new Intent().putExtra("promo", "Xmas")).setup().get();
        Taps.drawer(host, "Ringtone");
        ToggleButton toggle = host.findViewById(R.id.ringtone_main_toggleButton);
        redeemCredit(toggle);
        toggle.performClick();
        assertEquals(Settings.ACTION_MANAGE_WRITE_SETTINGS, shadowOf(host).getNextStartedActivity().getAction());
        writeSettings(AppOpsManager.MODE_ALLOWED);
        ((Spinner) ((ViewGroup) host.findViewById(R.id.toolbar)).getChildAt(0)).setSelection(1);
        ShadowLooper.idleMainLooper();
        toggle.performClick();
        // Storage alone is not enough; the toggle stays off until phone state is granted too.
        Taps.answer(host, Manifest.permission.WRITE_EXTERNAL_STORAGE, true);
        assertFalse(toggle.isChecked());
        Taps.answer(host, Manifest.permission.READ_PHONE_STATE, true);
        assertTrue(toggle.isChecked() && prefs.getBoolean("ringtoneEnabled", false));
        Animation profile = AnimationStore.getInstance().getAnimation(2, host);
        File file = new File(Environment.getExternalStorageDirectory(), "media/ringtone/ringtone.ogg");
        // Equal lengths show that the whole sound asset was copied into the file.
        assertEquals(app.getAssets().openFd(profile.getSoundAssetName()).getLength(), file.length());
        assertEquals(file.getPath(), MediaRows.rows.get(0).getAsString(MediaStore.MediaColumns.DATA));
        // The system ringtone points at the media row inserted first, id 1.
        assertTrue(Settings.System.getString(app.getContentResolver(), Settings.System.RINGTONE).endsWith("/audio/media/1"));

        shadowOf(app.getSystemService(TelephonyManager.class)).setCallState(TelephonyManager.CALL_STATE_RINGING);
        app.sendBroadcast(new Intent(TelephonyManager.ACTION_PHONE_STATE_CHANGED));
        ShadowLooper.idleMainLooper();
        // The overlay is built from the intent the receiver started, so it gets the same extras.
        RingtoneReceiverActivity overlay = Robolectric.buildActivity(RingtoneReceiverActivity.class, shadowOf(app).getNextStartedActivity()).setup().get();
        View light = ((ViewGroup) overlay.findViewById(android.R.id.content)).getChildAt(0);
        Animation played = ReflectionHelpers.getField(light, "animation");
        assertEquals(profile.getCaption(), played.getCaption());
        // The played copy keeps the profile's caption but carries this mask and an emptied sound
        // asset name.
        assertEquals(0x99000000, played.getColorMask());
        assertEquals("", played.getSoundAssetName());
        // Any touch on the light closes the overlay.
        light.dispatchTouchEvent(MotionEvent.obtain(0, 0, MotionEvent.ACTION_DOWN, 5, 5, 0));
        assertTrue(overlay.isFinishing());

        // Revoking the permission and clearing earlier starts means any permission request would
        // show up here.
        shadowOf(app).denyPermissions(Manifest.permission.READ_PHONE_STATE);
        shadowOf(app).clearNextStartedActivities();
        toggle.performClick(); // switching off asks for nothing
        assertNull(shadowOf(host).getNextStartedActivityForResult());
        assertFalse(toggle.isChecked() || prefs.getBoolean("ringtoneEnabled", true));
    }

    // Unpaid the toggle only asks the store; once unlocked, a profile without a siren is refused.
    @Test
    public void unpaidStaysOffAndSoundlessProfileIsRefused() {
        shadowOf(app).grantPermissions(Manifest.permission.WRITE_EXTERNAL_STORAGE, Manifest.permission.READ_PHONE_STATE);
        ActivityController<HostActivity> host = Start.startHost();
        // A new profile with no sound is saved and made current before the screen opens.
        prefs.edit().putLong("animationID", AnimationStore.getInstance().saveAnimation(new Animation("Quiet"), app)).commit();
        Taps.drawer(host.get(), "Ringtone");
        ToggleButton toggle = host.get().findViewById(R.id.ringtone_main_toggleButton);
        toggle.performClick();
        ShadowLooper.idleMainLooper();
        // Unpaid, the click only goes to the store, which fails in tests with this toast, and no
        // preference is written.
        assertEquals("Item not purchased", ShadowToast.getTextOfLatestToast());
        assertFalse(toggle.isChecked() || prefs.contains("ringtoneEnabled"));

        // newIntent delivers the promo to the running host, which adds the credit.
        host.newIntent(new Intent().putExtra("promo", "Xmas"));
        redeemCredit(toggle);
        toggle.performClick();
        assertEquals("This profile has no sound", ShadowToast.getTextOfLatestToast());
        assertFalse(toggle.isChecked() || prefs.getBoolean("ringtoneEnabled", true));
    }
}
