// Stand-in for AppCompatActivity (obfuscated android.support.v7.app.e): a framework Activity whose
// support fragment manager and action bar hand on to the framework ones.
package android.support.v7.app;

import android.app.Activity;
import android.support.v4.b.u;
import android.support.v7.widget.Toolbar;

public class e extends Activity {
    private ActionBar bar;

    public u getSupportFragmentManager() {
        return new u(getFragmentManager());
    }

    public ActionBar getSupportActionBar() {
        if (bar == null && getActionBar() != null) {
            bar = new ActionBar(getActionBar());
        }
        return bar;
    }

    /** getSupportActionBar */
    public ActionBar f() {
        return getSupportActionBar();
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

    /** setSupportActionBar */
    public void a(Toolbar toolbar) {
        setSupportActionBar(toolbar);
    }
}
