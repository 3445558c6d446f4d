/*
 * Runs a full-screen light animation with sound and ends it on a tap, on back or on pause,
 * sometimes through an interstitial ad first. The intent's Mode extra decides where the animation
 * comes from. NORMAL loads a stored one, and MASTER loads a stored one and publishes it to the
 * relay as a session. SLAVE receives one from the relay after the user enters a code, and MORSE
 * builds one from text with MorseCodec. onCreate prepares two Socket.IO sockets that share the
 * same error and stats listeners, and onResume connects only the one its mode needs. Socket
 * callbacks arrive off the UI thread, so view changes and toasts are posted through runOnUiThread.
 */
package ch.papers.policeLight.ui;

import android.app.Activity;
import android.content.Context;
import android.content.DialogInterface;
import android.content.SharedPreferences;
import android.content.res.AssetFileDescriptor;
import android.os.Bundle;
import android.support.design.widget.Snackbar;
import android.support.v7.app.AlertDialog;
import android.text.InputFilter;
import android.text.InputType;
import android.util.Log;
import android.view.KeyEvent;
import android.view.View;
import android.view.Window;
import android.view.WindowManager;
import android.widget.EditText;
import android.widget.Toast;

import ch.papers.firefighter.R;
import ch.papers.libs.screenlib.Animation;
import ch.papers.libs.screenlib.AnimationLayout;
import ch.papers.libs.screenlib.BrightnessController;
import ch.papers.libs.screenlib.sound.SoundPlayer;
import ch.papers.libs.screenlib.sound.SoundPlayerFactory;
import ch.papers.policeLight.helpers.AdConstants;
import ch.papers.policeLight.helpers.AdManager;
import ch.papers.policeLight.helpers.Analytics;
import ch.papers.policeLight.helpers.database.AnimationStore;
import ch.papers.policeLight.ui.challenges.AchievementManager;
import ch.papers.policeLight.ui.morse.MorseCodec;

import com.google.android.gms.ads.AdListener;
import com.google.android.gms.ads.AdRequest;
import com.google.android.gms.ads.InterstitialAd;
import com.google.gson.Gson;
import com.google.gson.reflect.TypeToken;
import com.startapp.android.publish.SDKAdPreferences;
import com.startapp.android.publish.StartAppAd;
import com.startapp.android.publish.StartAppSDK;

import io.socket.client.IO;
import io.socket.client.Socket;
import io.socket.emitter.Emitter;

import java.io.IOException;
import java.net.URISyntaxException;
import java.util.Calendar;
import java.util.GregorianCalendar;
import java.util.Map;

public class LightActivity extends Activity implements View.OnClickListener {

    /**
     * Created in onResume at the animation's sound speed and stopped in finishWithAd before any ad
     * is shown.
     */
    private SoundPlayer soundPlayer;
    /**
     * Replaced when a SLAVE receives its animation; the MASTER code snackbar is anchored to it.
     */
    private AnimationLayout lightView;

    /**
     * loadAd sets at most one of these two ad fields, and the one that is set decides how
     * finishWithAd ends the activity.
     */
    private InterstitialAd interstitialAd;
    private StartAppAd startAppAd;

    /**
     * masterSocket publishes a session in MASTER mode and clientSocket joins one in SLAVE mode;
     * both are created in onCreate but each is connected only by its own mode.
     */
    private Socket masterSocket;
    private Socket clientSocket;
    /**
     * Serializes the animation for "create", and parses both the "join" reply and the stats
     * payload.
     */
    private final Gson gson = new Gson();

    private SharedPreferences.Editor prefsEditor;
    private Animation animation;
    /**
     * The "MY_PREFS" file holds relayUrl, animationID and user_count.
     */
    private SharedPreferences prefs;

    /**
     * Assigned in onResume, so the dialog and toasts use it only after the first resume.
     */
    private Context context;

    /**
     * Set when the object is constructed, so the tracked duration also counts the time before
     * onResume.
     */
    private long startTime = System.currentTimeMillis();
    /**
     * Stays 1 unless the intent carries an animationID extra.
     */
    long animationId = 1;

    private Mode mode = Mode.NORMAL;
    private String text = "";
    private String caption = "";

    /**
     * Lets the dismiss listener tell an OK press apart from every other way the code dialog
     * closes.
     */
    private boolean codeEntered = false;
    private boolean ending = false;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);

        prefs = getSharedPreferences("MY_PREFS", MODE_PRIVATE);
        prefsEditor = prefs.edit();

        try {
            // Both sockets read the same relayUrl key with the same default; IO.socket only builds
            // the socket and does not connect it.
            masterSocket = IO.socket(prefs.getString("relayUrl", "https://relay.example/"));
            clientSocket = IO.socket(prefs.getString("relayUrl", "https://relay.example/"));

            // An error, a failed connect or a timeout on either socket all end the activity
            // through connectErrorListener.
            masterSocket.on(Socket.EVENT_ERROR, connectErrorListener);
            masterSocket.on(Socket.EVENT_CONNECT_ERROR, connectErrorListener);
            masterSocket.on(Socket.EVENT_CONNECT_TIMEOUT, connectErrorListener);
            masterSocket.on("stats", statsListener);

            clientSocket.on(Socket.EVENT_ERROR, connectErrorListener);
            clientSocket.on(Socket.EVENT_CONNECT_ERROR, connectErrorListener);
            clientSocket.on(Socket.EVENT_CONNECT_TIMEOUT, connectErrorListener);
            clientSocket.on("stats", statsListener);

        } catch (URISyntaxException e) {
            e.printStackTrace();
        }

        // When ads are hidden, both ad fields stay null and finishWithAd finishes directly.
        if (!AdManager.getInstance().shouldHideAds()) {
            loadAd();
        }
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
        // off must receive the same listener instances that on registered, which is why the
        // listeners are kept in final fields.
        masterSocket.disconnect();
        clientSocket.disconnect();
        masterSocket.off(Socket.EVENT_ERROR, connectErrorListener);
        masterSocket.off(Socket.EVENT_CONNECT_ERROR, connectErrorListener);
        masterSocket.off(Socket.EVENT_CONNECT_TIMEOUT, connectErrorListener);
        masterSocket.off("stats", statsListener);

        clientSocket.off(Socket.EVENT_ERROR, connectErrorListener);
        clientSocket.off(Socket.EVENT_CONNECT_ERROR, connectErrorListener);
        clientSocket.off(Socket.EVENT_CONNECT_TIMEOUT, connectErrorListener);
        clientSocket.off("stats", statsListener);

    }

    @Override
    public void onResume() {
        super.onResume();
        context = this;

        // The animationID extra is optional; when present it replaces the current id and is
        // committed synchronously.
        if (getIntent().getExtras().containsKey("animationID")){
            animationId = getIntent().getExtras().getLong("animationID");
            prefsEditor.putLong("animationID", animationId).commit();
        }

        mode = (Mode)getIntent().getExtras().getSerializable("mode");

        // The default branch treats any other mode like NORMAL.
        switch (mode){
            case NORMAL:
            default:
                animation = AnimationStore.getInstance().getAnimation(animationId, context);
                break;
            case MASTER:
                animation = AnimationStore.getInstance().getAnimation(animationId, context);
                // The animation is assigned before createSession, because its connect callback
                // serializes that field.
                createSession();
                break;
            case SLAVE:
                // A placeholder that is shown until the join reply replaces it.
                this.animation = new Animation("slave");

                final EditText input = new EditText(context);
                // Limits input to at most four digits; the text is trimmed and lowercased before
                // it is sent.
                input.setFilters(new InputFilter[] { new InputFilter.LengthFilter(4) });
                input.setInputType(InputType.TYPE_CLASS_NUMBER);

                AlertDialog.Builder alert = new AlertDialog.Builder(context);
                alert.setTitle(R.string.code);
                alert.setView(input);
                alert.setPositiveButton(android.R.string.ok, new DialogInterface.OnClickListener() {
                    public void onClick(DialogInterface dialog, int whichButton) {
                       // Set before the dialog dismisses itself after OK, so onDismiss sees it and
                       // does not finish.
                       codeEntered = true;
                       joinSession(input.getText().toString().trim().toLowerCase());
                    }
                });

                alert.setNegativeButton(
                        android.R.string.cancel,
                        new DialogInterface.OnClickListener() {
                            @Override
                            public void onClick(DialogInterface dialog, int which) {
                                Analytics.trackEvent(getApplicationContext(), Analytics.Category.SYNC, Analytics.Action.CONNECTION, "Canceled", null);
                                finish();
                            }
                        });
                // Catches dismissals without a button, such as back or an outside touch, and
                // treats them as a cancel.
                alert.setOnDismissListener(new DialogInterface.OnDismissListener() {
                    @Override
                    public void onDismiss(DialogInterface dialog) {
                        if (!codeEntered){
                            Analytics.trackEvent(getApplicationContext(), Analytics.Category.SYNC, Analytics.Action.CONNECTION, "Canceled", null);
                            finish();
                        }
                    }
                });
                alert.create().show();
                input.requestFocus();
                break;
            case MORSE:
                // Timing and colour come from AdConstants; the caption and text extras feed
                // buildAnimation.
                MorseCodec codec = new MorseCodec(
                        AdConstants.morseSpeed,
                        AdConstants.morseDotMs,
                        AdConstants.morseDashMs,
                        AdConstants.morseSymbolGapMs,
                        AdConstants.morseLetterGapMs,
                        AdConstants.morseOnColor);
                text = getIntent().getExtras().getString("text");
                caption = getIntent().getExtras().getString("caption");
                animation = codec.buildAnimation(caption, text);
                break;
        }

        // Fullscreen, brightness and window flags are applied before the content view is set.
        setupWindow();

        lightView = new AnimationLayout(this, animation);
        setContentView(lightView);

        lightView.setOnClickListener(this);

        // When the sound asset cannot be opened, the IOException is only logged and the light runs
        // silently.
        soundPlayer = SoundPlayerFactory.create(animation.getSoundSpeed());
        try {
            AssetFileDescriptor afd = context.getAssets().openFd(animation.getSoundAssetName());
            soundPlayer.start(afd);
        } catch (IOException e) {
            Log.d("Get Assets", e.getMessage());
        }

        // Passes the resume on to the StartApp ad when that network was chosen in loadAd.
        if (startAppAd != null) {
            startAppAd.onResume();
        }
    }

    private void loadAd() {

        // AdManager picks AdMob or StartApp; only the chosen network's object is created.
        if (AdManager.getInstance().isUseAdmob()) {
            interstitialAd = new InterstitialAd(this);
            interstitialAd.setAdUnitId(getString(R.string.admob_interstitial_id));
            interstitialAd.setAdListener(adListener);
            // The birthday is the current date minus 30 years, paired with a fixed gender in the
            // request.
            GregorianCalendar birthday = new GregorianCalendar();
            birthday.add(Calendar.YEAR, -30);
            AdRequest adRequest = new AdRequest.Builder().setGender(AdRequest.GENDER_MALE).setBirthday(birthday.getTime()).build();
            interstitialAd.loadAd(adRequest);
        } else {
            StartAppSDK.init(this, getString(R.string.startapp_id), new SDKAdPreferences().setAge(30).setGender(AdConstants.sdkGender), true);
            startAppAd = new StartAppAd(this);
        }
    }

    /**
     * Closing a shown interstitial is the point where the deferred finish from finishWithAd
     * happens.
     */
    AdListener adListener = new AdListener() {
        @Override
        public void onAdClosed() {
            finish();
        }
    };

    private void setupWindow() {
        BrightnessController brightnessController = new BrightnessController(this);
        brightnessController.enterFullscreen();
        // Requests a brightness value of 100 from BrightnessController.
        brightnessController.setBrightness(100);
        Window window = getWindow();
        // Show over the lock screen, turn the display on and keep it on
        window.addFlags(WindowManager.LayoutParams.FLAG_DISMISS_KEYGUARD | WindowManager.LayoutParams.FLAG_SHOW_WHEN_LOCKED);
        window.addFlags(WindowManager.LayoutParams.FLAG_TURN_SCREEN_ON | WindowManager.LayoutParams.FLAG_KEEP_SCREEN_ON);
    }


    /**
     * Both once-listeners are registered before connect so no reply is missed. The flow is:
     * connect, emit "join" with the code, then the relay answers on "join" with either animation
     * JSON or a text containing "error".
     */
    private void joinSession(final String code) {
        clientSocket.once(Socket.EVENT_CONNECT, new Emitter.Listener() {
            @Override
            public void call(Object... args) {
                Log.d("CLIENT", "connected");
                clientSocket.emit("join", code);
            }
        });
        clientSocket.once("join", new Emitter.Listener() {
            @Override
            public void call(Object... args) {
                Log.d("CLIENT", "join answered " + args[0]);
                // Any reply whose text contains "error" counts as a failed join; every other reply
                // is parsed as an Animation.
                if (!("" + args[0]).contains("error")) {
                    animation = gson.fromJson("" + args[0], Animation.class);
                    animation.setSoundAssetName("");

                    // The layout is rebuilt on the UI thread with the received animation, and the
                    // tap listener is attached again.
                    runOnUiThread(new Runnable() {
                        @Override
                        public void run() {
                            lightView = new AnimationLayout(LightActivity.this, animation);
                            lightView.setOnClickListener(LightActivity.this);
                            setContentView(lightView);
                        }
                    });

                    Analytics.trackEvent(getApplicationContext(), Analytics.Category.SYNC, Analytics.Action.CONNECTION, "SUCCESSFUL", null);
                } else {
                    runOnUiThread(new Runnable() {
                        @Override
                        public void run() {
                            Toast.makeText(context, getResources().getString(R.string.no_master), Toast.LENGTH_LONG).show();
                        }
                    });
                    Analytics.trackEvent(getApplicationContext(), Analytics.Category.SYNC, Analytics.Action.CONNECTION, "UNSUCCESSFUL", null);
                    // Called directly from the socket thread after the toast has been posted.
                    finish();
                }
            }
        });
        clientSocket.connect();
    }

    /**
     * The flow is: connect, emit "create" with the animation as JSON, then the relay replies on
     * "create" with the session code. That code stays in a snackbar of indefinite length until the
     * user closes it.
     */
    private void createSession() {
        try {
            masterSocket.once(Socket.EVENT_CONNECT, new Emitter.Listener() {
                @Override
                public void call(Object... args) {
                    Log.d("MASTER", "connected");
                    masterSocket.emit("create", gson.toJson(animation));
                }
            });

            masterSocket.once("create", new Emitter.Listener() {
                @Override
                public void call(Object... args) {
                    final String code = "" + args[0];
                    runOnUiThread(new Runnable() {
                        @Override
                        public void run() {
                            final Snackbar snackbar = Snackbar.make(lightView, getString(R.string.code) + ": " + code, Snackbar.LENGTH_INDEFINITE);
                            snackbar.setAction(R.string.close, new View.OnClickListener() {
                                @Override
                                public void onClick(View v) {
                                    snackbar.dismiss();
                                }
                            });
                            snackbar.show();
                        }
                    });
                }
            });
            masterSocket.connect();
        } catch (Exception e){
            Toast.makeText(context, getResources().getString(R.string.no_network), Toast.LENGTH_LONG).show();
            Analytics.trackEvent(getApplicationContext(), Analytics.Category.SYNC, Analytics.Action.CONNECTION, "UNSUCCESSFUL", null);
            finish();
        }
    }

    /**
     * Shared by both sockets for three events; it logs args[0], then toasts, tracks and finishes
     * on the UI thread.
     */
    private final Emitter.Listener connectErrorListener = new Emitter.Listener() {
        @Override
        public void call(Object... args) {
            Log.d("onConnectError", ""+args[0]);
            runOnUiThread(new Runnable() {
                @Override
                public void run() {
                    Toast.makeText(context, getResources().getString(R.string.no_network), Toast.LENGTH_LONG).show();
                    Analytics.trackEvent(getApplicationContext(), Analytics.Category.SYNC, Analytics.Action.CONNECTION, "UNSUCCESSFUL", null);
                    finish();
                }
            });


        }
    };

    /**
     * The payload is a JSON object parsed as Map<String, Integer>. If the reported user_count is
     * higher than the stored count (default 1), the new value is stored and SYNC advances once per
     * extra user. A CROWD advance follows for any count above 1. For example, stored 3 and
     * reported 5 store 5 and add two SYNC steps plus one CROWD; a later report of 2 adds only one
     * CROWD.
     */
    private final Emitter.Listener statsListener = new Emitter.Listener() {
        @Override
        public void call(Object... args) {
            // Awards may show toasts, which need the UI thread; socket callbacks arrive off it.
            runOnUiThread(new Runnable() { public void run() {
            Log.d("MASTER", "new stats "+args[0]);
            java.lang.reflect.Type type = new TypeToken<Map<String, Integer>>(){}.getType();

            Map<String, Integer> values = gson.fromJson("" + args[0], type);
            int currentUserCount = prefs.getInt("user_count", 1);
            int userCount = values.get("user_count");
            if (userCount > currentUserCount){
                prefsEditor.putInt("user_count", userCount).apply();
                for (int i = 0; i < (userCount - currentUserCount); i++){
                    AchievementManager.getInstance().advanceAchievement(AchievementManager.AchievementType.SYNC);
                }
            }
            if (userCount > 1){
                AchievementManager.getInstance().advanceAchievement(AchievementManager.AchievementType.CROWD);
            }
            }});
        }
    };

    @Override
    public boolean onKeyDown(int keyCode, KeyEvent event) {
        // All other keys keep their default handling.
        if(keyCode == KeyEvent.KEYCODE_BACK) {
            // Back is consumed so the default handling does not finish before a shown ad closes.
            finishWithAd();
            return true;
        }
        return super.onKeyDown(keyCode, event);
    }

    @Override
    public void onPause() {
        // Leaving the screen ends the light just as a tap or back does.
        finishWithAd();
        super.onPause();
        if (startAppAd != null) {
            startAppAd.onPause();
        }
    }

    @Override
    public void onClick(View v) {
        // Taps on the light view end the session.
        finishWithAd();
    }

    /**
     * The duration is measured from when this activity object was created. StartApp shows an ad,
     * preloads the next one and finishes at once. A loaded AdMob interstitial defers finish to
     * onAdClosed. Otherwise the activity finishes directly. Only the first call does this; the
     * pause that the finish or the ad brings finds the light already ending.
     */
    private void finishWithAd(){
        if (ending) return;
        ending = true;
        soundPlayer.stop();
        // The duration is tracked in milliseconds.
        Analytics.trackEvent(getApplicationContext(), Analytics.Category.LIGHTFLASHING, Analytics.Action.VIEW, "Duration", System.currentTimeMillis() - startTime);
        if (startAppAd != null) {
            startAppAd.showAd();
            startAppAd.loadAd();
            finish();
        } else if (interstitialAd != null && interstitialAd.isLoaded()) {
            interstitialAd.show();
        } else {
            finish();
        }
    }

    /**
     * Passed in the intent as the serializable "mode" extra.
     */
    public enum Mode{
        NORMAL, SLAVE, MASTER, MORSE
    }
}
