/*
 * Builds a plain TextView bar at run time, adds it at the bottom of the activity's content frame,
 * and removes it after DURATION. make only stores the activity and the text; nothing appears until
 * show is called, and each show adds a new bar.
 */
package widgets;

import android.app.Activity;
import android.view.Gravity;
import android.view.View;
import android.view.ViewGroup;
import android.widget.FrameLayout;
import android.widget.TextView;

import utils.Pixel;

/** A short message in a bar at the bottom of the activity's content, gone after a few seconds. */
public class HubitSnackBar {

    /**
     * In milliseconds: three seconds.
     */
    private static final long DURATION = 3000;

    private final Activity activity;
    private final String text;

    private HubitSnackBar(Activity activity, String text) {
        this.activity = activity;
        this.text = text;
    }

    public static HubitSnackBar make(Activity activity, String text) {
        return new HubitSnackBar(activity, text);
    }

    public void show() {
        // android.R.id.content is the frame that holds the activity's layout, so the bar overlays
        // it, and the FrameLayout params below rely on that.
        final ViewGroup content = (ViewGroup) activity.findViewById(android.R.id.content);
        final TextView bar = new TextView(activity);
        bar.setText(text);
        bar.setTextColor(0xFFFFFFFF);
        bar.setBackgroundColor(0xFF323232);
        // 14 dp, e.g. 28 px at density 2.
        int padding = Pixel.convertDpToPixel(14, activity);
        bar.setPadding(padding, padding, padding, padding);
        content.addView(bar, new FrameLayout.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT,
                ViewGroup.LayoutParams.WRAP_CONTENT, Gravity.BOTTOM));
        // Bars shown in quick succession stack at the bottom, and each one is removed on its own
        // timer.
        bar.postDelayed(new Runnable() {
            @Override
            public void run() {
                content.removeView(bar);
            }
        }, DURATION);
    }
}
