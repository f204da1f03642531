// Stand-in for Firebase Cloud Messaging's RemoteMessage, read from the extras of the push host's intent:
// "from" the sender, "gcm.notification.title"/"gcm.notification.body" the notification, other Strings the data.
package com.google.firebase.messaging;

import android.os.Bundle;
import java.util.Collections;
import java.util.LinkedHashMap;
import java.util.Map;

public final class RemoteMessage {
    private static final String TITLE = "gcm.notification.title";
    private static final String BODY = "gcm.notification.body";

    private final String from;
    private final Map<String, String> data = new LinkedHashMap<>();
    private final Notification notification;

    public RemoteMessage(Bundle extras) {
        from = extras.getString("from");
        String title = extras.getString(TITLE);
        String body = extras.getString(BODY);
        notification = title != null || body != null ? new Notification(title, body) : null;
        for (String key : extras.keySet()) {
            Object value = extras.get(key);
            if (value instanceof String text && !key.equals("from") && !key.equals(TITLE) && !key.equals(BODY)) {
                data.put(key, text);
            }
        }
    }

    public String getFrom() {
        return from;
    }

    /** The data entries; empty when there are none. */
    public Map<String, String> getData() {
        return Collections.unmodifiableMap(data);
    }

    /** The notification part, or null when the message has none. */
    public Notification getNotification() {
        return notification;
    }

    public static final class Notification {
        private final String title;
        private final String body;

        private Notification(String title, String body) {
            this.title = title;
            this.body = body;
        }

        public String getTitle() {
            return title;
        }

        public String getBody() {
            return body;
        }
    }
}
