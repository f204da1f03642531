// Stand-in for Play services' Task: a task already complete with its result.
package com.google.android.gms.tasks;

import android.os.Handler;
import android.os.Looper;

public final class Task<T> {
    private final T result;

    public Task(T result) {
        this.result = result;
    }

    /** Tells the listener on the main thread that the task is done. */
    public Task<T> addOnCompleteListener(OnCompleteListener<T> listener) {
        new Handler(Looper.getMainLooper()).post(() -> listener.onComplete(this));
        return this;
    }

    /** The result. */
    public T getResult() {
        return result;
    }
}
