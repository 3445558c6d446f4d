// Stand-in for android.support.v7.app.AppCompatActivity: a framework Activity whose support
// fragment manager and action bar hand on to the framework ones.
package android.support.v7.app;

import android.app.Activity;
import android.app.FragmentManager;
import android.support.v7.widget.Toolbar;

public class AppCompatActivity extends Activity {
    private ActionBar bar;

    public FragmentManager getSupportFragmentManager() {
        return getFragmentManager();
    }

    public ActionBar getSupportActionBar() {
        if (bar == null && getActionBar() != null) {
            bar = new ActionBar(getActionBar());
        }
        return bar;
    }

    public void setSupportActionBar(Toolbar toolbar) {
        setActionBar(toolbar);
        bar = null;
    }

    /** As the support activity: back first pops the fragment back stack. */
    @Override
    public void onBackPressed() {
        if (getFragmentManager().isStateSaved() || !getFragmentManager().popBackStackImmediate()) {
            super.onBackPressed();
        }
    }
}
