// Stand-in for Facebook Audience Network's AdError: no ad service here.
package com.facebook.ads;

import android.os.Handler;
import android.os.Looper;

import java.util.function.Supplier;

public class AdError {

    /** "No fill": there is no ad to show. */
    static final AdError NO_FILL = new AdError();

    private AdError() {
    }

    /** Tells the listener set by then, later on the main thread, that {@code ad} failed to load. */
    static void failLater(Ad ad, Supplier<? extends AdListener> listener) {
        new Handler(Looper.getMainLooper()).post(() -> {
            AdListener current = listener.get();
            if (current != null) {
                current.onError(ad, NO_FILL);
            }
        });
    }
}
