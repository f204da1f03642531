// Stand-in for Firebase Cloud Messaging's FirebaseMessaging: topic subscriptions,
// kept in a set on the one instance.
package com.google.firebase.messaging;

import com.google.android.gms.tasks.Task;
import java.util.Collections;
import java.util.LinkedHashSet;
import java.util.Set;

public final class FirebaseMessaging {
    private static final FirebaseMessaging INSTANCE = new FirebaseMessaging();

    private final Set<String> topics = Collections.synchronizedSet(new LinkedHashSet<>());

    private FirebaseMessaging() {
    }

    public static FirebaseMessaging getInstance() {
        return INSTANCE;
    }

    /** Subscribes this device to the topic; the task is already complete. */
    public Task<Void> subscribeToTopic(String topic) {
        if (topic == null || !topic.matches("[\\w.~%-]{1,900}")) {
            throw new IllegalArgumentException("Invalid topic name: " + topic);
        }
        topics.add(topic);
        return new Task<>(null);
    }

    /** The subscribed topics, read-only. */
    public Set<String> getSubscribedTopics() {
        return Collections.unmodifiableSet(topics);
    }
}
