// Stand-in for the support library's MultiDex: there is no secondary dex to install on a JVM.
package android.support.multidex;

import android.content.Context;

public final class MultiDex {

    private MultiDex() {
    }

    /** Does nothing. */
    public static void install(Context context) {
    }
}
