// Stand-in for the Android support library's FragmentActivity (not served here): the framework Activity, whose fragment manager it hands out under the support type.
package android.support.v4.app;

import android.app.Activity;

public class FragmentActivity extends Activity {
    private FragmentManager supportFragmentManager;

    /** One wrapper per activity: Glide keys its pending fragments by this object. */
    public FragmentManager getSupportFragmentManager() {
        if (supportFragmentManager == null) supportFragmentManager = new FragmentManager(getFragmentManager());
        return supportFragmentManager;
    }

    /** As the support library's: Back first pops the fragment back stack, and leaves the screen only when it is empty. */
    @Override
    public void onBackPressed() {
        if (!getFragmentManager().popBackStackImmediate()) super.onBackPressed();
    }
}
