// Stand-in for the support library's AlertDialog under its short name b (Builder as a);
// the work is in AlertDialog.
package android.support.v7.app;

import android.content.Context;

public class b_2 extends AlertDialog {
    protected b_2() {
    }

    public static class a_2 extends AlertDialog.Builder {
        public a_2(Context context) {
            super(context);
        }
    }
}
