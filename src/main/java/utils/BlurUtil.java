/*
 * Loads a URL or a drawable resource with Glide, blurs it with HubitBlurTransformation (parameters
 * 8 and 5 and a grey colour) and shows it in the ImageView.
 */
package utils;

import android.app.Activity;
import android.content.Context;
import android.widget.ImageView;

import com.bumptech.glide.Glide;

import net.midalor.hubit.R;

public class BlurUtil {

	public static void blur(Context context, String url, ImageView imageView) {
		// Skips the load when the activity is null or finishing; the cast requires the context to
		// be an Activity.
		if (ContextUtils.isActivityValid((Activity) context)) {
			Glide.with(context)
					.load(StringUtils.emptyToNull(url))
					.bitmapTransform(new HubitBlurTransformation(context, 8, 5, context.getResources().getColor(R.color.bg_full_screen_grey)))
					.into(imageView);
		}
	}


    /**
     * This overload has no activity check, so it loads for any context passed in.
     */
    public static void blur(Context context, int res, ImageView imageView) {
        Glide.with(context)
                .load(res)
                .bitmapTransform(new HubitBlurTransformation(context, 8, 5, context.getResources().getColor(R.color.bg_full_screen_grey)))
                .into(imageView);

    }
}
