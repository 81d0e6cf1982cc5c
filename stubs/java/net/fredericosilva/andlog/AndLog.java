// Stand-in for the AndLog logging library (not served here): its static calls, written onto android.util.Log.
package net.fredericosilva.andlog;

import android.util.Log;

public class AndLog {
    private static final String TAG = "AndLog";

    public static void d(String msg) {
        Log.d(TAG, msg);
    }

    public static void d(String tag, String msg) {
        Log.d(tag, msg);
    }

    public static void i(String msg) {
        Log.i(TAG, msg);
    }

    public static void e(String msg) {
        Log.e(TAG, msg);
    }

    public static void e(String msg, Throwable error) {
        Log.e(TAG, msg, error);
    }

    /** Logs the calling method as Class.method. */
    public static void hereIam() {
        StackTraceElement caller = new Throwable().getStackTrace()[1];
        Log.d(TAG, caller.getClassName() + "." + caller.getMethodName());
    }
}
