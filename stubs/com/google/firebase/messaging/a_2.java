// Stand-in for Firebase Cloud Messaging's FirebaseMessaging (obfuscated a_2): topic subscriptions,
// kept in a set on the one instance.
package com.google.firebase.messaging;

import com.google.android.gms.e.h;
import java.util.Collections;
import java.util.LinkedHashSet;
import java.util.Set;

public final class a_2 {
    private static final a_2 INSTANCE = new a_2();

    private final Set<String> topics = Collections.synchronizedSet(new LinkedHashSet<>());

    private a_2() {
    }

    public static a_2 a() {
        return INSTANCE;
    }

    /** Subscribes this device to the topic; the task is already complete. */
    public h<Void> a(String topic) {
        if (topic == null || !topic.matches("[\\w.~%-]{1,900}")) {
            throw new IllegalArgumentException("Invalid topic name: " + topic);
        }
        topics.add(topic);
        return new h<>(null);
    }

    /** The subscribed topics, read-only. */
    public Set<String> b() {
        return Collections.unmodifiableSet(topics);
    }
}
