// Stand-in for the Android support library's ActivityCompat (not served here): Dexter's permission calls, handed on to the framework Activity.
package android.support.v4.app;

import android.app.Activity;

public class ActivityCompat {
    /**
     * No fallback below API 23, unlike the library.
     */
    public static void requestPermissions(Activity activity, String[] permissions, int requestCode) {
        activity.requestPermissions(permissions, requestCode);
    }

    public static boolean shouldShowRequestPermissionRationale(Activity activity, String permission) {
        return activity.shouldShowRequestPermissionRationale(permission);
    }
}
