/*
 * Tints the icon with the green apple colour when active and with the full-screen background
 * colour when not.
 */
package utils;

import android.widget.ImageView;

import net.midalor.hubit.R;

public class IconUtils {


	public static void updateIcon(ImageView imageView, boolean active) {
		if (active) {
			imageView.setColorFilter(AppRes.getColor(R.color.green_apple_alpha));
		} else {
			imageView.setColorFilter(AppRes.getColor(R.color.bg_full_screen));
		}
	}
}
