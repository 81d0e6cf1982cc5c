package images;

import android.content.Context;

import com.squareup.picasso.Picasso;

/** The app's shared Picasso instance. */
public class MPicasso {

    public static Picasso getInstance(Context context) {
        // Picasso.with returns the one global instance on every call.
        return Picasso.with(context);
    }
}
