package com.zenverex.odiavideostatus.activity;

import b.a.a.b_2;

import com.google.android.gms.e.c;
import com.google.android.gms.e.h;

/**
 * Completion listener for the topic subscription; it reads the task result and does nothing else
 * with it.
 */
final class TopicSubscribeListener implements c<Void> {
    public static final TopicSubscribeListener instance = new TopicSubscribeListener();

    @Override
    public final void a(h<Void> task) {
        b_2.b(task, "task");
        task.b();
    }
}
