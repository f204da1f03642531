// Stand-in for the support library's NotificationCompat, over android.app.Notification.Builder and its styles.
package android.support.v4.app;

import android.app.Notification;
import android.content.Context;

public class NotificationCompat {
    public static class Builder extends Notification.Builder {
        public Builder(Context context, String channelId) {
            super(context, channelId);
        }
    }

    public static class BigTextStyle extends Notification.BigTextStyle {
    }

    public static class BigPictureStyle extends Notification.BigPictureStyle {
    }
}
