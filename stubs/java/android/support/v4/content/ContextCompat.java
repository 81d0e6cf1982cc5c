// Stand-in for the Android support library's ContextCompat (not served here): Dexter's permission check, handed on to the framework Context.
package android.support.v4.content;

import android.content.Context;

public class ContextCompat {
    public static int checkSelfPermission(Context context, String permission) {
        // This needs API 23, unlike the library's check.
        return context.checkSelfPermission(permission);
    }
}
