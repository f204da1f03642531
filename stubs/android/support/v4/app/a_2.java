// Stand-in for the support library's ActivityCompat (short name a): permission requests,
// over Activity.requestPermissions.
package android.support.v4.app;

import android.app.Activity;

public class a_2 {
    /** Asks for the permissions; the answer comes to the activity's onRequestPermissionsResult. */
    public static void a(Activity activity, String[] permissions, int requestCode) {
        activity.requestPermissions(permissions, requestCode);
    }
}
