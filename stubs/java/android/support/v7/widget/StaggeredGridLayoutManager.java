// Stand-in for the Android support library's v7 StaggeredGridLayoutManager (not served here): a small own layout manager for the framework's internal RecyclerView.
package android.support.v7.widget;

import android.content.Context;
import android.graphics.Rect;
import android.util.AttributeSet;
import android.view.View;
import android.view.ViewGroup;

import com.android.internal.widget.RecyclerView.Recycler;
import com.android.internal.widget.RecyclerView.State;

/**
 * A vertical staggered grid: every item is bound and laid out (no recycling while scrolling). An item goes to the
 * top of the shortest of {@code spanCount} equal columns; a full-span item starts below the longest column and takes
 * the whole width. Scrolling moves all items; the scroll offset is kept across layouts, and
 * {@link #scrollToPosition(int)} brings an item to the top.
 */
public class StaggeredGridLayoutManager extends com.android.internal.widget.RecyclerView.LayoutManager {
    public static final int VERTICAL = 1;

    private final int spanCount;
    private final int orientation;
    /** How far the content is scrolled up, in pixels. */
    private int scrollOffset;
    private int contentHeight;
    private int pendingPosition = -1;

    /** Only {@link #VERTICAL} is laid out. */
    public StaggeredGridLayoutManager(int spanCount, int orientation) {
        this.spanCount = spanCount;
        this.orientation = orientation;
    }

    @Override
    public com.android.internal.widget.RecyclerView.LayoutParams generateDefaultLayoutParams() {
        return new LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.WRAP_CONTENT);
    }

    @Override
    public boolean checkLayoutParams(com.android.internal.widget.RecyclerView.LayoutParams lp) {
        return lp instanceof LayoutParams;
    }

    @Override
    public com.android.internal.widget.RecyclerView.LayoutParams generateLayoutParams(ViewGroup.LayoutParams lp) {
        if (lp instanceof ViewGroup.MarginLayoutParams) return new LayoutParams((ViewGroup.MarginLayoutParams) lp);
        return new LayoutParams(lp);
    }

    @Override
    public com.android.internal.widget.RecyclerView.LayoutParams generateLayoutParams(Context c, AttributeSet attrs) {
        return new LayoutParams(c, attrs);
    }

    /** The list takes the height of its items when its own height is not fixed. */
    @Override
    public boolean isAutoMeasureEnabled() {
        return true;
    }

    @Override
    public boolean canScrollVertically() {
        // An orientation other than VERTICAL is still laid out vertically here, only without
        // scrolling; the support class lays it out horizontally.
        return orientation == VERTICAL;
    }

    @Override
    public void onLayoutChildren(Recycler recycler, State state) {
        detachAndScrapAttachedViews(recycler);
        int count = state.getItemCount();
        int left = getPaddingLeft();
        int width = getWidth() - getPaddingLeft() - getPaddingRight();
        int columnWidth = width / spanCount;
        int[] bottoms = new int[spanCount];
        Rect insets = new Rect();
        // Every item is bound and laid out on each layout pass, and none is recycled, unlike the
        // support class.
        for (int position = 0; position < count; position++) {
            View child = recycler.getViewForPosition(position);
            addView(child);
            LayoutParams lp = (LayoutParams) child.getLayoutParams();
            int span = lp.fullSpan ? -1 : shortest(bottoms);
            int childWidth = lp.fullSpan ? width : columnWidth;

            calculateItemDecorationsForChild(child, insets);
            int horizontal = insets.left + insets.right + lp.leftMargin + lp.rightMargin;
            int vertical = insets.top + insets.bottom + lp.topMargin + lp.bottomMargin;
            child.measure(View.MeasureSpec.makeMeasureSpec(Math.max(0, childWidth - horizontal), View.MeasureSpec.EXACTLY),
                    getChildMeasureSpec(getHeight(), getHeightMode(), getPaddingTop() + getPaddingBottom() + vertical, lp.height, true));
            int height = getDecoratedMeasuredHeight(child) + lp.topMargin + lp.bottomMargin;

            int top = span < 0 ? bottoms[longest(bottoms)] : bottoms[span];
            int x = span < 0 ? left : left + span * columnWidth;
            lp.span = span;
            layoutDecoratedWithMargins(child, x, getPaddingTop() + top - scrollOffset, x + childWidth,
                    getPaddingTop() + top + height - scrollOffset);
            if (span < 0) {
                for (int i = 0; i < spanCount; i++) bottoms[i] = top + height;
            } else {
                bottoms[span] = top + height;
            }
        }
        contentHeight = bottoms[longest(bottoms)];

        int target = scrollOffset;
        if (pendingPosition >= 0 && pendingPosition < count) {
            View child = findViewByPosition(pendingPosition);
            if (child != null) target = scrollOffset + getDecoratedTop(child) - getPaddingTop()
                    - ((LayoutParams) child.getLayoutParams()).topMargin;
        }
        pendingPosition = -1;
        target = Math.max(0, Math.min(target, maxScroll()));
        offsetChildrenVertical(scrollOffset - target);
        scrollOffset = target;
    }

    @Override
    public int scrollVerticallyBy(int dy, Recycler recycler, State state) {
        int target = Math.max(0, Math.min(scrollOffset + dy, maxScroll()));
        int consumed = target - scrollOffset;
        offsetChildrenVertical(-consumed);
        scrollOffset = target;
        return consumed;
    }

    @Override
    public void scrollToPosition(int position) {
        pendingPosition = position;
        requestLayout();
    }

    @Override
    public int computeVerticalScrollOffset(State state) {
        return scrollOffset;
    }

    @Override
    public int computeVerticalScrollExtent(State state) {
        return visibleHeight();
    }

    @Override
    public int computeVerticalScrollRange(State state) {
        return contentHeight;
    }

    /**
     * For each column, the adapter position of the last item in it (a full-span item is in every column) that shows
     * at least in part; -1 for a column that shows none. Fills {@code into} when it is given.
     */
    public int[] findLastVisibleItemPositions(int[] into) {
        // A given array shorter than spanCount throws ArrayIndexOutOfBoundsException here, where
        // the support class throws IllegalArgumentException.
        int[] positions = into != null ? into : new int[spanCount];
        for (int i = 0; i < spanCount; i++) positions[i] = -1;
        int top = getPaddingTop();
        int bottom = getHeight() - getPaddingBottom();
        for (int i = 0; i < getChildCount(); i++) {
            View child = getChildAt(i);
            if (getDecoratedBottom(child) <= top || getDecoratedTop(child) >= bottom) continue;
            int position = getPosition(child);
            int span = ((LayoutParams) child.getLayoutParams()).span;
            for (int s = 0; s < spanCount; s++) {
                if ((span < 0 || span == s) && position > positions[s]) positions[s] = position;
            }
        }
        return positions;
    }

    private int visibleHeight() {
        return Math.max(0, getHeight() - getPaddingTop() - getPaddingBottom());
    }

    private int maxScroll() {
        return Math.max(0, contentHeight - visibleHeight());
    }

    private static int shortest(int[] bottoms) {
        int best = 0;
        for (int i = 1; i < bottoms.length; i++) if (bottoms[i] < bottoms[best]) best = i;
        return best;
    }

    private static int longest(int[] bottoms) {
        int best = 0;
        for (int i = 1; i < bottoms.length; i++) if (bottoms[i] > bottoms[best]) best = i;
        return best;
    }

    /** An item's place in the grid: {@link #setFullSpan(boolean)} makes it take the whole width. */
    public static class LayoutParams extends com.android.internal.widget.RecyclerView.LayoutParams {
        boolean fullSpan;
        /** The column the item was laid out in, -1 for the whole width. */
        int span;

        public LayoutParams(int width, int height) {
            super(width, height);
        }

        LayoutParams(Context c, AttributeSet attrs) {
            super(c, attrs);
        }

        LayoutParams(ViewGroup.MarginLayoutParams source) {
            super(source);
        }

        LayoutParams(ViewGroup.LayoutParams source) {
            super(source);
        }

        public void setFullSpan(boolean fullSpan) {
            this.fullSpan = fullSpan;
        }
    }
}
