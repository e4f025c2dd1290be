// Stand-in for androidx.core's NotificationCompat (androidx is not served here), under the names the
// code calls; its builder d builds a real android.app.Notification.
package androidx.core.app;

import android.app.Notification;
import android.app.PendingIntent;
import android.content.Context;

public class NotificationCompat {

    public static class d {
        private final Notification.Builder builder;

        public d(Context context, String channelId) {
            builder = new Notification.Builder(context, channelId);
        }

        /** auto cancel */
        public d c(boolean autoCancel) {
            builder.setAutoCancel(autoCancel);
            return this;
        }

        /** small icon */
        public d a(int icon) {
            builder.setSmallIcon(icon);
            return this;
        }

        /** priority */
        public d d(int priority) {
            builder.setPriority(priority);
            return this;
        }

        /** category */
        public d a(String category) {
            builder.setCategory(category);
            return this;
        }

        /** content intent */
        public d a(PendingIntent intent) {
            builder.setContentIntent(intent);
            return this;
        }

        /** delete intent */
        public d b(PendingIntent intent) {
            builder.setDeleteIntent(intent);
            return this;
        }

        /** content title */
        public d b(CharSequence title) {
            builder.setContentTitle(title);
            return this;
        }

        /** when */
        public d a(long when) {
            builder.setWhen(when);
            return this;
        }

        public Notification b() {
            return builder.build();
        }
    }
}
