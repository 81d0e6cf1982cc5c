// Stand-in for the Android support library's AppCompatActivity (not served here): a FragmentActivity whose support action bar is the framework one.
package android.support.v7.app;

import android.support.v4.app.FragmentActivity;
import android.support.v7.widget.Toolbar;

public class AppCompatActivity extends FragmentActivity {
    /** Needs a theme without a window action bar, as the framework's setActionBar does. */
    public void setSupportActionBar(Toolbar toolbar) {
        setActionBar(toolbar);
    }

    public ActionBar getSupportActionBar() {
        android.app.ActionBar bar = getActionBar();
        // A new wrapper on each call, unlike the library's single instance.
        return bar == null ? null : new ActionBar(bar);
    }
}
