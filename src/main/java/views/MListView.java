/*
 * Pull-to-refresh list that wraps an inflated ListView and reports refresh, load-more and
 * top-scroll events to one OnMListViewListener. A swipe calls onRefresh and nearing the list end
 * calls onLoadMore, each only while isLoading is false; both then set isLoading, and load-more
 * also shows a footer spinner. The host must call setRefreshing(false) when a load finishes, which
 * clears isLoading and removes the footer; until then no further refresh or load-more callbacks
 * fire.
 */
package views;

import android.annotation.SuppressLint;
import android.content.Context;
import android.content.res.TypedArray;
import android.support.v4.widget.SwipeRefreshLayout;
import android.util.AttributeSet;
import android.util.TypedValue;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.AbsListView;
import android.widget.ListAdapter;
import android.widget.ListView;
import android.widget.RelativeLayout;

import com.handmark.pulltorefresh.library.R;

public class MListView extends SwipeRefreshLayout {

    private ListView mListView;
    private OnMListViewListener callback;

    private RelativeLayout footer_loading;
    private boolean isAutoLoadingActive;
    private boolean isLoading;
    /**
     * Number of items before the last one at which auto-load fires; 0 means it fires only once the
     * last item is visible.
     */
    private int autoLoadTrigger = 0;

    public MListView(Context context, AttributeSet attrs) {
        super(context, attrs);
        init(attrs);
    }

    public MListView(Context context) {
        super(context);
        init(null);
    }

    @SuppressLint("ResourceAsColor")
    private void init(AttributeSet attrs){
        LayoutInflater mInflater = (LayoutInflater) getContext().getSystemService(Context.LAYOUT_INFLATER_SERVICE);

        // Sets the spinner's end position to 24dp from the top, converted to pixels for the
        // current screen density.
        setProgressViewOffset(false, 0, (int) TypedValue
                .applyDimension(TypedValue.COMPLEX_UNIT_DIP, 24, getResources()
                        .getDisplayMetrics()));

        mListView = (ListView) mInflater.inflate(R.layout.listview, mListView, false);

        // An empty header view is added, and autoload compares the item count against
        // getHeaderViewsCount so that no load is requested while only headers are present.
        View fakeheader = new View(getContext());
        fakeheader.setId(7613562);
        mListView.addHeaderView(fakeheader);

        addView(mListView);

        footer_loading = (RelativeLayout) mInflater.inflate(R.layout.footer_loading, mListView, false);

        setOnRefreshListener(new SwipeRefreshLayout.OnRefreshListener() {
            @Override
            public void onRefresh() {
                try {
                    // A missing listener makes this throw; the exception is caught and printed,
                    // not propagated.
                    onRefreshCallback();
                } catch (Exception e) {
                    e.printStackTrace();
                }
            }
        });
        setProgressBackgroundColor(R.color.material_orange);
        enableAutoLoad(2);
        // apply the dividerHeight given in the xml attributes to the inner list
        if (attrs != null) {
            int[] attribute = new int[] { android.R.attr.dividerHeight };
            TypedArray array = getContext().obtainStyledAttributes(attrs, attribute);
            mListView.setDividerHeight(array.getDimensionPixelSize(0, mListView.getDividerHeight()));
            array.recycle();
        }
        addScrollListener();
    }

    private void onRefreshCallback() throws Exception {
        if (callback == null) {
            throw new Exception("callback not defined:  call  setOnMListViewListener() on MListView ");
        } else if(!isLoading) {
            callback.onRefresh();
            isLoading = true;
        }
    }

    private void onLoadMoreCallback() throws Exception {

        if (callback == null) {
            throw new Exception("callback not defined:  call  setOnMListViewListener() on MListView ");
        } else if(!isLoading) {
            callback.onLoadMore();
            isLoading = true;
            mListView.addFooterView(footer_loading);
        }
    }

    @Override
    public void setRefreshing(boolean refreshing) {
        super.setRefreshing(refreshing);
        if(!refreshing) {
            isLoading = false;
            mListView.removeFooterView(footer_loading);
        }
    }


    private void addScrollListener()
    {
        mListView.setOnScrollListener(new AbsListView.OnScrollListener() {

            public void onScrollStateChanged(AbsListView view, int state) {}

            public void onScroll(AbsListView view, int firstVisibleItem, int visibleItemCount, int totalItemCount) {
                // load more items when the end of the list is near
                autoload(view, firstVisibleItem, visibleItemCount, totalItemCount);
                // report the scroll offset while the first item is visible
                if(callback != null && view != null && view.getChildAt(0) != null  && firstVisibleItem == 0) {
                    // Reports how far the first row has scrolled above the top, as a positive
                    // pixel count (its negated top); it is sent only while position 0 is the first
                    // visible one.
                    callback.onScrollFromTop( -view.getChildAt(0).getTop());
                }
            }
        });
    }

    private void autoload(AbsListView view, final int firstVisibleItem,
                          final int visibleItemCount, final int totalItemCount)

    {
        // Counts include the header, so with 1 header, 10 items and a trigger of 2 the count is
        // 11, and loading starts once the last visible position reaches 8. onScroll fires
        // repeatedly, so isLoading is what stops this from requesting more than once.
        if (isAutoLoadingActive && mListView.getCount() > mListView.getHeaderViewsCount())
        {
            if (mListView.getLastVisiblePosition() >= mListView.getCount() - 1 - this.autoLoadTrigger)
            {
                try {
                    onLoadMoreCallback();
                } catch (Exception e) {
                    e.printStackTrace();
                }
            }

        }
    }

    public ListView getListView() {
        return mListView;
    }

    public void setAutoLoadTrigger(int n){
        this.autoLoadTrigger = n;
    }

    public void setOnMListViewListener(OnMListViewListener listener){
        callback = listener;
    }

    public void setAdapter(ListAdapter adapter) {
        mListView.setAdapter(adapter);
    }

    public void enableAutoLoad(int n) {
        // Sets the trigger and turns auto-load on; init calls this with 2, so auto-load is active
        // by default.
        this.autoLoadTrigger = n;
        this.isAutoLoadingActive = true;
    }

    /** Disables automatic loading of more items. */
    public void removeAutoLoad() {
        this.isAutoLoadingActive = false;
    }

    public interface OnMListViewListener {
        public void onRefresh();
        public void onLoadMore() ;
        public void onScrollFromTop(int move);
    }
}
