/*
 * Receives Firebase Cloud Messaging callbacks and turns each incoming message into a local
 * notification that opens MainActivity. onMessageReceived prefers the data payload. When the data
 * map has any entries, they are copied key by key into a NotificationData. Only when that map is
 * empty are the notification payload's title and body used instead. Both paths pass the filled
 * NotificationData and an Intent for MainActivity to a NotificationHelper, which is created anew
 * on the application context for each message. Refreshed tokens are logged and forwarded to
 * sendRegistrationToServer.
 */
package com.zenverex.odiavideostatus.fcmnotification;

import android.content.Intent;
import android.util.Log;

import com.zenverex.odiavideostatus.activity.MainActivity;
import com.google.firebase.messaging.FirebaseMessagingService;
import com.google.firebase.messaging.RemoteMessage;

import java.util.Map;

public final class MyFirebaseMessagingService extends FirebaseMessagingService {

    public static final Companion companion = new Companion();
    private static final String emptyValue = "";
    private static final String dataKey = "data";
    private static String TAG = "MyFirebaseMsgService";
    /**
     * Map keys that showDataNotification looks up in the data payload. Renaming one changes which
     * payload entry fills the matching NotificationData field.
     */
    private static String titleKey = "title";
    private static String messageKey = "message";
    private static String imageKey = "image";
    private static String actionKey = "action";
    private static String videoKey = "video";
    private static String destinationKey = "action_destination";
    private static final String secureTokenKey = "secure_token_key";

    @Override
    public void onNewToken(String token) {
        // A null token fails here with a NullPointerException before anything is logged or
        // forwarded.
        if (token == null) {
            throw new NullPointerException();
        }
        Log.d(TAG, "Refreshed token: " + token);

        sendRegistrationToServer(token);
    }

    @Override
    public void onMessageReceived(RemoteMessage remoteMessage) {
        String from = remoteMessage.getFrom();
        // The sender is required, so a message with no sender throws before either payload is
        // examined.
        if (from == null) {
            throw new NullPointerException();
        }
        Log.d(TAG, "From: " + from);

        // Check if message contains a data payload.
        if (remoteMessage.getData().size() > 0) {
            // A message carrying both payloads takes this branch, so its notification title and
            // body are never shown.
            Log.d(TAG, "Message data payload: " + remoteMessage.getData());
            Map<String, String> data = remoteMessage.getData();
            showDataNotification(data);

        } else if (remoteMessage.getNotification() != null) {
            // Only reached when the data map is empty. A notification block without a body throws
            // here, even though only the body is checked and the title may still be null.
            String body = remoteMessage.getNotification().getBody();
            if (body == null) {
                throw new NullPointerException();
            }
            Log.d(TAG, "Message Notification Body: " + body);
            showNotification(remoteMessage.getNotification());
        }
    }

    private void sendRegistrationToServer(String token) {
    }

    private void showNotification(RemoteMessage.Notification notification) {
        String message = notification.getBody();
        String title = notification.getTitle();
        NotificationData notificationData = new NotificationData();
        notificationData.setTitle(title);
        notificationData.setMessage(message);

        Intent intent = new Intent(getApplicationContext(), MainActivity.class);
        new NotificationHelper(getApplicationContext()).showNotification(notificationData, intent);
    }

    private void showDataNotification(Map<String, String> data) {
        // A key absent from the map leaves that field null. For example, a payload with only title
        // and message yields null image, video, action and destination.
        String title = data.get(titleKey);
        String message = data.get(messageKey);
        String image = data.get(imageKey);
        String action = data.get(actionKey);
        String video = data.get(videoKey);
        String destination = data.get(destinationKey);

        NotificationData notificationData = new NotificationData();
        notificationData.setTitle(title);
        notificationData.setMessage(message);
        notificationData.setImage(image);
        notificationData.setVideo(video);
        notificationData.setAction(action);
        notificationData.setDestination(destination);

        // The Intent carries no extras, and the payload values travel only inside
        // notificationData.
        Intent intent = new Intent(getApplicationContext(), MainActivity.class);
        new NotificationHelper(getApplicationContext()).showNotification(notificationData, intent);
    }

    /**
     * Has no members, and its private constructor leaves the static companion field as its only
     * instance.
     */
    public static final class Companion {
        private Companion() {
        }
    }
}
