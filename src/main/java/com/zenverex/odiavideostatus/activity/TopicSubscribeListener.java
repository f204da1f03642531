/*
 * Completion listener for the Firebase topic subscription: it reads the completed task's result
 * and discards it.
 */
package com.zenverex.odiavideostatus.activity;

import kotlin.jvm.internal.Intrinsics;

import com.google.android.gms.tasks.OnCompleteListener;
import com.google.android.gms.tasks.Task;

final class TopicSubscribeListener implements OnCompleteListener<Void> {
    public static final TopicSubscribeListener instance = new TopicSubscribeListener();

    @Override
    public final void onComplete(Task<Void> task) {
        Intrinsics.checkNotNullParameter(task, "task");
        task.getResult();
    }
}
