/*
 * Shows or hides views; hiding uses GONE, so a hidden view also gives up its layout space.
 */
package utils;

import android.view.View;

public class ViewUtils {

    /**
     * Every view passed must be non-null, or setVisibility throws NullPointerException.
     */
    public static void show(View... views) {
        for (View view : views) {
            view.setVisibility(View.VISIBLE);
        }
    }

    public static void hide(View... views) {
        for (View view : views) {
            view.setVisibility(View.GONE);
        }
    }

    public static void setVisibility(View view, boolean visible) {
        view.setVisibility(visible ? View.VISIBLE : View.GONE);
    }
}
