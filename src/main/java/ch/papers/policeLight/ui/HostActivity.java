/*
 * Hosts the app's main screen: a toolbar whose list spinner picks the active light profile, a
 * navigation drawer that swaps feature fragments into one content frame, and dialogs to add, copy
 * and delete profiles. onCreate wires everything in a fixed order (ads, preferences, purchases,
 * drawer, fragments, profile spinner, startup dialogs, Play Games client), then either restores
 * the saved fragment or adds the tabs fragment. The selected profile id is kept in the private
 * "MY_PREFS" preferences under "animationID"; selectAnimation persists it with its caption, logs
 * the choice and moves the spinner, and each profile dialog's confirm handler calls it. Launch
 * intents may carry a promo code, a widget start or a flashlight request, which are handled on
 * every resume and new intent. Activity results are routed by request code to the rating prompt,
 * the challenge dialog, Play Games sign-in and then the purchase manager.
 */
package ch.papers.policeLight.ui;

import android.app.Activity;
import android.app.FragmentTransaction;
import android.content.DialogInterface;
import android.content.Intent;
import android.content.SharedPreferences;
import android.content.res.Configuration;
import android.net.Uri;
import android.os.Bundle;
import android.support.design.widget.NavigationView;
import android.support.v4.app.Fragment;
import android.support.v4.widget.DrawerLayout;
import android.support.v7.app.ActionBar;
import android.support.v7.app.AppCompatActivity;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.support.v7.widget.Toolbar;
import android.text.Editable;
import android.text.InputFilter;
import android.util.Log;
import android.view.Gravity;
import android.view.MenuItem;
import android.view.View;
import android.widget.EditText;
import android.widget.TextView;
import android.widget.Toast;

import ch.papers.feedback.FeedbackFragment;
import ch.papers.feedback.RateDialogHelper;
import ch.papers.feedback.RatingCallback;
import ch.papers.firefighter.R;
import ch.papers.libs.screenlib.PoliceAnimation;
import ch.papers.policeLight.helpers.AdConstants;
import ch.papers.policeLight.helpers.AdManager;
import ch.papers.policeLight.helpers.Analytics;
import ch.papers.policeLight.helpers.NotificationScheduler;
import ch.papers.policeLight.helpers.billing.PurchaseManager;
import ch.papers.policeLight.helpers.database.AnimationStore;
import ch.papers.policeLight.siren.SirenRegistry;
import ch.papers.policeLight.ui.alarm.AlarmFragment;
import ch.papers.policeLight.ui.challenges.AchievementManager;
import ch.papers.policeLight.ui.challenges.ChallengeDialog;
import ch.papers.policeLight.ui.challenges.ChallengesFragment;
import ch.papers.policeLight.ui.flashlight.FlashlightFragment;
import ch.papers.policeLight.ui.tabs.TabsFragment;
import ch.papers.policeLight.ui.tabs.animation.AnimationFragment;
import ch.papers.policeLight.ui.morse.MorseFragment;
import ch.papers.policeLight.ui.ringtone.RingtoneFragment;

import com.facebook.FacebookSdk;
import com.facebook.appevents.AppEventsLogger;
import com.google.android.gms.common.ConnectionResult;
import com.google.android.gms.common.api.GoogleApiClient;
import com.google.android.gms.games.Games;
import com.google.example.games.basegameutils.BaseGameUtils;
import com.startapp.android.publish.SDKAdPreferences;
import com.startapp.android.publish.StartAppAd;
import com.startapp.android.publish.StartAppSDK;

/**
 * Acts as its own listener for drawer menu picks, spinner picks in the action bar, the delete,
 * copy and add buttons inside spinner rows, and Play Games connection failures.
 */
public class HostActivity extends AppCompatActivity implements NavigationView.OnNavigationItemSelectedListener, ActionBar.OnNavigationListener, View.OnClickListener, GoogleApiClient.OnConnectionFailedListener {


    /**
     * Opened once in initPreferences; the editor is shared by every write in this class, some of
     * which use apply and others commit.
     */
    private SharedPreferences prefs;
    private SharedPreferences.Editor prefsEditor;

    private DrawerLayout drawerLayout;
    private NavigationView navigationView;
    private android.support.v7.app.ActionBarDrawerToggle drawerToggle;

    private Toolbar toolbar;

    /**
     * Public so other classes can reach the tabs fragment; showAddProfileDialog also reads its
     * pager adapter directly.
     */
    public TabsFragment lightFragment;
    public RingtoneFragment ringtoneFragment;
    private AlarmFragment alarmFragment;
    private FlashlightFragment flashlightFragment;
    private MorseFragment morseFragment;
    private ChallengesFragment challengesFragment;
    /**
     * Set only by showFragment, so it stays null until the first showFragment call; the initial
     * add of lightFragment in onCreate does not set it, and back presses do not change it.
     */
    public Fragment currentFragment;
    private ProfileAdapter profilesAdapter;

    private TextView creditsText;
    /**
     * Stays null when AdMob is in use, which is why every lifecycle callback checks it before
     * forwarding.
     */
    private StartAppAd startAppAd;

    /**
     * Built in onCreate, connected in onStart and disconnected in onDestroy; it is also
     * reconnected after a successful sign-in result with request code 9001.
     */
    private GoogleApiClient apiClient;

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);


        // The Facebook SDK is initialised with the application context before any view is
        // inflated, so the app-activation event is logged on each creation of this activity.
        FacebookSdk.sdkInitialize(getApplicationContext());
        AppEventsLogger.activateApp(getApplicationContext());


        setContentView(R.layout.activiy_host);
        toolbar = (Toolbar) findViewById(R.id.toolbar);
        setSupportActionBar(toolbar);

        // Order matters: preferences must exist before the spinner and startup dialogs read them,
        // the fragments must exist before the first transaction below, and setupAnimations must
        // put the action bar in list mode before showStartupDialogs selects item 0.
        initAds();
        initPreferences();
        initPurchases();
        setupDrawer();
        initFragments();
        setupAnimations();

        // Scheduled on every creation of this activity; whether repeated calls add duplicates
        // depends on the scheduler.
        NotificationScheduler.getInstance().scheduleSeasonalNotifications();

        showStartupDialogs();

        // Create the Google Api Client with access to the Play Games services
        apiClient = new GoogleApiClient.Builder(this, AchievementManager.getInstance(), this)
                .addApi(Games.API)
                .addScope(Games.SCOPE_GAMES)
                .build();
        Log.i(getPackageName(), "Google Play Services connect...");
        AchievementManager.getInstance().setApiClient(apiClient);

        // After a configuration change or process restore, the fragment saved under "fragment" in
        // onSaveInstanceState is shown again through showFragment; on a fresh start the tabs
        // fragment is added without the back stack, so back from it leaves the activity.
        if (savedInstanceState != null) {
            // Restore fragment
            showFragment((Fragment) getSupportFragmentManager().getFragment(savedInstanceState, "fragment"));
        } else {
            getSupportFragmentManager().beginTransaction()
                    .add(R.id.content_frame, lightFragment)
                    .commit();
        }
    }

    @Override
    protected void onStart() {
        super.onStart();
        // Connecting in onStart means each return to the foreground retries a failed or missing
        // connection.
        apiClient.connect();
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
        apiClient.disconnect();
    }

    private void initAds() {
        // The StartApp SDK is initialised with a fixed age of 30 and the gender from AdConstants
        // only when AdManager does not use AdMob.
        if (!AdManager.getInstance().isUseAdmob()) {
            StartAppSDK.init(this, getString(R.string.startapp_id),
                    new SDKAdPreferences().setAge(30).setGender(AdConstants.sdkGender), true);
            startAppAd = new StartAppAd(this);
        }
    }

    @Override
    protected void onSaveInstanceState(Bundle outState) {
        super.onSaveInstanceState(outState);

        // Save current fragment
        getSupportFragmentManager().putFragment(outState, "fragment", getSupportFragmentManager().findFragmentById(R.id.content_frame));
    }

    private void initPreferences() {
        prefs = getSharedPreferences("MY_PREFS", MODE_PRIVATE);
        prefsEditor = prefs.edit();
    }

    private void initPurchases() {
        PurchaseManager.getInstance().attachActivity(this);
        // Loads the siren registry right after the purchase manager is bound to this activity.
        SirenRegistry.getInstance().load(this);

    }

    private void initFragments() {
        // Create fragments
        lightFragment = new TabsFragment();
        ringtoneFragment = new RingtoneFragment();
        alarmFragment = new AlarmFragment();
        flashlightFragment = new FlashlightFragment();
        morseFragment = new MorseFragment();
        challengesFragment = new ChallengesFragment();
    }

    @Override
    protected void onResume() {
        super.onResume();
        // getIntent() is processed on every resume, so extras that are not cleared are handled
        // again each time; the widget and flashlight branches clear their own extras, while the
        // promo extra stays and is passed to addPromoCode on each resume.
        handleIntent(getIntent());
        if (startAppAd != null) {
            startAppAd.onResume();
        }
    }

    @Override
    protected void onPause() {
        super.onPause();
        if (startAppAd != null) {
            startAppAd.onPause();
        }
    }

    @Override
    protected void onNewIntent(Intent intent) {
        super.onNewIntent(intent);
        // The new intent is handled here but not stored with setIntent, so the next onResume
        // processes the original launch intent again rather than this one.
        handleIntent(intent);
    }

    /**
     * Handle promo codes, widget starts and flashlight requests of the given intent.
     */
    private void handleIntent(Intent intent) {
        // An empty promo string is ignored and never sent to addPromoCode.
        if (intent.hasExtra("promo") && !intent.getStringExtra("promo").equals("")) {
            // The code is read twice from the intent; getStringExtra returns null when the extra
            // holds a non-string value, which would make equals throw.
            PurchaseManager.getInstance().addPromoCode(intent.getStringExtra("promo"));
        }
        if (intent.hasExtra("useWidget") && intent.getBooleanExtra("useWidget", false)) {
            // Reset the flag so the widget start is handled only once
            intent.putExtra("useWidget", false);
            // Select the stored profile
            selectAnimation(prefs.getLong("animationID", 0));
            // Start light activity with the stored animation
            Intent i = new Intent(this, LightActivity.class);
            // The stored id falls back to 0 when no profile has been stored yet.
            i.putExtra("animationID", prefs.getLong("animationID", 0));
            i.putExtra("mode", LightActivity.Mode.NORMAL);
            startActivity(i);
        }
        // Only the presence of the key matters; its value is never read.
        if (intent.hasExtra("flashlight")) {
            // Removed so the flashlight request is handled only once, not on every resume
            intent.removeExtra("flashlight");
            // Show flashlight fragment
            showFragment(flashlightFragment);
        }
    }

    /**
     * Show dialogs when app starts.
     */
    private void showStartupDialogs() {
        // The counter is incremented before it is read, so the very first launch stores 1 (0 + 1)
        // and enters the warning branch; the second launch stores 2 and may show the challenge
        // promotion.
        incrementStoredCount("startCount");

        if (prefs.getInt("startCount", 1) == 1) {

            // Requires list navigation mode, which setupAnimations sets earlier in onCreate.
            getSupportActionBar().setSelectedNavigationItem(0);

            // Show important app warning on first start
            final android.support.v7.app.AlertDialog.Builder builder = new android.support.v7.app.AlertDialog.Builder(this);
            builder.setIcon(R.drawable.app_icon);
            builder.setMessage(getResources().getString(R.string.app_warning));
            builder.setPositiveButton(getResources().getString(android.R.string.ok), new DialogInterface.OnClickListener() {
                public void onClick(DialogInterface dialog, int id) {
                }
            });
            builder.show();
        } else if (!prefs.getBoolean("promotedChallenge", false)) {
            // Promote challenges once on a later start
            startActivityForResult(new Intent(this, ChallengeDialog.class), 3000);
            // The flag is set as soon as the dialog is launched, not when it is answered, so the
            // promotion appears at most once even if dismissed.
            prefsEditor.putBoolean("promotedChallenge", true).apply();
        }
    }

    /**
     * Counts finished rating-prompt activities in this activity instance only; it is not
     * persisted, so it restarts at 0 whenever the activity is recreated.
     */
    int promptCount = 0;

    /**
     * Callbacks from the feedback library's rate dialog; each one only records an analytics event,
     * except onRatingLow, which opens the in-app feedback form.
     */
    RatingCallback ratingListener = new RatingCallback() {
        @Override
        public void onRated(int total, float rating) {
            // Rated internal feedback prompt
            Analytics.trackEvent(getApplicationContext(), Analytics.Category.FEEDBACK, Analytics.Action.RATED, "Internal",
                    (long) (rating * 10));
        }

            @Override
            public void onRatingLow() {
                // Show Feedback dialog
                showFragment(new FeedbackFragment());
                Analytics.trackEvent(getApplicationContext(), Analytics.Category.FEEDBACK, Analytics.Action.VIEW, "Feedback", null);
            }

            @Override
            public void onShared() {
                // Shared helpful app feedback prompt
                Analytics.trackEvent(getApplicationContext(), Analytics.Category.EXTERNAL, Analytics.Action.SHARED, "Shared", null);
            }

            @Override
            public void onRatingZero() {
                // Dismissed rating dialog prompt
                Analytics.trackEvent(getApplicationContext(), Analytics.Category.FEEDBACK, Analytics.Action.RATED, "Dismissed", null);
            }

            @Override
            public void onStoreOpened(int total, boolean activityFound) {
                // Rated store prompt
                Analytics.trackEvent(getApplicationContext(), Analytics.Category.FEEDBACK, Analytics.Action.RATED, "Google", null);
            }

            @Override
            public void onDismissed() {

            }
    };

    /**
     * Show the rating dialog and the sync mode promo at certain counts.
     */
    private void maybeShowRatingPrompt() {
        // Called only for request code 2000: the 6th result shows the rate dialog and the 10th
        // shows the sync-mode promo; every other count does nothing, and counts beyond 10 never
        // trigger again.
        promptCount++;
        if (promptCount == 6) {
            new RateDialogHelper(this, ratingListener, R.string.app_name).showRateDialog();
        } else if (promptCount == 10) {
            showSyncModeDialog();
        }
    }

    /**
     * Increment and store integer value for given key in preferences.
     */
    private void incrementStoredCount(String key) {
        // A missing key counts as 0, so the first increment stores 1.
        prefsEditor.putInt(key, prefs.getInt(key, 0) + 1);
        prefsEditor.apply();
    }


    /**
     * Show promo dialog for Synced Light.
     */
    public void showSyncModeDialog() {
        // Informational only: the OK button's handler is empty and the dialog simply closes.
        final android.support.v7.app.AlertDialog.Builder builder = new android.support.v7.app.AlertDialog.Builder(this);
        builder.setIcon(R.drawable.ic_sync_white_24dp);
        builder.setTitle(getResources().getString(R.string.syncmode));
        builder.setMessage(getResources().getString(R.string.syncmode_promo));
        builder.setPositiveButton(getResources().getString(android.R.string.ok), new DialogInterface.OnClickListener() {
            public void onClick(DialogInterface dialog, int id) {
            }
        });
        builder.show();
    }

    private void setupDrawer() {
        drawerLayout = (DrawerLayout) findViewById(R.id.drawer_layout);
        navigationView = (NavigationView) findViewById(R.id.navigationView);
        navigationView.setNavigationItemSelectedListener(this);

        // Reverse the menu list layout
        final RecyclerView rv = (RecyclerView) navigationView.getChildAt(0);
        LinearLayoutManager layoutManager = new LinearLayoutManager(this);
        layoutManager.setReverseLayout(true);
        layoutManager.setStackFromEnd(true);
        rv.setLayoutManager(layoutManager);

        // The header shows the credit balance and opens the challenges screen when tapped, closing
        // the drawer afterwards.
        View headerLayout = navigationView.getHeaderView(0);

        this.creditsText = (TextView) headerLayout.findViewById(R.id.txtCredits);
        headerLayout.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                showFragment(challengesFragment);
                drawerLayout.closeDrawers();
            }
        });

        getSupportActionBar().setDisplayHomeAsUpEnabled(true);
        getSupportActionBar().setHomeButtonEnabled(true);
        getSupportActionBar().setDisplayShowHomeEnabled(true);

        // Both description strings are the app name; the toggle draws the hamburger icon in the
        // toolbar and is kept in sync in onPostCreate and onConfigurationChanged.
        drawerToggle = new android.support.v7.app.ActionBarDrawerToggle(this, drawerLayout, toolbar, R.string.app_name, R.string.app_name);
        drawerLayout.setDrawerListener(drawerToggle);
        drawerLayout.closeDrawer(navigationView);


        // Registers with the shared PurchaseManager, which outlives this activity, so the text
        // field is updated whenever credits change.
        PurchaseManager.getInstance().addCreditListener(new PurchaseManager.CreditListener() {
            @Override
            public void onCreditsChanged(int credits) {
                // Each call to setupDrawer adds one more listener; each writes the field, so only the
                // latest creditsText is updated.
                creditsText.setText(String.valueOf(credits));
            }
        });
    }

    @Override
    public boolean onOptionsItemSelected(MenuItem item) {
        // The drawer toggle gets the home button first; other items fall through to the default
        // handling.
        return drawerToggle.onOptionsItemSelected(item) || super.onOptionsItemSelected(item);
    }

    @Override
    public boolean onNavigationItemSelected(MenuItem menuItem) {
        // Screen items go through showFragment; SOS, Facebook, website and market items start
        // other activities instead; the wear item toggles a preference. Every case ends by closing
        // the drawer.
        switch (menuItem.getItemId()) {
            case R.id.id_morse:
                showFragment(morseFragment);
                break;

            case R.id.id_flashlight:
                showFragment(flashlightFragment);
                break;

            case R.id.id_ringtone:
                showFragment(ringtoneFragment);
                break;

            case R.id.id_challenges:
                showFragment(challengesFragment);
                break;

            case R.id.id_alarm:
                showFragment(alarmFragment);
                break;

            case R.id.id_light:
                showFragment(lightFragment);
                break;

            // SOS skips the fragments and starts LightActivity directly in Morse mode with "SOS"
            // as both caption and text.
            case R.id.id_sos:
                Intent i = new Intent(getApplicationContext(), LightActivity.class);
                i.putExtra("mode", LightActivity.Mode.MORSE);
                i.putExtra("caption", "SOS");
                i.putExtra("text", "SOS");
                startActivity(i);
                break;

            case R.id.id_feedback:
                showFragment(new FeedbackFragment());
                break;

            case R.id.id_facebook: {
                final String facebookUrl = "https://www.facebook.com/lightmaker";
                Intent intent = new Intent(Intent.ACTION_VIEW);
                intent.setData(Uri.parse(facebookUrl));
                startActivity(intent);
                Analytics.trackEvent(getApplicationContext(), Analytics.Category.EXTERNAL, Analytics.Action.OPEN, "Facebook", null);
                break;
            }

            case R.id.id_papers:
                final String websiteUrl = "http://www.lightmaker.example";
                Intent intent = new Intent(Intent.ACTION_VIEW);
                intent.setData(Uri.parse(websiteUrl));
                startActivity(intent);
                Analytics.trackEvent(getApplicationContext(), Analytics.Category.EXTERNAL, Analytics.Action.OPEN, "lightmaker.example", null);
                break;

            case R.id.id_market:
                // Tries the store app's market URI first; if starting it throws, for example when
                // no store app handles the market scheme, the same listing opens as a web page
                // instead.
                try {
                    Intent i2 = new Intent(Intent.ACTION_VIEW);
                    i2.setData(Uri.parse("market://details?id=" + getPackageName()));
                    startActivity(i2);
                } catch (Exception e) {
                    Intent i2 = new Intent(Intent.ACTION_VIEW);
                    i2.setData(Uri.parse("https://play.google.com/store/apps/details?id=" + getPackageName()));
                    startActivity(i2);
                }
                Analytics.trackEvent(getApplicationContext(), Analytics.Category.EXTERNAL, Analytics.Action.OPEN, "Market", null);
                break;

            case R.id.id_wear:

                // Flips the stored wear-notification flag with a synchronous commit, then rebuilds
                // the drawer by calling setupDrawer again.
                prefsEditor.putBoolean("WEAR_NOTIFICATION", !prefs.getBoolean("WEAR_NOTIFICATION", false)).commit();

                setupDrawer();
                break;
        }

        drawerLayout.closeDrawers();
        // Returning false means the tapped item is not shown as checked in the drawer.
        return false;
    }

    @Override
    protected void onPostCreate(Bundle savedInstanceState) {
        super.onPostCreate(savedInstanceState);
        drawerToggle.syncState();
    }

    @Override
    public void onConfigurationChanged(Configuration newConfig) {
        super.onConfigurationChanged(newConfig);
        drawerToggle.onConfigurationChanged(newConfig);
    }

    public void setupAnimations() {
        // Setup up animation list
        getSupportActionBar().setNavigationMode(ActionBar.NAVIGATION_MODE_LIST);

        // The adapter receives this activity as context and as click listener, so the delete and
        // copy buttons in its rows arrive in onClick below.
        profilesAdapter = new ProfileAdapter(this, this);

        getSupportActionBar().setDisplayShowTitleEnabled(false);
        getSupportActionBar().setDisplayShowCustomEnabled(true);
        getSupportActionBar().setListNavigationCallbacks(profilesAdapter, this);
        // The initial spinner position falls back to profile id 1 here when nothing is stored,
        // while the other reads of "animationID" fall back to 0.
        getSupportActionBar().setSelectedNavigationItem(profilesAdapter.getPositionOfId(prefs.getLong("animationID", 1)));

    }

    @Override
    public boolean onNavigationItemSelected(int itemPosition, final long itemId) {
        selectAnimation(itemId);
        if (itemId == -1) {
            showAddProfileDialog();
        }
        return true;
    }

    private void selectAnimation(long itemId) {
        // For id -1 nothing is persisted or logged, but the spinner is still reset below to the
        // stored id, so the add entry never stays selected.
        if (itemId != -1) {
            String caption = profilesAdapter.getProfileName(itemId);
            // Persist the selected spinner item
            prefsEditor.putLong("animationID", itemId);
            prefsEditor.putString("animationCaption", caption);
            prefsEditor.commit();

            // If the launch intent carries an "animationID" extra, the pick is logged as a widget
            // open; otherwise it is logged as a normal profile selection with its caption.
            if (getIntent().hasExtra("animationID")) {
                Analytics.trackEvent(this, Analytics.Category.WIDGET, Analytics.Action.OPEN, profilesAdapter.getProfileName(itemId), null);
            } else {
                Analytics.trackEvent(getApplicationContext(), Analytics.Category.PROFILES, Analytics.Action.SELECT, caption, null);
            }
        }
        // Always re-reads the stored id rather than using itemId, so the spinner shows the
        // persisted profile even when itemId was -1.
        getSupportActionBar().setSelectedNavigationItem(profilesAdapter.getPositionOfId(prefs.getLong("animationID", 0)));

        // Pages are refreshed only while the tabs fragment is attached; before the first
        // transaction or after it is replaced, this is skipped.
        if (lightFragment != null && lightFragment.isAdded()) {
            lightFragment.refreshPages();
        }
    }

    public void showAddProfileDialog() {

        final EditText input = new EditText(this);
        input.requestFocus();
        // Captions are limited to 20 characters by the input filter; an empty caption is still
        // accepted.
        InputFilter[] FilterArray = new InputFilter[1];
        FilterArray[0] = new InputFilter.LengthFilter(20);
        input.setFilters(FilterArray);
        new android.support.v7.app.AlertDialog.Builder(this)
                .setTitle(getResources().getString(R.string.caption))
                .setMessage(R.string.caption_message)
                .setView(input)
                .setPositiveButton(getResources().getString(R.string.add), new DialogInterface.OnClickListener() {
                    public void onClick(DialogInterface dialog, int id) {

                        Editable value = input.getText();
                        PoliceAnimation anim = new PoliceAnimation(value.toString());
                        // The new profile is saved first to get its id; the adapter must reload
                        // before selectAnimation so the spinner can find the new row's position
                        // and name.
                        long newAnimationId = AnimationStore
                                .getInstance().saveAnimation(
                                        anim, getApplicationContext());

                        // Reload animations
                        profilesAdapter.reload();
                        selectAnimation(newAnimationId);

                        AchievementManager.getInstance().advanceAchievement(
                                AchievementManager.AchievementType.PROFILE);

                        // Switches the tabs to page 2 and casts that pager item to
                        // AnimationFragment, so a new profile opens straight into adding its first
                        // color; this relies on page 2 being the animation editor.
                        lightFragment.setPage(2);

                        AnimationFragment fragment =
                                (AnimationFragment) lightFragment.pagerAdapter.getItem(2);
                        fragment.showAddColorPicker();

                        Analytics.trackEvent(getApplicationContext(), Analytics.Category.PROFILES, Analytics.Action.CREATE, value.toString(), null);
                    }
                })
                .setNegativeButton(getResources().getString(android.R.string.cancel), new DialogInterface.OnClickListener() {
                    public void onClick(DialogInterface dialog, int id) {
                        dialog.cancel();
                    }
                })
                .show();
    }

    /**
     * Show dialog to confirm delete profile.
     *
     * @param animationId The animation id to be deleted.
     */
    public void showDeleteProfileDialog(final long animationId) {
        new android.support.v7.app.AlertDialog.Builder(this)
                .setTitle(getString(R.string.app_delete) + " \"" + profilesAdapter.getProfileName(animationId) + "\"?")
                .setMessage(R.string.remove_profile)
                .setPositiveButton(getString(R.string.app_delete), new DialogInterface.OnClickListener() {
                    public void onClick(DialogInterface dialog, int id) {

                        // Logged before deleting because the name lookup needs the profile to
                        // still be in the adapter.
                        Analytics.trackEvent(getApplicationContext(), Analytics.Category.PROFILES, Analytics.Action.DELETE, profilesAdapter.getProfileName(animationId), null);

                        AnimationStore.getInstance().deleteAnimation(animationId,
                                getApplicationContext());
                        // Reload animations
                        profilesAdapter.reload();
                        // If the deleted profile was the active one, the id of the adapter's first
                        // row after reloading becomes the stored selection, e.g. deleting the
                        // active id 7 with rows [3, 5] left stores 3.
                        if (animationId == prefs.getLong("animationID", 0)) {
                            // Selected profile was deleted, select the first
                            // profile
                            prefsEditor
                                    .putLong("animationID", profilesAdapter.getItemId(0))
                                    .commit();
                        }
                        // Update selected item
                        selectAnimation(prefs.getLong("animationID", 0));
                    }
                })
                .setNegativeButton(getResources().getString(android.R.string.cancel), new DialogInterface.OnClickListener() {
                    public void onClick(DialogInterface dialog, int id) {
                        dialog.cancel();
                    }
                })
                .show();
    }

    public void showDuplicateProfileDialog(final long animationId) {

        // Input for the caption of the copy
        final EditText input = new EditText(this);
        input.requestFocus();
        InputFilter[] FilterArray = new InputFilter[1];
        FilterArray[0] = new InputFilter.LengthFilter(20);
        input.setFilters(FilterArray);
        new android.support.v7.app.AlertDialog.Builder(this)
                .setTitle(getResources().getString(R.string.duplicate) + " \"" + profilesAdapter.getProfileName(animationId) + "\"?")
                .setMessage(getResources().getString(R.string.caption_message))
                .setView(input)
                .setPositiveButton(getResources().getString(R.string.add), new DialogInterface.OnClickListener() {
                    public void onClick(DialogInterface dialog, int id) {

                        Editable value = input.getText();
                        // The store is given the source id and the typed caption and returns the
                        // id of the new copy, which is then selected once the adapter has
                        // reloaded.
                        long newAnimationId = AnimationStore
                                .getInstance()
                                .renameAnimation(animationId,
                                        HostActivity.this, value.toString());

                        // Reload animations
                        profilesAdapter.reload();
                        // Select duplicated profile as active
                        selectAnimation(newAnimationId);
                    }

                })
                .setNegativeButton(getResources().getString(android.R.string.cancel), new DialogInterface.OnClickListener() {
                    public void onClick(DialogInterface dialog, int id) {
                        dialog.cancel();
                    }
                })
                .show();
    }

    /**
     * Show a fragment in the content frame.
     *
     * @param f The fragment to show.
     */
    private void showFragment(Fragment f) {
        // Showing the fragment already in the content frame does nothing, so repeated drawer taps
        // do not stack duplicate back-stack entries.
        if (f != getSupportFragmentManager().findFragmentById(R.id.content_frame)) {
            FragmentTransaction t = getSupportFragmentManager().beginTransaction();

            if (currentFragment != null) {
                // Hides the previously shown fragment before the replace, so that it is hidden if
                // it is restored when back pops this transaction.
                t.hide(currentFragment);
            }
            t.replace(R.id.content_frame, f);
            t.show(f);
            // Each switch is added to the back stack, so back returns to the previous screen
            // before leaving the activity.
            t.addToBackStack(null);
            t.commit();

            currentFragment = f;
        }
    }

    /* ANIMATION MANAGE LIST ACTIONS */

    @Override
    public void onClick(View v) {
        // Row buttons carry the profile id as their tag, stored as a string; Long.parseLong throws
        // NumberFormatException if the tag is not numeric.
        switch (v.getId()) {
            case R.id.profileDelete:
                // On the add row, the delete button has tag "-1" and opens the caption dialog
                // instead of deleting.
                if (v.getTag().toString().equals("-1")) {
                    showAddProfileDialog();
                } else {
                    Toast.makeText(this, v.getTag().toString(), Toast.LENGTH_LONG).show();
                    showDeleteProfileDialog(Long.parseLong(v.getTag().toString()));
                }
                break;

            case R.id.profileCopy:
                showDuplicateProfileDialog(Long.parseLong(v.getTag().toString()));
                break;
        }
    }

    @Override
    public void onBackPressed() {
        // An open drawer consumes the back press; only when it is closed is the ad SDK notified
        // and the default back handling run, which first pops entries added by showFragment.
        if (drawerLayout.isDrawerOpen(Gravity.START)) {
            drawerLayout.closeDrawers();
        } else {
            if (startAppAd != null) {
                startAppAd.onBackPressed();
            }

            super.onBackPressed();
        }
    }

    /* ANIMATION LIST ACTIONS */

    /**
     * Hide/show add (+), delete and copy actions from spinner list item.
     *
     * @param show True when actions should be shown.
     */
    public void setListNavigation(boolean show) {
        // Puts the profile spinner back in the action bar; the flag decides whether its rows show
        // the add, delete and copy buttons.
        getSupportActionBar().setNavigationMode(ActionBar.NAVIGATION_MODE_LIST);
        getSupportActionBar().setDisplayShowTitleEnabled(false);
        profilesAdapter.setShowActions(show);
    }

    /**
     * Show or hide spinner as overlay actionbar item.
     *
     * @param mode The mode to set.
     */
    public void setNavigationMode(int mode) {
        // Replaces the spinner with a plain title; mode is passed to setTitle as a string resource
        // id.
        getSupportActionBar().setNavigationMode(ActionBar.NAVIGATION_MODE_STANDARD);
        getSupportActionBar().setDisplayShowTitleEnabled(true);
        getSupportActionBar().setTitle(mode);
    }

    @Override
    protected void onActivityResult(int requestCode, int responseCode, Intent intent) {
        super.onActivityResult(requestCode, responseCode, intent);

        // Codes 2000 and 3000 return early and never reach the purchase manager; 9001 and every
        // other code fall through to it.
        switch (requestCode) {
            case 2000:
                // Rating prompt done. Maybe show next.
                maybeShowRatingPrompt();
                return;
            case 3000:
                // Handle challengeDialog result
                if (responseCode == Activity.RESULT_OK) {
                    showFragment(challengesFragment);
                }
                return;
            case 9001:
                // Handle Google Play result
                switch (responseCode) {
                    case Activity.RESULT_OK:
                        // A successful sign-in resolution means the client can now connect, so the
                        // connection is retried.
                        apiClient.connect();
                        break;
                    default:
                        // Any non-OK response from the sign-in flow is shown as an error dialog
                        // with a generic fallback message.
                        BaseGameUtils.showActivityResultError(this, requestCode, responseCode,
                                R.string.unknown_error);
                }
                break;
        }

        // Pass to purchase helper to handle response to purchase events
        PurchaseManager.getInstance().handleActivityResult(requestCode, responseCode,
                intent);
    }

    @Override
    public void onConnectionFailed(ConnectionResult connectionResult) {
        // A toast and a log entry are shown for every failure, even when the helper below can
        // still resolve it.
        Toast.makeText(this, R.string.google_play_error, Toast.LENGTH_LONG).show();
        Log.e(getPackageName(), "Google Play Services failed: Code: " + connectionResult.getErrorCode() +
                " / Message: " + connectionResult.getErrorMessage() + " / Resolution: " + connectionResult.getResolution());

        // Starts a resolution flow with request code 9001 where possible, whose result returns to
        // onActivityResult; the returned flag is only logged.
        boolean resolved = BaseGameUtils.resolveConnectionFailure(this, apiClient,
                connectionResult, 9001,
                "There was an issue with sign in. Please try again later.");
        Log.e(getPackageName(), "Google Play Services resolve connection failure: " + resolved);
    }

}
