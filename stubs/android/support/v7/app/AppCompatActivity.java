// Stand-in for the support library's AppCompatActivity under its full name; the work is in c.
package android.support.v7.app;

public class AppCompatActivity extends c {
}
