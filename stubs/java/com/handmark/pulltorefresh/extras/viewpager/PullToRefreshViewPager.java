// Stand-in for Chris Banes' Android-PullToRefresh PullToRefreshViewPager (not served here): a support ViewPager that refreshes when pulled past its first page and loads more when pulled past its last.
package com.handmark.pulltorefresh.extras.viewpager;

import android.content.Context;
import android.support.v4.view.ViewPager;
import android.util.AttributeSet;

import com.handmark.pulltorefresh.library.PullToRefreshBase;

/**
 * Dragging right on the first page pulls from the start (onPullDownToRefresh), dragging left on the last page pulls
 * from the end (onPullUpToRefresh). The wrapped pager gets an id of its own, which fragment pages need.
 */
public class PullToRefreshViewPager extends PullToRefreshBase<ViewPager> {
    public PullToRefreshViewPager(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    @Override
    protected ViewPager createRefreshableView(Context context, AttributeSet attrs) {
        ViewPager pager = new ViewPager(context);
        pager.setId(generateViewId());
        return pager;
    }

    @Override
    protected boolean isReadyForPullStart() {
        return getRefreshableView().getCurrentItem() == 0;
    }

    @Override
    protected boolean isReadyForPullEnd() {
        ViewPager pager = getRefreshableView();
        return pager.getAdapter() != null && pager.getCurrentItem() == pager.getAdapter().getCount() - 1;
    }

    @Override
    protected boolean isPullHorizontal() {
        return true;
    }
}
