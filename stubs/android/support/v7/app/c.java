// Stand-in for the support library's AppCompatActivity (short name c), over android.app.Activity.
package android.support.v7.app;

import android.app.Activity;
import android.support.v4.app.FragmentManager;

public class c extends Activity {
    /** The fragment manager, over the framework's. */
    public FragmentManager f() {
        return new FragmentManager(getFragmentManager());
    }
}
