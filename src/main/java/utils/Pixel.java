/*
 * Converts dp to whole pixels by display density, rounded: 10 dp at density 1.5 gives 15.
 */
package utils;

import android.content.Context;

public class Pixel {

    public static int convertDpToPixel(float dp, Context context) {
        return Math.round(dp * context.getResources().getDisplayMetrics().density);
    }
}
