/*
 * Draws a divider drawable over a RecyclerView's rows. Each divider spans the list's inner width
 * between its left and right padding and sits just below a row's bottom margin. One is drawn under
 * each attached child except the last.
 */
package base;

import android.graphics.Canvas;
import android.graphics.drawable.Drawable;
import android.support.v7.widget.RecyclerView;
import android.view.View;

/** Item decorations of the app's lists. */
public class MidalorItemDecorator {

    /** Draws the divider under every row but the last. */
    public static class FuzeSimpleItemDecorator extends RecyclerView.ItemDecoration {

        /**
         * The same drawable is drawn once per gap and given new bounds before each draw; its
         * intrinsic height sets how tall every divider is.
         */
        private Drawable mDivider;

        public FuzeSimpleItemDecorator(Drawable divider) {
            mDivider = divider;
        }

        @Override
        public void onDrawOver(Canvas c, RecyclerView parent, RecyclerView.State state) {
            int left = parent.getPaddingLeft();
            int right = parent.getWidth() - parent.getPaddingRight();

            int childCount = parent.getChildCount();
            // Stops at childCount - 1, so no divider follows the last attached child; with zero or
            // one child nothing is drawn.
            for (int i = 0; i < childCount - 1; i++) {
                View child = parent.getChildAt(i);
                RecyclerView.LayoutParams params = (RecyclerView.LayoutParams) child.getLayoutParams();

                // Example: a child ending at 200 with a 4px bottom margin and a 2px-tall divider
                // gets top 204 and bottom 206.
                int top = child.getBottom() + params.bottomMargin;
                int bottom = top + mDivider.getIntrinsicHeight();

                mDivider.setBounds(left, top, right, bottom);
                mDivider.draw(c);
            }
        }
    }
}
