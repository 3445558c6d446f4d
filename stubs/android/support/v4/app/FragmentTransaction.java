// Stand-in for android.support.v4.app.FragmentTransaction (members under obfuscated names):
// hands on to the framework android.app.FragmentTransaction.
package android.support.v4.app;

public class FragmentTransaction {
    private final android.app.FragmentTransaction t;

    public FragmentTransaction(android.app.FragmentTransaction t) {
        this.t = t;
    }

    /** commit */
    public int b() {
        return t.commit();
    }

    /** add */
    public FragmentTransaction a(int containerId, Fragment f) {
        t.add(containerId, f);
        return this;
    }

    /** hide */
    public FragmentTransaction b(Fragment f) {
        t.hide(f);
        return this;
    }

    /** replace */
    public FragmentTransaction b(int containerId, Fragment f) {
        t.replace(containerId, f);
        return this;
    }

    /** show */
    public FragmentTransaction c(Fragment f) {
        t.show(f);
        return this;
    }

    public FragmentTransaction addToBackStack(String name) {
        t.addToBackStack(name);
        return this;
    }
}
