/*
 * Drives the flash LED as a torch through the legacy Camera API, with an optional click sound.
 * turnOn opens the camera lazily, sets torch mode and starts a preview; turnOff stops and releases
 * it, so the next turnOn reopens it. The on flag records the result and selects which sound plays.
 * Failures appear as a toast posted to the main thread.
 */
package ch.papers.policeLight.ui.flashlight;

import android.content.Context;
import android.hardware.Camera;
import android.media.MediaPlayer;
import android.os.Handler;
import android.os.Looper;
import android.widget.Toast;

import ch.papers.firefighter.R;

public class FlashlightController {
    MediaPlayer soundPlayer;
    Camera camera;
    /**
     * Changes only after a switch succeeds, so it reflects the last working state.
     */
    boolean on = false;
    Context context;

    public FlashlightController(Context c){
        context = c;
    }

    /**
     * Reuses an already open camera, so repeated turnOn calls do not reopen it.
     */
    private void openCamera(){
        if (camera == null){
            camera =  Camera.open();
        }
    }

    /**
     * Any failure, such as the camera being busy, shows a not-supported toast and leaves the state
     * as it was. Returns whether the torch is on.
     */
    public boolean turnOn(boolean sound){
        try {
            if (sound) playSwitchSound(context);

            openCamera();
            Camera.Parameters cameraParameters = camera.getParameters();
            cameraParameters.setFlashMode(Camera.Parameters.FLASH_MODE_TORCH);
            camera.setParameters(cameraParameters);
            camera.startPreview();
            on = true;

        } catch (Exception e){
            toastNotSupported();
        }
        return on;
    }

    public boolean isOn(){
        return on;
    }

    /**
     * If the camera is not open it is opened just to be stopped and released; any exception toasts
     * and leaves on unchanged.
     */
    public void turnOff(boolean sound) {
        try {
            if (sound) playSwitchSound(context);

            openCamera();
            camera.stopPreview();
            camera.release();
            camera = null;
            on = false;
        } catch (Exception e){
            toastNotSupported();
        }
    }

    // Posted, because the widget's timer calls from a thread that has no looper to toast on.
    private void toastNotSupported() {
        new Handler(Looper.getMainLooper()).post(new Runnable() {
            @Override
            public void run() {
                Toast.makeText(context, R.string.flashlight_device_not_supported, Toast.LENGTH_LONG).show();
            }
        });
    }

    /**
     * Called before on changes, so an on torch plays the off sound and an off torch plays the on
     * sound.
     */
    private void playSwitchSound(Context c){
        if (on){
            soundPlayer = MediaPlayer.create(c, R.raw.light_switch_off);
        } else {
            soundPlayer = MediaPlayer.create(c, R.raw.light_switch_on);
        }

        // Each player releases itself when done, so every call's new player is freed once it
        // finishes.
        soundPlayer.setOnCompletionListener(new MediaPlayer.OnCompletionListener() {
            @Override
            public void onCompletion(MediaPlayer mp) {
                mp.release();
            }
        });

        soundPlayer.start();

    }
}
