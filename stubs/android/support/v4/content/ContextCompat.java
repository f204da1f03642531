// Stand-in for the support library's ContextCompat: permission checks, over Context.checkSelfPermission.
package android.support.v4.content;

import android.content.Context;

public class ContextCompat {
    /** PackageManager.PERMISSION_GRANTED or PERMISSION_DENIED. */
    public static int checkSelfPermission(Context context, String permission) {
        return context.checkSelfPermission(permission);
    }
}
