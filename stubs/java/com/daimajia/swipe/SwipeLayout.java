// Stand-in for daimajia's AndroidSwipeLayout SwipeLayout (not served here): a small own FrameLayout whose top child slides sideways to show the action views under it.
package com.daimajia.swipe;

import android.content.Context;
import android.util.AttributeSet;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewConfiguration;
import android.widget.FrameLayout;

import java.util.EnumMap;
import java.util.Map;

/**
 * The surface is the last child that is not a drag view. A view added with {@link #addDrag} for {@link DragEdge#Left}
 * sits at the left edge and shows when the surface is swiped right; one for {@link DragEdge#Right} sits at the right
 * edge and shows when it is swiped left. On release the surface opens fully if it was dragged past half of the view's
 * width, else it closes. A drag view is visible only while the surface is moved its way.
 */
public class SwipeLayout extends FrameLayout {
    /**
     * Only Left and Right; the library also has Top and Bottom.
     */
    public enum DragEdge {
        Left, Right
    }

    private final Map<DragEdge, View> dragViews = new EnumMap<>(DragEdge.class);
    private boolean swipeEnabled = true;
    private final int touchSlop;
    private float downX;
    private float downY;
    private float downOffset;
    private boolean dragging;
    /** The surface's shift to the right (negative: to the left). */
    private float offset;

    public SwipeLayout(Context context, AttributeSet attrs) {
        super(context, attrs);
        touchSlop = ViewConfiguration.get(context).getScaledTouchSlop();
    }

    public void addDrag(DragEdge edge, View child) {
        dragViews.put(edge, child);
        requestLayout();
        setOffset(offset);
    }

    /** When disabled the surface closes and no swipe moves it. */
    public void setSwipeEnabled(boolean enabled) {
        swipeEnabled = enabled;
        if (!enabled) setOffset(0);
    }

    private View surface() {
        for (int i = getChildCount() - 1; i >= 0; i--) {
            View child = getChildAt(i);
            if (!dragViews.containsValue(child)) return child;
        }
        return null;
    }

    private int width(DragEdge edge) {
        View view = dragViews.get(edge);
        return view == null ? 0 : view.getMeasuredWidth();
    }

    private void setOffset(float value) {
        offset = Math.max(-width(DragEdge.Right), Math.min(width(DragEdge.Left), value));
        View surface = surface();
        if (surface != null) surface.setTranslationX(offset);
        View left = dragViews.get(DragEdge.Left);
        if (left != null) left.setVisibility(offset > 0 ? VISIBLE : INVISIBLE);
        View right = dragViews.get(DragEdge.Right);
        if (right != null) right.setVisibility(offset < 0 ? VISIBLE : INVISIBLE);
    }

    @Override
    protected void onLayout(boolean changed, int l, int t, int r, int b) {
        super.onLayout(changed, l, t, r, b);
        View left = dragViews.get(DragEdge.Left);
        if (left != null) {
            left.layout(getPaddingLeft(), left.getTop(), getPaddingLeft() + left.getMeasuredWidth(), left.getBottom());
        }
        View right = dragViews.get(DragEdge.Right);
        if (right != null) {
            int end = r - l - getPaddingRight();
            right.layout(end - right.getMeasuredWidth(), right.getTop(), end, right.getBottom());
        }
        setOffset(offset);
    }

    @Override
    public boolean onInterceptTouchEvent(MotionEvent ev) {
        switch (ev.getActionMasked()) {
            case MotionEvent.ACTION_DOWN:
                downX = ev.getX();
                downY = ev.getY();
                downOffset = offset;
                dragging = false;
                break;
            case MotionEvent.ACTION_MOVE:
                startDrag(ev);
                break;
            case MotionEvent.ACTION_UP:
            case MotionEvent.ACTION_CANCEL:
                dragging = false;
                break;
        }
        return dragging;
    }

    private void startDrag(MotionEvent ev) {
        float dx = ev.getX() - downX;
        if (!dragging && swipeEnabled && Math.abs(dx) > touchSlop && Math.abs(dx) > Math.abs(ev.getY() - downY)) {
            dragging = true;
            getParent().requestDisallowInterceptTouchEvent(true);
        }
    }

    @Override
    public boolean onTouchEvent(MotionEvent ev) {
        switch (ev.getActionMasked()) {
            case MotionEvent.ACTION_DOWN:
                downX = ev.getX();
                downY = ev.getY();
                downOffset = offset;
                dragging = false;
                return true;
            case MotionEvent.ACTION_MOVE:
                startDrag(ev);
                if (dragging) setOffset(downOffset + ev.getX() - downX);
                return true;
            case MotionEvent.ACTION_UP:
            case MotionEvent.ACTION_CANCEL:
                // Only the released position decides here; the library also opens or closes on
                // fling velocity.
                if (dragging) {
                    if (offset > 0) setOffset(offset > width(DragEdge.Left) / 2f ? width(DragEdge.Left) : 0);
                    else setOffset(-offset > width(DragEdge.Right) / 2f ? -width(DragEdge.Right) : 0);
                }
                dragging = false;
                return true;
        }
        return false;
    }
}
