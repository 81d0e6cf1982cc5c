package images;

import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.drawable.Drawable;
import android.text.TextUtils;

import com.squareup.picasso.Picasso;
import com.squareup.picasso.Target;

import java.util.HashSet;
import java.util.Set;

/** Finds the dominant colour of a picture, used to tint a toolbar after it. */
public class ImageColorPicker {

    public interface ImageColorPickerCallback {
        void onColor(int color);

        void onColorFailed();
    }

    // Picasso keeps only weak references to its targets: hold them until the load ends
    private static final Set<Target> pending = new HashSet<>();

    public static void getColorFromImage(Context context, String url, final ImageColorPickerCallback callback) {
        // A null or empty URL fails at once, without starting a load.
        if (TextUtils.isEmpty(url)) {
            callback.onColorFailed();
            return;
        }

        Target target = new Target() {
            @Override
            public void onBitmapLoaded(Bitmap bitmap, Picasso.LoadedFrom from) {
                // Released on both outcomes; onPrepareLoad does not release it.
                pending.remove(this);
                callback.onColor(getDominantColor(bitmap));
            }

            @Override
            public void onBitmapFailed(Drawable errorDrawable) {
                pending.remove(this);
                callback.onColorFailed();
            }

            @Override
            public void onPrepareLoad(Drawable placeHolderDrawable) {
            }
        };
        pending.add(target);
        Picasso.with(context).load(url).into(target);
    }

    /** The average colour of the picture: the bitmap scaled down to one pixel. */
    public static int getDominantColor(Bitmap bitmap) {
        Bitmap pixel = Bitmap.createScaledBitmap(bitmap, 1, 1, true);
        int color = pixel.getPixel(0, 0);
        // createScaledBitmap can return the input itself when it is already 1x1. That bitmap is
        // the caller's and is not recycled.
        if (pixel != bitmap) {
            pixel.recycle();
        }
        // Forces full opacity, e.g. 0x80336699 becomes 0xFF336699.
        return color | 0xFF000000;
    }
}
