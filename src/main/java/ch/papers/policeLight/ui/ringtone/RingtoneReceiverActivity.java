/*
 * Shows a full-screen overlay while a call rings: it plays the currently selected animation
 * without its sound, behind a dark mask, and closes itself when the screen is touched or when the
 * call state leaves ringing. onCreate registers the phone state listener and builds the
 * AnimationView; onDestroy removes the listener. Both exit paths go through dismiss().
 */
package ch.papers.policeLight.ui.ringtone;

import android.annotation.SuppressLint;
import android.app.Activity;
import android.content.Context;
import android.content.SharedPreferences;
import android.os.Bundle;
import android.telephony.PhoneStateListener;
import android.telephony.TelephonyManager;
import android.view.MotionEvent;
import android.view.View;
import android.view.View.OnTouchListener;

import ch.papers.libs.screenlib.Animation;
import ch.papers.libs.screenlib.AnimationView;
import ch.papers.policeLight.helpers.database.AnimationStore;

public class RingtoneReceiverActivity extends Activity implements OnTouchListener {

    /**
     * Receives call state changes after registration; any state other than RINGING, such as
     * answered or ended, closes the overlay.
     */
    private PhoneStateListener stateListener = new PhoneStateListener() {
        @Override
        public void onCallStateChanged(int state, String ignored) {
            switch (state) {
                case TelephonyManager.CALL_STATE_RINGING:
                    break;
                default:
                    dismiss();
                    break;
            }
        }
    };

    @SuppressLint("ClickableViewAccessibility")
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);

        TelephonyManager telephonyManager = (TelephonyManager) getSystemService(Context.TELEPHONY_SERVICE);
        // From here on, answering or ending the call finishes the activity without the user
        // touching the screen.
        telephonyManager.listen(stateListener, PhoneStateListener.LISTEN_CALL_STATE);

        SharedPreferences prefs = getSharedPreferences("MY_PREFS", Context.MODE_PRIVATE);
        // Reads the same "animationID" preference the fragment and the profile widget write,
        // falling back to id 1 when it is unset.
        Animation animation = AnimationStore.getInstance().getAnimation(prefs.getLong("animationID", 1), this);
        animation.setColorMask(0x99000000); //pseudo transparency
        // Clears the sound asset name; RingtoneFragment treats an empty name as a profile without
        // sound.
        animation.setSoundAssetName("");

        AnimationView animationView = new AnimationView(this, animation, null);
        animationView.setHasSync(false);

        setContentView(animationView);
        animationView.setOnTouchListener(this);
    }

    @Override
    protected void onDestroy() {
        ((TelephonyManager) getSystemService(Context.TELEPHONY_SERVICE)).listen(stateListener, PhoneStateListener.LISTEN_NONE);
        super.onDestroy();
    }

    //Dismisses the caller ID activity.
    private void dismiss() {
        finish();
    }

    @Override
    public boolean onTouch(View view, MotionEvent event) {
        // Returning false leaves the event unconsumed, but the activity is already finishing by
        // then.
        view.performClick();
        dismiss();
        return false;
    }
}
