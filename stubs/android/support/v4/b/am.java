// Stand-in for NotificationCompat (obfuscated android.support.v4.b.am); its Builder d_2 hands on to
// the framework Notification.Builder.
package android.support.v4.b;

import android.app.Notification;
import android.app.PendingIntent;
import android.content.Context;

public class am {
    public static class d_2 {
        private final Notification.Builder n;

        public d_2(Context context) {
            n = new Notification.Builder(context);
        }

        /** setSmallIcon */
        public d_2 a(int icon) {
            n.setSmallIcon(icon);
            return this;
        }

        /** setContentTitle */
        public d_2 a(CharSequence title) {
            n.setContentTitle(title);
            return this;
        }

        /** setContentText */
        public d_2 b(CharSequence text) {
            n.setContentText(text);
            return this;
        }

        /** setAutoCancel */
        public d_2 a(boolean autoCancel) {
            n.setAutoCancel(autoCancel);
            return this;
        }

        /** setContentIntent */
        public d_2 a(PendingIntent intent) {
            n.setContentIntent(intent);
            return this;
        }

        /** build */
        public Notification a() {
            return n.build();
        }
    }
}
