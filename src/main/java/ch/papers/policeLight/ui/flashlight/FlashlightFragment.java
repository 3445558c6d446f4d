/*
 * Shows a single switch image for the torch. onStart checks for a camera flash and, only when one
 * exists, creates a controller and listens for clicks; otherwise it toasts and logs an analytics
 * error with the device model. Clicks and resume pass through a CAMERA runtime permission check
 * that requests the permission when missing, and the permission result toggles the torch. onPause
 * switches the torch off and resets the image; onResume switches it back on when allowed.
 */
package ch.papers.policeLight.ui.flashlight;

import android.content.pm.PackageManager;
import android.os.Build;
import android.os.Bundle;
import android.support.v4.app.Fragment;
import android.view.LayoutInflater;
import android.view.Menu;
import android.view.MenuInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.WindowManager;
import android.widget.ImageView;
import android.widget.Toast;

import ch.papers.firefighter.R;
import ch.papers.policeLight.helpers.Analytics;
import ch.papers.policeLight.ui.HostActivity;

public class FlashlightFragment extends Fragment implements View.OnClickListener {
    private boolean supported;
    ImageView switchView;
    FlashlightController flashlight;
    private boolean permissionRefused;

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        // Inflate the layout for this fragment
        View root = inflater.inflate(R.layout.fragment_flashlight, container, false);

        switchView = (ImageView) root.findViewById(R.id.flashlight_switch);

        return root;

    }

    @Override
    public void onStart() {
        super.onStart();
        // Paired with onCreateOptionsMenu, which clears the menu so this screen shows no options.
        setHasOptionsMenu(true);

        PackageManager pm = getActivity().getApplicationContext().getPackageManager();
        // Without a flash no controller is created, so toggleFlashlight and onPause skip the
        // torch.
        supported = pm.hasSystemFeature(PackageManager.FEATURE_CAMERA_FLASH);
        if (supported) {
            flashlight = new FlashlightController(getActivity());
            switchView.setOnClickListener(this);
        }
        else {
            Toast.makeText(getActivity(), R.string.flashlight_device_not_supported, Toast.LENGTH_LONG).show();
            Analytics.trackEvent(getActivity(), Analytics.Category.FLASHLIGHT, Analytics.Action.ERROR, Build.MODEL, null);
        }
    }

    @Override
    public void onCreateOptionsMenu(Menu menu, MenuInflater inflater) {
        menu.clear();
    }

    @Override
    public void onClick(View v) {
        if (hasCameraPermission()) toggleFlashlight();
    }

    /**
     * Returns false and starts a request with code 1 when not granted; the answer arrives in
     * onRequestPermissionsResult, which ignores the code.
     */
    private boolean hasCameraPermission(){
        boolean hasPermission;

        if (android.support.v4.content.ContextCompat.checkSelfPermission(getContext(), android.Manifest.permission.CAMERA)
                != PackageManager.PERMISSION_GRANTED) {
            hasPermission = false;
            requestPermissions(new String[]{android.Manifest.permission.CAMERA}, 1);
        }
        else {
            hasPermission = true;
        }

        return hasPermission;
    }

    /**
     * Switching off always resets the image, while the on image is shown only when turnOn reports
     * success.
     */
    private void toggleFlashlight(){
        if (flashlight == null)
            return;

        if (flashlight.isOn()) {
            switchView.setImageResource(R.drawable.switch_off);
            flashlight.turnOff(true);
            Analytics.trackEvent(getActivity(), Analytics.Category.FLASHLIGHT, Analytics.Action.LIGHT, "OFF", null);
        } else if (flashlight.turnOn(true)) {
            switchView.setImageResource(R.drawable.switch_on);
            Analytics.trackEvent(getActivity(), Analytics.Category.FLASHLIGHT, Analytics.Action.LIGHT, "ON", null);
        }
    }

    @Override
    public void onRequestPermissionsResult(int requestCode, String[] permissions, int[] grantResults) {
        // An empty result array, as from a cancelled request, leaves the torch unchanged. A refused
        // or cancelled request is not repeated on resume.
        permissionRefused = !(grantResults.length > 0 && grantResults[0] == PackageManager.PERMISSION_GRANTED);
        if (!permissionRefused){
            toggleFlashlight();
        }
    }

    @Override
    public void onPause() {
        // Clears the keep-screen-on flag whenever the screen is left.
        getActivity().getWindow().clearFlags(WindowManager.LayoutParams.FLAG_KEEP_SCREEN_ON);
        // The controller is null on devices without a flash.
        if (flashlight != null) flashlight.turnOff(true);
        switchView.setImageResource(R.drawable.switch_off);
        super.onPause();
    }

    @Override
    public void onResume() {
        ((HostActivity)getActivity()).setNavigationMode(R.string.flashlight);
        // On resume the torch switches on automatically once support and permission are present;
        // after the user refused the permission here, only the switch asks for it again.
        if (supported && flashlight != null && !permissionRefused && hasCameraPermission() && flashlight.turnOn(true)) {
            switchView.setImageResource(R.drawable.switch_on);
        }
        super.onResume();
    }


}
