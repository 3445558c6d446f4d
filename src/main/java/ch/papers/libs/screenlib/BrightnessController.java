/*
 * Adjusts the window of the activity given to the constructor for full-screen display.
 * setBrightness turns a percentage into the window's screen brightness. enterFullscreen keeps the
 * screen on, sets the fullscreen window flag and chooses system UI visibility flags from the SDK
 * level read when the object is created.
 */
package ch.papers.libs.screenlib;

import android.app.Activity;
import android.os.Build;
import android.view.View;
import android.view.WindowManager;

public class BrightnessController {

        /**
         * Read once at construction and used only to choose the branch in enterFullscreen.
         */
        int sdkVersion = Build.VERSION.SDK_INT;
        Activity activity;

        public BrightnessController(Activity activity){
            this.activity = activity;
        }

        public void setBrightness(int value){
            // Clamps the value to 10..100, so 5 becomes 10 and 150 becomes 100; the brightness
            // therefore never drops below 0.1.
            if(value < 10) value = 10;
            else if(value > 100) value = 100;
            WindowManager.LayoutParams layout = activity.getWindow().getAttributes();
            // Maps a percentage onto the 0..1 range of screenBrightness, so 55 gives 0.55.
            // Changing the params has no effect until they are set back on the window, which the
            // next line does.
            layout.screenBrightness = value/100.0f;
            activity.getWindow().setAttributes(layout);
        }

        public void enterFullscreen(){
            WindowManager.LayoutParams lp = activity.getWindow().getAttributes();
            // set keep screen on
            activity.getWindow().setFlags(WindowManager.LayoutParams.FLAG_KEEP_SCREEN_ON,
                    WindowManager.LayoutParams.FLAG_KEEP_SCREEN_ON);
            activity.getWindow().setFlags(WindowManager.LayoutParams.FLAG_FULLSCREEN,
                WindowManager.LayoutParams.FLAG_FULLSCREEN);
            activity.getWindow().setAttributes(lp);

            // The SDK ranges do not overlap. API 11-13 only dims the bars, 14-15 also hides the
            // navigation bar, and 16-18 hides the status and navigation bars with stable layout
            // flags. API 19 and up adds sticky immersive mode, so bars shown by a swipe hide
            // again. Below API 11 no visibility flags are set.
            if (sdkVersion >= Build.VERSION_CODES.HONEYCOMB && sdkVersion < Build.VERSION_CODES.ICE_CREAM_SANDWICH) {
                // Dim the system bars
                activity.getWindow().getDecorView().setSystemUiVisibility(View.SYSTEM_UI_FLAG_LOW_PROFILE);
            } else if (sdkVersion >= Build.VERSION_CODES.ICE_CREAM_SANDWICH && sdkVersion < Build.VERSION_CODES.JELLY_BEAN) {
                // Hide Navigation Bar
                activity.getWindow().getDecorView().setSystemUiVisibility(View.SYSTEM_UI_FLAG_HIDE_NAVIGATION | View.SYSTEM_UI_FLAG_LOW_PROFILE);
            } else if (sdkVersion >= Build.VERSION_CODES.JELLY_BEAN && sdkVersion < Build.VERSION_CODES.KITKAT) {
                // Hide status and navigation bar
                activity.getWindow().getDecorView().setSystemUiVisibility(View.SYSTEM_UI_FLAG_FULLSCREEN | View.SYSTEM_UI_FLAG_LAYOUT_STABLE |
                        View.SYSTEM_UI_FLAG_LAYOUT_FULLSCREEN | View.SYSTEM_UI_FLAG_HIDE_NAVIGATION | View.SYSTEM_UI_FLAG_LAYOUT_HIDE_NAVIGATION);
            } else if (sdkVersion >= Build.VERSION_CODES.KITKAT) {
                // Hide status and navigation bar in sticky immersive mode
                activity.getWindow().getDecorView().setSystemUiVisibility(View.SYSTEM_UI_FLAG_FULLSCREEN | View.SYSTEM_UI_FLAG_LAYOUT_STABLE | View.SYSTEM_UI_FLAG_LAYOUT_HIDE_NAVIGATION |
                        View.SYSTEM_UI_FLAG_LAYOUT_FULLSCREEN | View.SYSTEM_UI_FLAG_IMMERSIVE_STICKY | View.SYSTEM_UI_FLAG_HIDE_NAVIGATION);
            }
        }
    }
