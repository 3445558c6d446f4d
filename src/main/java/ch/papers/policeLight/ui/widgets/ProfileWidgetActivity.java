/*
 * Lets the user configure a profile widget: they pick a profile from a spinner and edit a title.
 * Save stores both under keys built from the widget id, then draws the widget once. onCreate sets
 * the result to RESULT_CANCELED, and only Save changes it to RESULT_OK, so leaving any other way
 * returns a cancelled result. ProfileWidgetProvider reads the same "widget_<id>_title" and
 * "widget_<id>_animationID" keys on later updates and clicks.
 */
package ch.papers.policeLight.ui.widgets;

import android.app.PendingIntent;
import android.appwidget.AppWidgetManager;
import android.content.Context;
import android.content.Intent;
import android.content.SharedPreferences;
import android.os.Bundle;
import android.support.v7.app.AppCompatActivity;
import android.support.v7.widget.Toolbar;
import android.view.Menu;
import android.view.MenuInflater;
import android.view.MenuItem;
import android.view.View;
import android.widget.AdapterView;
import android.widget.EditText;
import android.widget.LinearLayout;
import android.widget.RemoteViews;
import android.widget.Spinner;

import ch.papers.firefighter.R;
import ch.papers.policeLight.ui.ProfileAdapter;

public class ProfileWidgetActivity  extends AppCompatActivity implements AdapterView.OnItemSelectedListener {
    private int appWidgetId;
    private EditText titleEditText;
    private ProfileAdapter profileAdapter;
    /**
     * Stays 0 until the spinner reports a selection; Save stores whatever value it holds then.
     */
    private long selectedAnimationId = 0;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_widget_configuration);

        // Set the support toolbar
        Toolbar toolbar = (Toolbar) findViewById(R.id.toolbar);
        setSupportActionBar(toolbar);

        titleEditText = (EditText) findViewById(R.id.txtProfileWidgetTitle);

        Bundle extras = getIntent().getExtras();
        // Falls back to INVALID_APPWIDGET_ID when the extra is missing, and the keys below are
        // then built from that value.
        appWidgetId = extras.getInt(AppWidgetManager.EXTRA_APPWIDGET_ID, AppWidgetManager.INVALID_APPWIDGET_ID);

        Intent resultValue = new Intent();
        resultValue.putExtra(AppWidgetManager.EXTRA_APPWIDGET_ID, appWidgetId);
        // Set up front so that backing out before Save returns a cancelled result for this widget
        // id.
        setResult(RESULT_CANCELED, resultValue);

        final LinearLayout layout = ((LinearLayout) findViewById(R.id.llWidgetConfiguration));
        layout.setBackgroundResource(R.drawable.background);

        Spinner profileSpinner = (Spinner) findViewById(R.id.spProfiles);
        profileAdapter = new ProfileAdapter(this, null);
        profileSpinner.setAdapter(profileAdapter);
        // The spinner reports its first selection after layout, which fills the id and title
        // before any user action.
        profileSpinner.setOnItemSelectedListener(this);
    }

    @Override
    public boolean onCreateOptionsMenu(Menu menu) {
        menu.clear();

        // Inflate the menu items for use in the action bar
        MenuInflater inflater = getMenuInflater();
        inflater.inflate(R.menu.profile_widget, menu);

        return super.onCreateOptionsMenu(menu);
    }

    @Override
    public boolean onOptionsItemSelected(MenuItem item) {
        switch (item.getItemId()) {
            // Save stores the choice, returns RESULT_OK and draws the widget right away with the
            // typed title.
            case R.id.save:
                Context context = getApplicationContext();

                SharedPreferences.Editor editor = context.getSharedPreferences("MY_PREFS", Context.MODE_PRIVATE).edit();
                // The keys embed the widget id; for example, id 42 gives "widget_42_title" and
                // "widget_42_animationID", so each placed widget keeps its own profile.
                editor.putString("widget_" + appWidgetId + "_title", titleEditText.getText().toString());
                editor.putLong("widget_" + appWidgetId + "_animationID", selectedAnimationId);
                editor.commit();

                Intent resultValue = new Intent();
                resultValue.putExtra(AppWidgetManager.EXTRA_APPWIDGET_ID, appWidgetId);
                setResult(RESULT_OK, resultValue);

                AppWidgetManager appWidgetManager = AppWidgetManager.getInstance(this);
                RemoteViews views = new RemoteViews(getPackageName(), R.layout.widget_specific_profile);
                views.setImageViewResource(R.id.btnProfileWidget, R.drawable.app_icon);
                views.setTextViewText(R.id.txtProfile, titleEditText.getText().toString());

                Intent intent = new Intent(ProfileWidgetProvider.widgetButtonAction);
                intent.putExtra(AppWidgetManager.EXTRA_APPWIDGET_ID, appWidgetId);
                PendingIntent pendingIntent = PendingIntent.getBroadcast(this, appWidgetId, intent, PendingIntent.FLAG_UPDATE_CURRENT);

                views.setOnClickPendingIntent(R.id.btnProfileWidget, pendingIntent);
                appWidgetManager.updateAppWidget(appWidgetId, views);

                finish();
                break;
            // Any other item closes without saving and leaves the result cancelled.
            default:
                finish();
        }

        return true;
    }

    @Override
    public void onItemSelected(AdapterView<?> parent, View view, int position, long id) {
        // Saved on Save as this widget's animation id.
        selectedAnimationId = profileAdapter.getItemId(position);

        // Choosing a profile replaces any title typed so far with that profile's name.
        titleEditText.setText(profileAdapter.getProfileName(selectedAnimationId));
    }

    @Override
    public void onNothingSelected(AdapterView<?> parent) { }
}
