/*
 * Application class that, before normal startup, forces AsyncTask to be loaded and initialised on
 * the thread running onCreate, then keeps the application context in a static field for
 * getContext.
 */
package ch.papers.policeLight;

import android.app.Application;
import android.content.Context;

public class PoliceLightApplication extends Application {
    private static Context context;

    @Override
    public void onCreate() {
        try {
            Class.forName("android.os.AsyncTask");
        } catch (Throwable e) {
        }
        super.onCreate();
        PoliceLightApplication.context = getApplicationContext();
    }

    public static Context getContext() {
        return context;
    }

}
