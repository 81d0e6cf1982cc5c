/*
 * Returns true only for a non-null activity that is not finishing.
 */
package utils;

import android.app.Activity;

public class ContextUtils {

	public static boolean isActivityValid(Activity context) {
		return !(context == null || context.isFinishing());
	}
}
