/*
 * A Glide transformation that shrinks the picture by the sampling factor and blurs the small copy
 * with a two-pass box blur. It then paints the overlay colour on top and scales the result to the
 * requested size. Blurring the small copy keeps the work low, and scaling back up softens it
 * further. getId gives Glide its cache key, and every parameter is part of that key.
 */
package utils;

import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.Canvas;

import com.bumptech.glide.load.engine.bitmap_recycle.BitmapPool;
import com.bumptech.glide.load.resource.bitmap.BitmapTransformation;

/** Blurs a picture (scaled down by `sampling`, box blur of `radius`) and lays a colour over it. */
public class HubitBlurTransformation extends BitmapTransformation {

    private final int radius;
    private final int sampling;
    private final int overlayColor;

    public HubitBlurTransformation(Context context, int radius, int sampling, int overlayColor) {
        super(context);
        this.radius = radius;
        this.sampling = sampling;
        this.overlayColor = overlayColor;
    }

    @Override
    protected Bitmap transform(BitmapPool pool, Bitmap toTransform, int outWidth, int outHeight) {
        // Integer division with a floor of 1 keeps tiny pictures at least one pixel. For example,
        // 100×50 with sampling 8 gives 12×6.
        int width = Math.max(1, toTransform.getWidth() / sampling);
        int height = Math.max(1, toTransform.getHeight() / sampling);
        Bitmap small = Bitmap.createScaledBitmap(toTransform, width, height, true);

        int[] pixels = new int[width * height];
        small.getPixels(pixels, 0, width, 0, 0, width, height);
        // A horizontal pass followed by a vertical pass gives a 2-D box blur over a square window
        // of 2·radius+1 pixels.
        blur(pixels, width, height, true);
        blur(pixels, width, height, false);

        Bitmap blurred = Bitmap.createBitmap(width, height, Bitmap.Config.ARGB_8888);
        blurred.setPixels(pixels, 0, width, 0, 0, width, height);
        // drawColor blends with SRC_OVER by default, so the overlay's alpha decides how much of
        // the blur shows through.
        new Canvas(blurred).drawColor(overlayColor);
        // createScaledBitmap can hand back the source itself when the size is unchanged, so the
        // small copy is recycled only when it is a separate bitmap.
        if (small != toTransform) {
            small.recycle();
        }
        return Bitmap.createScaledBitmap(blurred, outWidth, outHeight, true);
    }

    /** One pass of a box blur along the rows (horizontal) or the columns. */
    private void blur(int[] pixels, int width, int height, boolean horizontal) {
        int lines = horizontal ? height : width;
        int length = horizontal ? width : height;
        // Each line is copied out first because the pass writes back into pixels; averaging from
        // the copy keeps already blurred values out of the window.
        int[] line = new int[length];
        for (int l = 0; l < lines; l++) {
            for (int i = 0; i < length; i++) {
                line[i] = pixels[horizontal ? l * width + i : i * width + l];
            }
            for (int i = 0; i < length; i++) {
                int a = 0, r = 0, g = 0, b = 0, n = 0;
                // The window is clipped at both ends and n counts only the pixels inside it. For
                // example, radius 2 at i=0 averages indices 0 to 2, with n=3.
                for (int k = Math.max(0, i - radius); k <= Math.min(length - 1, i + radius); k++, n++) {
                    // The unsigned shift keeps alpha positive; the other channels are shifted and
                    // then masked to 8 bits.
                    a += line[k] >>> 24;
                    r += (line[k] >> 16) & 0xff;
                    g += (line[k] >> 8) & 0xff;
                    b += line[k] & 0xff;
                }
                pixels[horizontal ? l * width + i : i * width + l] = (a / n) << 24 | (r / n) << 16 | (g / n) << 8 | b / n;
            }
        }
    }

    @Override
    public String getId() {
        // Glide caches results by this id, so transformations with equal parameters share cached
        // results.
        return "HubitBlurTransformation(radius=" + radius + ", sampling=" + sampling + ", overlay=" + overlayColor + ")";
    }
}
