/*
 * Tests that the photo in an expanded post opens PhotoViewActivity. It checks that the photo can
 * be zoomed, that single taps hide and show the caption, and that a double tap zooms in. Through
 * SignedIn, the test loads a one-post feed, opens the pager on it and clicks the preview image. It
 * then starts the captured intent itself, because Robolectric only records started activities.
 * Touches are dispatched straight to the views, and the main looper clock is advanced so the
 * delayed gesture callbacks run.
 */
package photoView;

import android.content.Intent;
import android.os.Looper;
import android.os.SystemClock;
import android.view.MotionEvent;
import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import expand.PagerActivity;

import java.time.Duration;

import models.timelinenew.Pictures;

import net.midalor.hubit.Await;
import net.midalor.hubit.R;
import net.midalor.hubit.SignedIn;

import org.junit.Test;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

public class PhotoViewActivityTest extends SignedIn {

    /** A tap on the view (the photo view tells a single tap once the double-tap time is over). */
    private static void tap(View view, float x, float y) {
        // Both events share the down time t, and the up comes 50 ms later, well inside a tap.
        long t = SystemClock.uptimeMillis();
        view.dispatchTouchEvent(MotionEvent.obtain(t, t, MotionEvent.ACTION_DOWN, x, y, 0));
        view.dispatchTouchEvent(MotionEvent.obtain(t, t + 50, MotionEvent.ACTION_UP, x, y, 0));
        // The single tap is only confirmed after the double-tap wait, so the clock must move past
        // it before the caller asserts.
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(500));
    }

    @Test
    public void tweetPhotoOpensZoomableWithItsCaptionThatATapHidesAndShows() {
        // The feed holds only this post, so pager item 0 is that post.
        load("feed", "p-tw-status");
        PagerActivity pager = pager("feed", 0);
        View preview = shown(pager).getView().findViewById(R.id.expand_frame);
        Await.until("photo preview", () -> Await.shows(preview, "Last week's jam session"));
        Await.click(preview.findViewById(R.id.image));
        Intent intent = shadowOf(pager).getNextStartedActivity();
        assertEquals(PhotoViewActivity.class.getName(), intent.getComponent().getClassName());
        // The Pictures object travels as a serializable extra, and the large URL is the address
        // this test expects the viewer to load.
        assertEquals("http://127.0.0.1:8931/img/jam-session.png", ((Pictures) intent.getSerializableExtra("pictures")).getLarge());

        // The viewer is started through start, so Await.closeScreens destroys it after the test.
        PhotoViewActivity photo = start(PhotoViewActivity.class, intent);
        ImageView picture = (ImageView) photo.findViewById(R.id.mImageView);
        // Await.picture waits for a drawable wider than 2 pixels, so the colour placeholder does
        // not count as the picture.
        Await.picture(picture);
        assertFalse(photo.findViewById(R.id.progressBar1).isShown());
        TextView caption = (TextView) photo.findViewById(R.id.message);
        assertTrue(Await.shows(caption, "Last week's jam session"));
        tap(picture, picture.getWidth() / 2f, picture.getHeight() / 2f);
        // Each confirmed single tap flips the caption, so taps one, two and three give hidden,
        // shown and hidden.
        assertFalse(caption.isShown());
        tap(picture, picture.getWidth() / 2f, picture.getHeight() / 2f);
        assertTrue(caption.isShown());
        tap(caption, 5, 5);  // on its text
        assertFalse(caption.isShown());

        // a double tap zooms in
        assertEquals(1f, photo.mAttacher.getScale(), 0.01f);
        long t = SystemClock.uptimeMillis();
        for (int i = 0; i < 2; i++) {
            // Two down and up pairs at the same point, the second starting 100 ms after the first.
            // The gap is short enough to count as one double tap, not two single taps.
            picture.dispatchTouchEvent(MotionEvent.obtain(t, t + 100 * i, MotionEvent.ACTION_DOWN, 100, 100, 0));
            picture.dispatchTouchEvent(MotionEvent.obtain(t, t + 100 * i + 50, MotionEvent.ACTION_UP, 100, 100, 0));
        }
        // Advancing the clock by 500 ms lets the zoom animation finish before the scale is read.
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(500));
        assertTrue(photo.mAttacher.getScale() > 1.5f);
    }
}
