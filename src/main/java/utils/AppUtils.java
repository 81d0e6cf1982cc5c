/*
 * Small lookups against the package manager, the system's secure settings and the root content
 * project id.
 */
package utils;

import android.content.Context;
import android.content.pm.PackageManager;
import android.provider.Settings;

import net.midalor.hubit.MidalorSettings;

public class AppUtils {

    public static String getVersion(Context context) {
        try {
            // This app's versionName, or "" if the package lookup fails.
            return context.getPackageManager().getPackageInfo(context.getPackageName(), 0).versionName;
        } catch (PackageManager.NameNotFoundException e) {
            return "";
        }
    }

    public static boolean isAppInstalled(Context context, String packageName) {
        try {
            // NameNotFoundException from this lookup is the signal that the package is not
            // installed.
            context.getPackageManager().getPackageInfo(packageName, 0);
            return true;
        } catch (PackageManager.NameNotFoundException e) {
            return false;
        }
    }

    public static String getDeviceId(Context context) {
        return Settings.Secure.getString(context.getContentResolver(), Settings.Secure.ANDROID_ID);
    }

    /** True when the id is the flavour's root content project. */
    public static boolean areWeOnRootContentProject(String id) {
        // Calling equals on the constant makes a null id simply false.
        return MidalorSettings.ROOT_CONTENT_PROJECT.equals(id);
    }
}
