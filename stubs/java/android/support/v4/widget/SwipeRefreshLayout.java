// Stand-in for the Android support library's v4 SwipeRefreshLayout (not served here): a small own layout that hosts one child and turns a pull down from its top into a refresh.
package android.support.v4.widget;

import android.content.Context;
import android.graphics.Canvas;
import android.graphics.Paint;
import android.graphics.RectF;
import android.util.AttributeSet;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewConfiguration;
import android.view.ViewGroup;

/**
 * The child fills the layout. A drag down that starts while the child can't scroll up any further, and that goes
 * farther than the trigger distance, sets the layout refreshing and calls the {@link OnRefreshListener}. While it is
 * refreshing a round spinner (the progress background colour, an arc in the first colour of the scheme) shows at the
 * top; {@link #setRefreshing(boolean)} with false hides it.
 */
public class SwipeRefreshLayout extends ViewGroup {
    /**
     * The library needs twice this (its drag rate is a half) plus the touch slop. Here 64 dp from
     * the down point is enough, e.g. 128 px at density 2.
     */
    private static final int TRIGGER_DP = 64;
    private static final int SPINNER_DP = 40;

    private OnRefreshListener listener;
    private boolean refreshing;
    private final int touchSlop;
    private final float density;
    private float downY;
    private boolean dragging;
    private int spinnerEnd;
    private int spinnerColor = 0xFF000000;
    private int spinnerBackground = 0xFFFAFAFA;
    private final Paint paint = new Paint(Paint.ANTI_ALIAS_FLAG);

    public SwipeRefreshLayout(Context context) {
        this(context, null);
    }

    public SwipeRefreshLayout(Context context, AttributeSet attrs) {
        super(context, attrs);
        touchSlop = ViewConfiguration.get(context).getScaledTouchSlop();
        density = getResources().getDisplayMetrics().density;
        spinnerEnd = (int) (TRIGGER_DP * density);
        setWillNotDraw(false);
    }

    public interface OnRefreshListener {
        void onRefresh();
    }

    public void setOnRefreshListener(OnRefreshListener listener) {
        this.listener = listener;
    }

    public boolean isRefreshing() {
        return refreshing;
    }

    /** Shows or hides the spinner; the listener is not called. */
    public void setRefreshing(boolean refreshing) {
        this.refreshing = refreshing;
        invalidate();
    }

    /** Where the spinner rests while refreshing: its top {@code end} pixels below the top of the layout. */
    public void setProgressViewOffset(boolean scale, int start, int end) {
        // The scale and start values are ignored, and the spinner does not follow the finger,
        // unlike the library.
        spinnerEnd = end;
        invalidate();
    }

    /** The spinner's arc takes the first colour. */
    public void setColorSchemeResources(int... colorResIds) {
        if (colorResIds.length > 0) spinnerColor = getResources().getColor(colorResIds[0], getContext().getTheme());
        invalidate();
    }

    public void setProgressBackgroundColor(int colorResId) {
        spinnerBackground = getResources().getColor(colorResId, getContext().getTheme());
        invalidate();
    }

    private View target() {
        return getChildCount() > 0 ? getChildAt(0) : null;
    }

    @Override
    protected void onMeasure(int widthMeasureSpec, int heightMeasureSpec) {
        int width = getDefaultSize(getSuggestedMinimumWidth(), widthMeasureSpec);
        int height = getDefaultSize(getSuggestedMinimumHeight(), heightMeasureSpec);
        setMeasuredDimension(width, height);
        View child = target();
        if (child != null) {
            child.measure(
                    MeasureSpec.makeMeasureSpec(Math.max(0, width - getPaddingLeft() - getPaddingRight()), MeasureSpec.EXACTLY),
                    MeasureSpec.makeMeasureSpec(Math.max(0, height - getPaddingTop() - getPaddingBottom()), MeasureSpec.EXACTLY));
        }
    }

    @Override
    protected void onLayout(boolean changed, int l, int t, int r, int b) {
        View child = target();
        if (child != null) {
            child.layout(getPaddingLeft(), getPaddingTop(), r - l - getPaddingRight(), b - t - getPaddingBottom());
        }
    }

    @Override
    protected LayoutParams generateDefaultLayoutParams() {
        return new LayoutParams(LayoutParams.MATCH_PARENT, LayoutParams.MATCH_PARENT);
    }

    private boolean canPull() {
        View child = target();
        return isEnabled() && !refreshing && child != null && !child.canScrollVertically(-1);
    }

    @Override
    public boolean onInterceptTouchEvent(MotionEvent ev) {
        switch (ev.getActionMasked()) {
            case MotionEvent.ACTION_DOWN:
                downY = ev.getY();
                dragging = false;
                break;
            case MotionEvent.ACTION_MOVE:
                if (!dragging && canPull() && ev.getY() - downY > touchSlop) dragging = true;
                break;
            case MotionEvent.ACTION_UP:
            case MotionEvent.ACTION_CANCEL:
                dragging = false;
                break;
        }
        return dragging;
    }

    @Override
    public boolean onTouchEvent(MotionEvent ev) {
        switch (ev.getActionMasked()) {
            case MotionEvent.ACTION_DOWN:
                downY = ev.getY();
                dragging = false;
                return true;
            case MotionEvent.ACTION_MOVE:
                if (!dragging && canPull() && ev.getY() - downY > touchSlop) dragging = true;
                return true;
            case MotionEvent.ACTION_UP:
                if (dragging && canPull() && ev.getY() - downY > TRIGGER_DP * density) {
                    refreshing = true;
                    invalidate();
                    // The listener runs at once on the lift; the library calls it only after the
                    // spinner's move-in animation.
                    if (listener != null) listener.onRefresh();
                }
                dragging = false;
                return true;
            case MotionEvent.ACTION_CANCEL:
                dragging = false;
                return true;
        }
        return false;
    }

    @Override
    protected void dispatchDraw(Canvas canvas) {
        super.dispatchDraw(canvas);
        if (!refreshing) return;
        float size = SPINNER_DP * density;
        float left = (getWidth() - size) / 2f;
        RectF circle = new RectF(left, spinnerEnd, left + size, spinnerEnd + size);
        paint.setStyle(Paint.Style.FILL);
        paint.setColor(spinnerBackground);
        canvas.drawOval(circle, paint);
        float inset = size / 4f;
        circle.inset(inset, inset);
        paint.setStyle(Paint.Style.STROKE);
        paint.setStrokeWidth(3 * density);
        paint.setColor(spinnerColor);
        canvas.drawArc(circle, -90, 270, false, paint);
    }
}
