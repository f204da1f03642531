// Stand-in for Fabric: a plain stand-in, nothing is reported.
package io.fabric.sdk.android;

import android.content.Context;

public final class Fabric {

    private Fabric() {
    }

    /** Starts the kits; they have nothing to do here. */
    public static void with(Context context, Kit... kits) {
    }
}
