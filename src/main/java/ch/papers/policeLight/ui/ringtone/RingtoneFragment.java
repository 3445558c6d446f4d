/*
 * Provides a settings screen with one toggle that makes the selected animation's sound the device
 * ringtone. A click first checks the purchase of "item_functions_ringtone", then walks through the
 * write-settings, storage and phone-state permissions one at a time. Only when all are held does
 * it store the toggle state and install the sound. Installing copies the animation's sound asset
 * to a fixed file on external storage, registers it in the MediaStore and sets it as default, and
 * failures turn the preference and toggle back off. RingtoneReceiver reads the same
 * "ringtoneEnabled" preference.
 */
package ch.papers.policeLight.ui.ringtone;

import android.Manifest;
import android.annotation.TargetApi;
import android.content.ContentResolver;
import android.content.ContentValues;
import android.content.Context;
import android.content.Intent;
import android.content.SharedPreferences;
import android.content.pm.PackageManager;
import android.content.res.AssetFileDescriptor;
import android.media.RingtoneManager;
import android.net.Uri;
import android.os.Build;
import android.os.Build.VERSION;
import android.os.Build.VERSION_CODES;
import android.os.Bundle;
import android.os.Environment;
import android.provider.MediaStore;
import android.provider.Settings;
import android.support.v4.app.Fragment;
import android.view.LayoutInflater;
import android.view.Menu;
import android.view.MenuInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Toast;
import android.widget.ToggleButton;

import ch.papers.firefighter.R;
import ch.papers.libs.screenlib.Animation;
import ch.papers.policeLight.helpers.Analytics;
import ch.papers.policeLight.helpers.billing.PurchaseManager;
import ch.papers.policeLight.helpers.database.AnimationStore;
import ch.papers.policeLight.ui.HostActivity;

import java.io.File;
import java.io.FileOutputStream;
import java.io.IOException;
import java.io.InputStream;

public class RingtoneFragment extends Fragment implements View.OnClickListener {

    /**
     * Opened in onStart(); setRingtoneEnabled uses prefsEditor, so it must not run before
     * onStart().
     */
    SharedPreferences prefs;
    SharedPreferences.Editor prefsEditor;
    /**
     * Read from "animationID" (default 1) in onStart() and again on each install, so the sound
     * installed is the profile selected at the time of the toggle.
     */
    long animationId;
    private ToggleButton toggleButton;

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        View v = inflater.inflate(R.layout.fragment_ringtone, container, false);

        // Only the view is looked up here; its listener and checked state are set in onStart()
        // once prefs exist.
        toggleButton = (ToggleButton) v.findViewById(R.id.ringtone_main_toggleButton);

        return v;
    }

    @Override
    public void onStart() {
        setHasOptionsMenu(true);
        super.onStart();
        prefs = getActivity().getSharedPreferences("MY_PREFS", Context.MODE_PRIVATE);
        prefsEditor = prefs.edit();

        Analytics.trackScreen(getActivity(), "RINGTONE");

        animationId = prefs.getLong("animationID", 1);

        toggleButton.setOnClickListener(this);
        // Shows the stored state without re-checking permissions or reinstalling the sound.
        toggleButton.setChecked(prefs.getBoolean("ringtoneEnabled", false));
    }

    @Override
    public void onResume() {
        super.onResume();
        ((HostActivity) getActivity()).setListNavigation(false);
    }

    @Override
    public void onCreateOptionsMenu(Menu menu, MenuInflater inflater) {
        // Removes every item so this screen shows no menu.
        menu.clear();
    }

    /**
     * Switching off is saved straight away. Switching on checks one permission per call, in the
     * order write-settings (API 23 and up only), external storage, then phone state. The first
     * missing one forces the preference off and starts its request. Only when all pass is the
     * toggle's checked state saved and the ringtone installed.
     */
    @TargetApi(Build.VERSION_CODES.M)
    private void enableRingtoneIfPermitted() {
        // Settings.System.canWrite exists only from API 23, hence the SDK check before it.
        if (!toggleButton.isChecked()) {
            setRingtoneEnabled(false);
        } else if (VERSION.SDK_INT >= VERSION_CODES.M && !Settings.System.canWrite(getContext())) {
            setRingtoneEnabled(false);

            Intent intent = new Intent(Settings.ACTION_MANAGE_WRITE_SETTINGS);

            Toast.makeText(getContext(), getString(R.string.grant_permission, getString(R.string.app_name)), Toast.LENGTH_LONG).show();

            startActivity(intent);
        } else if (android.support.v4.content.ContextCompat.checkSelfPermission(getContext(), Manifest.permission.WRITE_EXTERNAL_STORAGE) != PackageManager.PERMISSION_GRANTED) {
            setRingtoneEnabled(false);
            // Request codes 1 and 2 are not told apart by the handler below; each grant simply
            // reruns this chain.
            requestPermissions(new String[]{Manifest.permission.WRITE_EXTERNAL_STORAGE}, 1);
        } else if (android.support.v4.content.ContextCompat.checkSelfPermission(getContext(), Manifest.permission.READ_PHONE_STATE) != PackageManager.PERMISSION_GRANTED) {
            setRingtoneEnabled(false);
            requestPermissions(new String[]{Manifest.permission.READ_PHONE_STATE}, 2);
        } else {
            setRingtoneEnabled(toggleButton.isChecked());
        }
    }

    /**
     * Ignores requestCode. If the first result is a grant, the toggle is checked and the whole
     * chain reruns, so granting storage (code 1) leads straight to the phone-state request (code
     * 2), and granting that finally installs the ringtone. A denial or an empty result leaves the
     * toggle off, as it was set before the request.
     */
    @Override
    public void onRequestPermissionsResult(int requestCode, String[] permissions, int[] grantResults) {
        if (grantResults.length > 0 && grantResults[0] == PackageManager.PERMISSION_GRANTED) {
            // Set before the rerun because the final branch of enableRingtoneIfPermitted saves
            // toggleButton.isChecked().
            toggleButton.setChecked(true);
            enableRingtoneIfPermitted();
        }
    }

    /**
     * Keeps the preference and the toggle in step. installRingtone calls this with false on each
     * failure, and that call ends there because false installs nothing.
     */
    private void setRingtoneEnabled(boolean enabled) {
        // commit writes synchronously, so RingtoneReceiver sees the new value on the next ring.
        prefsEditor.putBoolean("ringtoneEnabled", enabled).commit();
        toggleButton.setChecked(enabled);

        if (enabled) {
            animationId = prefs.getLong("animationID", 1);
            Animation animation = AnimationStore.getInstance().getAnimation(animationId, getActivity());
            installRingtone(animation.getSoundAssetName());
        }
    }

    /**
     * A null or empty asset name counts as a profile without sound and turns the feature off with
     * a message.
     */
    private void installRingtone(String assetName) {
        if (assetName != null && !"".equals(assetName)) {
            try {
                final ContentResolver resolver = getActivity().getContentResolver();
                // The path and file name are always the same, so each install overwrites the
                // previous ringtone file.
                final String newRingtonePath = Environment.getExternalStorageDirectory().getAbsolutePath() + "/media/ringtone/";
                new File(newRingtonePath).mkdirs();
                final String ringtoneFileName = "ringtone.ogg";
                final File ringtoneFile = new File(newRingtonePath, ringtoneFileName);

                AssetFileDescriptor afd = getActivity().getAssets().openFd(assetName);

                try {
                    // Copies in 1 KB chunks until read returns -1; for example, a 2500-byte asset
                    // is written as 1024 + 1024 + 452 bytes.
                    final byte[] buffer = new byte[1024];
                    InputStream in = afd.createInputStream();
                    FileOutputStream out = new FileOutputStream(ringtoneFile);

                    int read = in.read(buffer);
                    while (read != -1) {
                        out.write(buffer, 0, read);
                        read = in.read(buffer);
                    }

                    out.close();
                    in.close();
                    afd.close();
                } catch (IOException e) {
                    setRingtoneEnabled(false);

                    Toast.makeText(getActivity(), getResources().getString(R.string.ringtone_not_set) + e.getLocalizedMessage(), Toast.LENGTH_LONG).show();
                    return;
                }

                // Adding file metadata
                final ContentValues values = new ContentValues();
                values.put(MediaStore.MediaColumns.DATA, ringtoneFile.getAbsolutePath());
                values.put(MediaStore.MediaColumns.TITLE, "PoliceLight Ringtone");
                values.put(MediaStore.MediaColumns.MIME_TYPE, "audio/ogg");
                // Read after the copy, so SIZE is the length of the file as written.
                values.put(MediaStore.MediaColumns.SIZE, ringtoneFile.length());
                values.put(MediaStore.Audio.Media.ARTIST, getResources().getString(R.string.app_name));
                values.put(MediaStore.Audio.Media.IS_RINGTONE, true);
                values.put(MediaStore.Audio.Media.IS_NOTIFICATION, true);
                values.put(MediaStore.Audio.Media.IS_ALARM, true);
                values.put(MediaStore.Audio.Media.IS_MUSIC, false);

                // Insert into database
                final Uri uri = MediaStore.Audio.Media.getContentUriForPath(ringtoneFile.getAbsolutePath());

                // Deletes any earlier row for the same path first, so repeated installs do not
                // leave duplicate MediaStore entries.
                resolver.delete(uri, MediaStore.MediaColumns.DATA + "=?", new String[]{ringtoneFile.getAbsolutePath()});
                final Uri newUri = resolver.insert(uri, values);

                try {
                    // Catching Throwable means any failure here, including a refused settings
                    // write, turns the feature off and shows the reason.
                    RingtoneManager.setActualDefaultRingtoneUri(getActivity(), RingtoneManager.TYPE_ALL, newUri);
                } catch (Throwable t) {
                    setRingtoneEnabled(false);

                    Toast.makeText(getActivity(), getResources().getString(R.string.ringtone_not_set) + t.getLocalizedMessage(), Toast.LENGTH_LONG).show();
                }
            } catch (IOException e) {
                setRingtoneEnabled(false);

                Toast.makeText(getActivity(), getResources().getString(R.string.ringtone_not_set) + e.getLocalizedMessage(), Toast.LENGTH_LONG).show();
            }
        } else {
            setRingtoneEnabled(false);

            Toast.makeText(getActivity(), getResources().getString(R.string.profile_no_sound), Toast.LENGTH_LONG).show();
        }
    }

    @Override
    public void onClick(View v) {
        // Without the purchase, a click only starts the purchase request and forces the toggle
        // back off; the stored preference is left as it was.
        if (PurchaseManager.getInstance().isAvailable("item_functions_ringtone")) {
            enableRingtoneIfPermitted();
        } else {
            PurchaseManager.getInstance().requestPurchase("item_functions_ringtone");
            toggleButton.setChecked(false);
        }
    }


}
