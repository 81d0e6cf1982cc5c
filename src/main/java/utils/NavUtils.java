/*
 * Starts an activity by class with an explicit intent carrying no extras, either plainly or for a
 * result.
 */
package utils;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;

public class NavUtils {

    public static void startActivity(Context context, Class<?> activity) {
        context.startActivity(new Intent(context, activity));
    }

    /**
     * The context must be an Activity or the cast throws ClassCastException; the result returns to
     * its onActivityResult with requestCode.
     */
    public static void startActivityForResult(Context context, Class<?> activity, int requestCode) {
        ((Activity) context).startActivityForResult(new Intent(context, activity), requestCode);
    }
}
