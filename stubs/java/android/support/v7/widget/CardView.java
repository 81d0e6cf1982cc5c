// Stand-in for the Android support library's v7 CardView (not served here): a small own FrameLayout whose card colour is its background.
package android.support.v7.widget;

import android.content.Context;
import android.util.AttributeSet;
import android.widget.FrameLayout;

public class CardView extends FrameLayout {
    public CardView(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    /**
     * Sets the plain view background, so the card has square corners; CardView keeps its rounded
     * corners.
     */
    public void setCardBackgroundColor(int color) {
        setBackgroundColor(color);
    }
}
