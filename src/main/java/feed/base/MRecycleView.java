/*
 * Combines a swipe-to-refresh container with a two-column staggered RecyclerView that asks a
 * listener for more data when scrolling nears the end. A pull calls onRefresh and a near-end
 * scroll calls onLoadMore; both set one shared isLoading flag, so neither fires while the other is
 * pending. Only setRefreshing(false) clears that flag and removes the adapter's loading row, so
 * the listener must call it when either load finishes.
 */
package feed.base;

import android.annotation.SuppressLint;
import android.content.Context;
import android.content.res.TypedArray;
import android.support.v4.widget.SwipeRefreshLayout;
import android.support.v7.widget.RecyclerView;
import android.support.v7.widget.StaggeredGridLayoutManager;
import android.util.AttributeSet;
import android.util.TypedValue;
import android.view.LayoutInflater;

import net.fredericosilva.andlog.AndLog;
import net.midalor.hubit.R;

public class MRecycleView extends SwipeRefreshLayout {
  /**
   * 是否在加载数据
   */
  private boolean isLoading;


  private RecyclerView mListView;

  private OnMListViewListener callback;

  // 当倒数第N个时开始加载数据
  private int autoLoadTrigger = 0;
  /**
   * Set by enableAutoLoad and cleared by removeAutoLoad, which leaves the scroll listener attached
   * but makes it skip load-more calls.
   */
  private boolean isAutoLoadingActive;

  StaggeredGridLayoutManager layoutManager;
  /**
   * Running sum of every vertical scroll delta since the listener was set, passed to
   * onScrollFromTop.
   */
  int scrolledY;

  public MRecycleView(Context context) {
    super(context);
    init(null);
  }

  public MRecycleView(Context context, AttributeSet attrs) {
    super(context, attrs);
    init(attrs);
  }

  @SuppressLint("ResourceAsColor")
  private void init(AttributeSet attrs) {
    LayoutInflater mInflater = (LayoutInflater) getContext().getSystemService(

        Context.LAYOUT_INFLATER_SERVICE);

    // The spinner travels from 0 to 24dp below the top; at density 2.0 that end offset is 48
    // pixels.
    setProgressViewOffset(false, 0, (int) TypedValue
        .applyDimension(TypedValue.COMPLEX_UNIT_DIP, 24, getResources()
            .getDisplayMetrics()));

    // mListView is still null here, so the list is inflated without a parent and attached by
    // addView below.
    mListView = (RecyclerView) mInflater.inflate(R.layout.base_recycler_view, this
        .mListView, false);

    layoutManager = new StaggeredGridLayoutManager(2, StaggeredGridLayoutManager.VERTICAL);

    mListView.setLayoutManager(layoutManager);

    addView(mListView);

    setOnRefreshListener(new OnRefreshListener() {

      @Override public void onRefresh() {
        try {
          onRefreshCallback();
        } catch (Exception e) {
          e.printStackTrace();
        }
      }
    });
    setProgressBackgroundColor(R.color.primary);

    // Runs after the list and layout manager exist because the scroll listener it installs uses
    // both; auto-load starts active with a trigger of 2.
    enableAutoLoad(2);

    if (attrs != null) {
      int[] attribute = new int[]{

          android.R.attr.dividerHeight
      };

      TypedArray array = getContext().obtainStyledAttributes(attrs, attribute);
      array.recycle();

    }

  }

  /**
   * With no listener set this throws, and the refresh listener above catches and prints it.
   */
  private void onRefreshCallback() throws Exception {
    if (callback == null) {
      throw new Exception(
          "callback not defined:  call  setOnMListViewListener() on MListView ");
    }

    if (!isLoading) {
      callback.onRefresh();
      isLoading = true;
    }

  }

  private void onLoadMoreCallback() throws Exception {
    if (callback == null) {
      throw new Exception(
          "callback not defined:  call  setOnMListViewListener() on MListView ");
    }
    if (!isLoading) {
      callback.onLoadMore();
      isLoading = true;
      // The loading row is added only on this path, not on refresh.
      getAdapter().addLoadmore();
    }

  }

  @Override public void setRefreshing(boolean refreshing) {
    super.setRefreshing(refreshing);
    // Clearing the spinner ends any load: it resets isLoading and removes the loading row, logging
    // instead of failing when the adapter is another type.
    if (!refreshing) {
      isLoading = false;
      try {
        getAdapter().removeLoadmore();
      } catch (ClassCastException e) {
        AndLog.e("adapter is not MRecyclerViewAdapter");
      }
    }
  }

  public RecyclerView getListView() {
    return mListView;
  }

  public void setAutoLoadTrigger(int autoLoadTrigger) {
    this.autoLoadTrigger = autoLoadTrigger;
  }

  public void setOnMListViewListener(OnMListViewListener l) {

    callback = l;

  }


  public void setAdapter(RecyclerView.Adapter adapter) {
    mListView.setAdapter(adapter);

  }

  public MRecyclerViewAdapter getAdapter() {
    return ((MRecyclerViewAdapter) mListView.getAdapter());

  }

  public interface OnMListViewListener {

    void onRefresh();

    void onLoadMore();

    void onScrollFromTop(int top);

  }

  public void enableAutoLoad(int autoLoadTrigger) {
    this.autoLoadTrigger = autoLoadTrigger;

    mListView.setOnScrollListener(new RecyclerView.OnScrollListener() {
      @Override public void onScrolled(RecyclerView recyclerView, int dx, int dy) {
        super.onScrolled(recyclerView, dx, dy);
        // compute last visible item position

        int[] lastVisiblePos;
        lastVisiblePos = layoutManager.findLastVisibleItemPositions(null);

        // Worked: with 10 items and a trigger of 2, any span whose last visible position is 7 or
        // more (10 - 1 - 2) asks for more. With two spans the array has two entries, and a second
        // request is dropped because the first set isLoading.
        if (mListView.getAdapter().getItemCount() != 0) {

          for (int pos : lastVisiblePos) {
            if (pos >= mListView.getAdapter().getItemCount() - 1 - autoLoadTrigger) {
              try {
                if (isAutoLoadingActive) {
                  onLoadMoreCallback();
                }
              } catch (Exception e) {
                e.printStackTrace();
              }
            }
          }

        }

        // compute total scroll distance
        scrolledY += dy;
        if (callback != null) {
          callback.onScrollFromTop(scrolledY);
        }
      }

    });
    isAutoLoadingActive = true;
  }

  public void removeAutoLoad() {
    isAutoLoadingActive = false;
  }

  public void scrollToPosition(int position) {
    layoutManager.scrollToPosition(position);
  }

}
