// Stand-in for FragmentPagerAdapter (obfuscated android.support.v4.b.y): the pages (a), their count (b)
// and titles (c) that ViewPager shows through the fragment manager given here.
package android.support.v4.b;

public abstract class y {
    public final u fm;

    public y(u fm) {
        this.fm = fm;
    }

    /** getItem */
    public abstract p a(int position);

    /** getCount */
    public abstract int b();

    /** getPageTitle */
    public abstract CharSequence c(int position);
}
