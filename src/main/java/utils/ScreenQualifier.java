/*
 * Maps the current configuration's screen size and display density to enums named after Android's
 * resource qualifier buckets.
 */
package utils;

import android.content.Context;
import android.content.res.Configuration;
import android.util.DisplayMetrics;

/** The screen's size and density buckets, as the resource qualifiers name them. */
public class ScreenQualifier {

    /**
     * An undefined size is reported as NORMAL.
     */
    public enum SizeQualifier {SMALL, NORMAL, LARGE, XLARGE}

    /**
     * UNKNOWN covers any density that is not exactly one of the six listed buckets.
     */
    public enum DensityQualifier {LOW, MEDIUM, HIGH, XHIGH, XXHIGH, XXXHIGH, UNKNOWN}

    public static SizeQualifier getSizeQualifier(Context context) {
        // The mask keeps only the size bits of screenLayout and drops the long and
        // layout-direction bits; SCREENLAYOUT_SIZE_UNDEFINED falls through to NORMAL.
        switch (context.getResources().getConfiguration().screenLayout & Configuration.SCREENLAYOUT_SIZE_MASK) {
            case Configuration.SCREENLAYOUT_SIZE_SMALL:
                return SizeQualifier.SMALL;
            case Configuration.SCREENLAYOUT_SIZE_LARGE:
                return SizeQualifier.LARGE;
            case Configuration.SCREENLAYOUT_SIZE_XLARGE:
                return SizeQualifier.XLARGE;
            default:
                return SizeQualifier.NORMAL;
        }
    }

    public static DensityQualifier getDensityQualifier(Context context) {
        // Only exact matches count: densityDpi must equal a standard value (120, 160, 240, 320,
        // 480 or 640), so a 420 dpi screen gives UNKNOWN.
        switch (context.getResources().getDisplayMetrics().densityDpi) {
            case DisplayMetrics.DENSITY_LOW:
                return DensityQualifier.LOW;
            case DisplayMetrics.DENSITY_MEDIUM:
                return DensityQualifier.MEDIUM;
            case DisplayMetrics.DENSITY_HIGH:
                return DensityQualifier.HIGH;
            case DisplayMetrics.DENSITY_XHIGH:
                return DensityQualifier.XHIGH;
            case DisplayMetrics.DENSITY_XXHIGH:
                return DensityQualifier.XXHIGH;
            case DisplayMetrics.DENSITY_XXXHIGH:
                return DensityQualifier.XXXHIGH;
            default:
                return DensityQualifier.UNKNOWN;
        }
    }
}
