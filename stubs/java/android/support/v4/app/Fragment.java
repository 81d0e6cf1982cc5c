// Stand-in for the Android support library's Fragment (not served here): the framework android.app.Fragment under the support name.
package android.support.v4.app;

import android.content.Context;

public class Fragment extends android.app.Fragment {
    public Fragment() {
    }

    /**
     * Glide's SupportRequestManagerFragment.onAttach(Activity) calls getActivity() typed FragmentActivity, which no
     * subclass of the framework Fragment can declare (its getActivity() is final). Glide wants it only to link its
     * fragment to a root one, which it does without; for Glide's own fragments that NoSuchMethodError is absorbed
     * (its super.onAttach has run by then), for every other fragment it goes on.
     */
    @Override
    public void onAttach(Context context) {
        try {
            super.onAttach(context);
        } catch (NoSuchMethodError e) {
            if (!getClass().getName().startsWith("com.bumptech.glide.")) throw e;
        }
    }
}
