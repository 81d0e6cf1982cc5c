/*
 * Swipe-to-refresh container with grey styling that forwards each pull gesture to the single
 * listener set through setCallback.
 */
package views;

import android.content.Context;
import android.support.v4.widget.SwipeRefreshLayout;
import android.util.AttributeSet;
import android.util.TypedValue;
import android.view.LayoutInflater;

import net.midalor.hubit.R;

public class MySwipeRefreshLayout extends SwipeRefreshLayout {

    /**
     * Must be set before the first swipe; if it is null, the call throws a NullPointerException
     * that the catch only prints.
     */
    private OnMListViewListener callback;

    public MySwipeRefreshLayout(Context context, AttributeSet attrs) {
        super(context, attrs);
        init();
    }

    public MySwipeRefreshLayout(Context context) {
        super(context);
        init();
    }

    public void setCallback(OnMListViewListener callback) {
        this.callback = callback;
    }

    private void init(){
        LayoutInflater mInflater = (LayoutInflater) getContext().getSystemService(Context.LAYOUT_INFLATER_SERVICE);

        // Sets the spinner's end position to 24dp from the top, converted to pixels for the screen
        // density.
        setProgressViewOffset(false, 0, (int) TypedValue
                .applyDimension(TypedValue.COMPLEX_UNIT_DIP, 24, getResources()
                        .getDisplayMetrics()));
        setColorSchemeResources(R.color.grey_700);
        setOnRefreshListener(new SwipeRefreshLayout.OnRefreshListener() {
            @Override
            public void onRefresh() {
                try {
                    // Any exception from the listener is caught here and printed rather than
                    // propagated.
                    callback.onRefresh();
                } catch (Exception e) {
                    e.printStackTrace();
                }
            }
        });
        setProgressBackgroundColor(R.color.grey_50);
    }

    public interface OnMListViewListener {
        public void onRefresh();
    }
}
