// Stand-in for Chris Banes' Android-PullToRefresh PullToRefreshBase (not served here): a small own layout that wraps a view and turns a pull past either end of it into a refresh.
package com.handmark.pulltorefresh.library;

import android.content.Context;
import android.util.AttributeSet;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewConfiguration;
import android.widget.FrameLayout;

/**
 * Wraps the view that {@link #createRefreshableView} makes, filling the layout. A drag along the pull direction that
 * starts while the wrapped view is at its start (or end), and goes farther than the trigger distance, makes the
 * layout refreshing and calls {@link OnRefreshListener2#onPullDownToRefresh} (or {@link OnRefreshListener2#onPullUpToRefresh}),
 * as the {@link Mode} allows (BOTH at first). While dragging the wrapped view follows the finger by half the distance.
 * It stays refreshing, and takes no other pull, until {@link #onRefreshComplete()}.
 */
public abstract class PullToRefreshBase<T extends View> extends FrameLayout {
    private static final int TRIGGER_DP = 64;

    /**
     * The library also has MANUAL_REFRESH_ONLY.
     */
    public enum Mode {
        DISABLED, PULL_FROM_START, PULL_FROM_END, BOTH
    }

    public interface OnRefreshListener2<V extends View> {
        void onPullDownToRefresh(PullToRefreshBase<V> refreshView);

        void onPullUpToRefresh(PullToRefreshBase<V> refreshView);
    }

    private final T refreshableView;
    /**
     * BOTH at first here; the library's default mode is PULL_FROM_START.
     */
    private Mode mode = Mode.BOTH;
    private OnRefreshListener2<T> listener;
    private boolean refreshing;
    private final int touchSlop;
    private final float triggerDistance;
    private float downPosition;
    /** The end being pulled, once a drag has started: PULL_FROM_START or PULL_FROM_END. */
    private Mode pulling;

    public PullToRefreshBase(Context context, AttributeSet attrs) {
        super(context, attrs);
        touchSlop = ViewConfiguration.get(context).getScaledTouchSlop();
        triggerDistance = TRIGGER_DP * getResources().getDisplayMetrics().density;
        refreshableView = createRefreshableView(context, attrs);
        addView(refreshableView, new LayoutParams(LayoutParams.MATCH_PARENT, LayoutParams.MATCH_PARENT));
    }

    /** Makes the wrapped view. */
    protected abstract T createRefreshableView(Context context, AttributeSet attrs);

    /** Whether the wrapped view shows its start, so that a pull from the start may begin. */
    protected abstract boolean isReadyForPullStart();

    /** Whether the wrapped view shows its end, so that a pull from the end may begin. */
    protected abstract boolean isReadyForPullEnd();

    /** Whether the pull goes along the x axis (start = left) rather than the y axis (start = top). */
    protected abstract boolean isPullHorizontal();

    public final T getRefreshableView() {
        return refreshableView;
    }

    public void setMode(Mode mode) {
        this.mode = mode;
    }

    public void setOnRefreshListener(OnRefreshListener2<T> listener) {
        this.listener = listener;
    }

    /** Ends the refresh: the next pull may start one again. */
    public void onRefreshComplete() {
        refreshing = false;
    }

    private float position(MotionEvent ev) {
        return isPullHorizontal() ? ev.getX() : ev.getY();
    }

    /** The end a drag by {@code distance} (positive towards the end of the axis) would pull, or null. */
    private Mode pullFor(float distance) {
        if (refreshing || !isEnabled()) return null;
        if (distance > touchSlop && (mode == Mode.PULL_FROM_START || mode == Mode.BOTH) && isReadyForPullStart()) {
            return Mode.PULL_FROM_START;
        }
        if (distance < -touchSlop && (mode == Mode.PULL_FROM_END || mode == Mode.BOTH) && isReadyForPullEnd()) {
            return Mode.PULL_FROM_END;
        }
        return null;
    }

    @Override
    public boolean onInterceptTouchEvent(MotionEvent ev) {
        switch (ev.getActionMasked()) {
            case MotionEvent.ACTION_DOWN:
                downPosition = position(ev);
                pulling = null;
                break;
            case MotionEvent.ACTION_MOVE:
                if (pulling == null) pulling = pullFor(position(ev) - downPosition);
                break;
            case MotionEvent.ACTION_UP:
            case MotionEvent.ACTION_CANCEL:
                pulling = null;
                break;
        }
        return pulling != null;
    }

    @Override
    public boolean onTouchEvent(MotionEvent ev) {
        float distance = position(ev) - downPosition;
        switch (ev.getActionMasked()) {
            case MotionEvent.ACTION_DOWN:
                downPosition = position(ev);
                pulling = null;
                return true;
            case MotionEvent.ACTION_MOVE:
                if (pulling == null) pulling = pullFor(distance);
                if (pulling != null) follow(distance);
                return true;
            case MotionEvent.ACTION_UP:
                if (pulling == Mode.PULL_FROM_START && distance > triggerDistance) {
                    refresh(true);
                } else if (pulling == Mode.PULL_FROM_END && -distance > triggerDistance) {
                    refresh(false);
                }
                release();
                return true;
            case MotionEvent.ACTION_CANCEL:
                release();
                return true;
        }
        return false;
    }

    private void follow(float distance) {
        if (pulling == Mode.PULL_FROM_START) distance = Math.max(0, distance);
        else distance = Math.min(0, distance);
        if (isPullHorizontal()) refreshableView.setTranslationX(distance / 2);
        else refreshableView.setTranslationY(distance / 2);
    }

    private void release() {
        pulling = null;
        refreshableView.setTranslationX(0);
        refreshableView.setTranslationY(0);
    }

    private void refresh(boolean fromStart) {
        // No loading header or footer shows while refreshing, unlike the library.
        refreshing = true;
        if (listener == null) return;
        if (fromStart) listener.onPullDownToRefresh(this);
        else listener.onPullUpToRefresh(this);
    }
}
