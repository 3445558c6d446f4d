// Stand-in for android.support.v4.app.Fragment: the framework android.app.Fragment under the support name.
package android.support.v4.app;

public class Fragment extends android.app.Fragment {
}
