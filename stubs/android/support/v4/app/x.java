// Stand-in for the support library's NotificationCompat (short name x), over
// android.app.Notification.Builder and its styles.
package android.support.v4.app;

import android.app.Notification;
import android.app.PendingIntent;
import android.content.Context;
import android.graphics.Bitmap;

public class x {
    /** The builder (NotificationCompat.Builder). */
    public static class d extends Notification.Builder {
        public d(Context context, String channelId) {
            super(context, channelId);
        }

        /** Small icon. */
        public d a(int iconId) {
            setSmallIcon(iconId);
            return this;
        }

        /** Ticker. */
        public d c(CharSequence ticker) {
            setTicker(ticker);
            return this;
        }

        /** When. */
        public d a(long when) {
            setWhen(when);
            return this;
        }

        /** Auto-cancel. */
        public d b(boolean autoCancel) {
            setAutoCancel(autoCancel);
            return this;
        }

        /** Content title. */
        public d a(CharSequence title) {
            setContentTitle(title);
            return this;
        }

        /** Content intent. */
        public d a(PendingIntent intent) {
            setContentIntent(intent);
            return this;
        }

        /** Style. */
        public d a(Style<?> style) {
            setStyle(style.style);
            return this;
        }

        /** Large icon. */
        public d a(Bitmap icon) {
            setLargeIcon(icon);
            return this;
        }

        /** Content text. */
        public d b(CharSequence text) {
            setContentText(text);
            return this;
        }

        /** Only alert once. */
        public d a(boolean onlyAlertOnce) {
            setOnlyAlertOnce(onlyAlertOnce);
            return this;
        }

        /** Builds the notification. */
        public Notification b() {
            return build();
        }
    }

    /** Base of the styles: holds the framework style. */
    public static class Style<S extends Notification.Style> {
        final S style;

        Style(S style) {
            this.style = style;
        }
    }

    /** Big-text style. */
    public static class e extends Style<Notification.BigTextStyle> {
        public e() {
            super(new Notification.BigTextStyle());
        }

        /** Big text. */
        public e a(CharSequence text) {
            style.bigText(text);
            return this;
        }
    }

    /** Big-picture style. */
    public static class b_2 extends Style<Notification.BigPictureStyle> {
        public b_2() {
            super(new Notification.BigPictureStyle());
        }

        /** Big content title. */
        public b_2 a(CharSequence title) {
            style.setBigContentTitle(title);
            return this;
        }

        /** Summary text. */
        public b_2 b(CharSequence summary) {
            style.setSummaryText(summary);
            return this;
        }

        /** Picture. */
        public b_2 a(Bitmap picture) {
            style.bigPicture(picture);
            return this;
        }
    }
}
