// Stand-in for the support library's ContextCompat (short name a): permission checks,
// over Context.checkSelfPermission.
package android.support.v4.content;

import android.content.Context;

public class a_2 {
    /** PackageManager.PERMISSION_GRANTED or PERMISSION_DENIED. */
    public static int b(Context context, String permission) {
        return context.checkSelfPermission(permission);
    }
}
