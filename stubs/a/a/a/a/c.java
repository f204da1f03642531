// Stand-in for Fabric (obfuscated a.a.a.a.c): a plain stand-in, nothing is reported.
package a.a.a.a;

import android.content.Context;

public final class c {

    private c() {
    }

    /** Starts the kits; they have nothing to do here. */
    public static void a(Context context, i... kits) {
    }
}
