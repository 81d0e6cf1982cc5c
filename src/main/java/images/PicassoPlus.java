/*
 * Loads one image from a Pictures value into an ImageView with Picasso. load() cancels any earlier
 * request on the view, takes the address from getOne(), puts the current Facebook token into it
 * and checks an app-wide cache that maps a requested address to the one actually loaded. For
 * Facebook images with no cache entry, a background thread probes the address without following
 * redirects and, when the redirect lands on one fixed address, uses the original picture instead,
 * caching the choice. picassoLoad runs on the UI thread and, on failure, falls back to the
 * original picture and notifies the optional callback.
 */
package images;

import android.app.Activity;
import android.content.Context;
import android.util.Log;
import android.util.LruCache;
import android.widget.ImageView;

import com.squareup.picasso.Callback;
import com.squareup.picasso.MemoryPolicy;
import com.squareup.picasso.Picasso;
import com.squareup.picasso.RequestCreator;

import connects.FacebookConnect;

import java.io.IOException;
import java.net.HttpURLConnection;
import java.net.MalformedURLException;
import java.net.URL;

import models.timelinenew.Pictures;

import net.midalor.hubit.MidalorApplication;
import net.midalor.hubit.R;

import org.apache.commons.lang3.StringUtils;

public class PicassoPlus {
    String large_img;

    boolean accesstoken = false;
    Context context;
    Pictures pictures;
    ImageView target;
    private boolean loadOriginal;
    private boolean placeholder;
    private PicassoPlusCallback callback;

    private boolean isFacebook;

    /**
     * Shared application cache fetched in load(); the key is the requested address and the value
     * is the address to load in its place, which may be the same.
     */
    LruCache<String, String> urlRedirectCache;

    /**
     * setCallback and setLoadOriginal affect a load only if they are set before its posted
     * UI-thread work runs.
     */
    public PicassoPlus(Context context, Pictures pictures, ImageView target, boolean placeholder, boolean isFacebook) {

        this.context = context;
        this.pictures = pictures;
        this.target = target;
        this.placeholder = placeholder;
        this.isFacebook = isFacebook;
    }

    public static PicassoPlus getInstance(Context context, Pictures pictures, ImageView view, boolean placeholder, boolean isFacebook) {
        return new PicassoPlus(context, pictures, view, placeholder, isFacebook);

    }

    public void setCallback(PicassoPlusCallback callback) {
        this.callback = callback;
    }


    public void load() {

        // Cancelling first stops an earlier, slower request for a reused view from overwriting
        // this image.
        Picasso.with(context).cancelRequest(target);
        if (placeholder) {
            target.setImageResource(R.drawable.plaintimelineimage);
        }
        // A null Pictures only logs a stack trace; the view keeps its old image or the
        // placeholder.
        if (pictures == null) {
            try {
                throw new Exception("Ta male");
            } catch (Exception e) {
                e.printStackTrace();
            }
        } else {
            large_img = pictures.getOne();

            // For an empty or null address nothing is requested, so the view stays on the
            // placeholder if one was set.
            if (!StringUtils.isEmpty(large_img)) {
                if (large_img.contains("access_token=")) {
                    String fb_token = FacebookConnect.getActiveToken();
                    if (fb_token == null)
                        fb_token = "";
                    // The pattern takes the old value up to the next ampersand, so
                    // "a?access_token=old&b=1" becomes "a?access_token=NEW&b=1". With no active
                    // token the value is left empty.
                    large_img = large_img.replaceAll("access_token=*[^&]+", "access_token=" + fb_token);
                    accesstoken = true;
                }
                // the access token is kept out of the log
                Log.d("FRED", large_img.replaceAll("access_token=[^&]*", "access_token="));
                urlRedirectCache = MidalorApplication.getInstance().getUrlRedirectCache();
                // A hit skips the probe. The key is the address after the token rewrite.
                if (urlRedirectCache.get(large_img) != null) {
                    picassoLoad(urlRedirectCache.get(large_img));
                } else {
                    if (!isFacebook) {
                        picassoLoad(large_img);
                    } else {
                        // check links that aren't existing
                        new Thread(new Runnable() {
                            @Override
                            public void run() {

                                HttpURLConnection con = null;
                                try {
                                    con = (HttpURLConnection) new URL(large_img).openConnection();
                                    // Redirects are not followed, so the Location header of the
                                    // first response can be read.
                                    con.setInstanceFollowRedirects(false);
                                    con.connect();

                                } catch (MalformedURLException e) {
                                    e.printStackTrace();
                                } catch (IOException e) {
                                    e.printStackTrace();
                                }
                                String location = null;

                                if (con != null) {
                                    location = con.getHeaderField("Location");
                                    con.disconnect();
                                }

                                // Only a redirect to this one fixed address switches to the
                                // original picture. Any other outcome, including a failed
                                // connection, caches and loads the requested address itself.
                                if (location != null && location.toString().equals("https://fbstatic-a.akamaihd.net/rsrc.php/v2/yA/r/gPCjrIGykBe.gif")) {

                                    urlRedirectCache.put(large_img, pictures.getOriginal());
                                    picassoLoad(pictures.getOriginal());


                                } else {
                                    urlRedirectCache.put(large_img, large_img);
                                    picassoLoad(large_img);
                                }
                            }
                        }).start();
                    }
                }
            }
        }
    }

    public void setLoadOriginal(boolean flag) {
        loadOriginal = flag;
    }

    /**
     * The context must be an Activity, because of the cast. All Picasso work is posted to its UI
     * thread, including calls made from the probe thread.
     */
    private void picassoLoad(final String url) {
        ((Activity) context).runOnUiThread(new Runnable() {
            @Override
            public void run() {

                if (placeholder) {
                    target.setImageResource(R.drawable.plaintimelineimage);
                }
                int width = MidalorApplication.getInstance().getScreen_width();
                // Without a known screen width the image is resized to 500 pixels wide. A height
                // of 0 lets Picasso keep the aspect ratio.
                if (width == 0)
                    width = 500;

                if (!StringUtils.isEmpty(url)) {
                    RequestCreator picasso = MPicasso.getInstance(context)
                            .load(url);
                    picasso.placeholder(placeholder ? (R.drawable.plaintimelineimage) : android.R.color.transparent);
                    if (loadOriginal) {
                        // Full-size mode skips both reading and writing Picasso's memory cache and
                        // does no resize.
                        picasso.memoryPolicy(MemoryPolicy.NO_CACHE, MemoryPolicy.NO_STORE);
                    } else {
                        picasso.resize(width, 0);
                    }
                    picasso.into(target, new Callback() {
                        @Override
                        public void onSuccess() {
                            if (callback != null) {
                                callback.onSuccess();
                            }
                        }

                        @Override
                        public void onError() {

                            // The token value is blanked before logging.
                            Log.d("FRED", "PIC Failed: " + url.replaceAll("access_token=[^&]*", "access_token="));
                            if (placeholder)
                                target.setImageResource(R.drawable.snackbar_icon_2);

                            // The fallback request uses the default Picasso instance, with no
                            // resize and no callback, so its outcome is never reported.
                            Picasso.with(context)
                                    .load(pictures.getOriginal())
                                    .placeholder(R.drawable.snackbar_icon_2)
                                    .into(target);

                            // Records the large address as redirecting to the original, so a later
                            // load() whose looked-up address equals getLarge() goes straight to
                            // the original.
                            if (pictures.getLarge() != null && pictures.getOriginal() != null) {
                                urlRedirectCache.put(pictures.getLarge(), pictures.getOriginal());
                            }

                            if (callback != null) {
                                callback.onFailure();
                            }
                        }
                    });
                }
            }
        });


    }

    public interface PicassoPlusCallback {
        public void onSuccess();

        public void onFailure();
    }

}
