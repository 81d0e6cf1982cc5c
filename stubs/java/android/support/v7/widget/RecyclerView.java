// Stand-in for the Android support library's v7 RecyclerView (not served here): the framework's internal RecyclerView under the support name, with scroll listeners and item decorations that see the support type.
package android.support.v7.widget;

import android.content.Context;
import android.graphics.Canvas;
import android.util.AttributeSet;

/**
 * Adapter, ViewHolder, LayoutManager, LayoutParams and State are the internal RecyclerView's, reached through this
 * class. OnScrollListener and ItemDecoration are declared here because their callbacks take the RecyclerView itself,
 * which the app's overrides name by the support type; each is handed on to the internal one.
 */
public class RecyclerView extends com.android.internal.widget.RecyclerView {
    public RecyclerView(Context context) {
        super(context);
    }

    public RecyclerView(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    public RecyclerView(Context context, AttributeSet attrs, int defStyle) {
        super(context, attrs, defStyle);
    }

    /** Replaces the listener set before through this method. */
    public void setOnScrollListener(final OnScrollListener listener) {
        // Only onScrolled is passed on; the support class also reports scroll state changes.
        super.setOnScrollListener(new com.android.internal.widget.RecyclerView.OnScrollListener() {
            @Override
            public void onScrolled(com.android.internal.widget.RecyclerView recyclerView, int dx, int dy) {
                listener.onScrolled((RecyclerView) recyclerView, dx, dy);
            }
        });
    }

    public void addItemDecoration(final ItemDecoration decoration) {
        // Only onDrawOver is passed on; the support class also calls onDraw and getItemOffsets.
        super.addItemDecoration(new com.android.internal.widget.RecyclerView.ItemDecoration() {
            @Override
            public void onDrawOver(Canvas c, com.android.internal.widget.RecyclerView parent, State state) {
                decoration.onDrawOver(c, (RecyclerView) parent, state);
            }
        });
    }

    /** Told of each scroll of the list by (dx, dy) pixels. */
    public abstract static class OnScrollListener {
        public void onScrolled(RecyclerView recyclerView, int dx, int dy) {
        }
    }

    /** Draws over the items after they are drawn: nothing unless overridden. */
    public abstract static class ItemDecoration {
        public void onDrawOver(Canvas c, RecyclerView parent, State state) {
        }
    }
}
