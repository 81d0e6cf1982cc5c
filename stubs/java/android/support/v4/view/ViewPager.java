// Stand-in for the Android support library's ViewPager (not served here): the framework's internal ViewPager, plus addOnPageChangeListener for several listeners.
package android.support.v4.view;

import android.content.Context;
import android.util.AttributeSet;

import java.util.ArrayList;
import java.util.List;

public class ViewPager extends com.android.internal.widget.ViewPager {
    private final List<OnPageChangeListener> listeners = new ArrayList<>();
    private OnPageChangeListener setListener;

    public ViewPager(Context context) {
        super(context);
        super.setOnPageChangeListener(new Dispatcher());
    }

    public ViewPager(Context context, AttributeSet attrs) {
        super(context, attrs);
        super.setOnPageChangeListener(new Dispatcher());
    }

    /**
     * Unlike the support library's ViewPager, this stub has no removeOnPageChangeListener, so a
     * listener added here stays for the pager's life.
     */
    public void addOnPageChangeListener(OnPageChangeListener listener) {
        listeners.add(listener);
    }

    /** Replaces only the listener set this way; those added with addOnPageChangeListener stay. */
    @Override
    public void setOnPageChangeListener(OnPageChangeListener listener) {
        setListener = listener;
    }

    private List<OnPageChangeListener> all() {
        List<OnPageChangeListener> all = new ArrayList<>(listeners);
        if (setListener != null) all.add(0, setListener);
        return all;
    }

    private class Dispatcher implements OnPageChangeListener {
        @Override
        public void onPageScrolled(int position, float positionOffset, int positionOffsetPixels) {
            for (OnPageChangeListener l : all()) l.onPageScrolled(position, positionOffset, positionOffsetPixels);
        }

        @Override
        public void onPageSelected(int position) {
            for (OnPageChangeListener l : all()) l.onPageSelected(position);
        }

        @Override
        public void onPageScrollStateChanged(int state) {
            for (OnPageChangeListener l : all()) l.onPageScrollStateChanged(state);
        }
    }
}
