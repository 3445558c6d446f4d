// Stand-in for the support FragmentManager (obfuscated android.support.v4.b.u): hands on to the
// framework android.app.FragmentManager.
package android.support.v4.b;

import android.os.Bundle;
import android.support.v4.app.Fragment;
import android.support.v4.app.FragmentTransaction;

public class u {
    public final android.app.FragmentManager m;

    public u(android.app.FragmentManager m) {
        this.m = m;
    }

    /** popBackStack */
    public void b() {
        m.popBackStack();
    }

    public FragmentTransaction beginTransaction() {
        return new FragmentTransaction(m.beginTransaction());
    }

    public Fragment findFragmentById(int id) {
        return (Fragment) m.findFragmentById(id);
    }

    public Fragment getFragment(Bundle state, String key) {
        return (Fragment) m.getFragment(state, key);
    }

    public void putFragment(Bundle state, String key, Fragment f) {
        m.putFragment(state, key, f);
    }
}
