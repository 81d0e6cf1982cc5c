/*
 * A Picasso transformation that rescales a bitmap to a fixed width, scaling the height by the same
 * ratio, and recycles the source whenever a new bitmap was made.
 */
package images;

import android.graphics.Bitmap;

import com.squareup.picasso.Transformation;

/** Scales a picture to a target width, keeping its aspect ratio. */
public class ResizeTransformation implements Transformation {

    private final int targetWidth;

    public ResizeTransformation(int targetWidth) {
        this.targetWidth = targetWidth;
    }

    @Override
    public Bitmap transform(Bitmap source) {
        // When the width already matches, the source is returned as it is and is not recycled.
        if (source.getWidth() == targetWidth) {
            return source;
        }
        double ratio = (double) source.getHeight() / (double) source.getWidth();
        // Example: a 400x300 source resized to width 200 gives a ratio of 0.75 and a height of
        // 150.
        int targetHeight = (int) Math.round(targetWidth * ratio);
        Bitmap result = Bitmap.createScaledBitmap(source, targetWidth, targetHeight, true);
        if (result != source) {
            source.recycle();
        }
        return result;
    }

    @Override
    public String key() {
        // Picasso uses this key to tell transformations apart in its cache, so the width is part
        // of it and each width is cached separately.
        return "resize_" + targetWidth;
    }
}
