// Stand-in for FragmentStatePagerAdapter (obfuscated android.support.v4.b.aa); works as y does.
package android.support.v4.b;

public abstract class aa extends y {
    public aa(u fm) {
        super(fm);
    }
}
