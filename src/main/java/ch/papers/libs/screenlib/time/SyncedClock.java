/*
 * Returns wall-clock milliseconds as the boot tick count plus a cached static offset, fetched once
 * from an NTP server on the first synced call.
 */
package ch.papers.libs.screenlib.time;

import android.os.SystemClock;
import android.util.Log;

public class SyncedClock {

    private static final String TAG = SyncedClock.class.getSimpleName();

    private static long offset = -1;

    // returns the NTP synced current time in milliseconds
    public static long syncedRealtime(boolean useSync) {
        if (useSync && offset == -1) {
            NtpClient client = new NtpClient();
            try {
                if (client.requestTime("0.ch.pool.ntp.org", 1600)) {
                    // Example: NTP time 1,000,000 at tick 5,000 gives offset 995,000, so tick
                    // 8,000 reads 1,003,000.
                    offset = client.getTime() - client.getSyncElapsed();
                }
            } catch (Throwable e) {
                Log.d(TAG, "something went wrong during sync: " + e.getMessage());
                offset = 0;
            }
        }

        return offset + SystemClock.elapsedRealtime();
    }
}
