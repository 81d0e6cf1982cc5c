/*
 * Connects a fragment to its layout through ButterKnife: bind looks up four views by id and stores
 * them in the fragment's fields, and attaches a click handler to the QR-code view that calls
 * startQRCODE. unbind clears those four fields but leaves the click listener in place.
 */
package readlist;

import android.support.v7.widget.Toolbar;
import android.view.View;
import android.widget.ProgressBar;

import butterknife.ButterKnife;
import butterknife.internal.DebouncingOnClickListener;

import com.handmark.pulltorefresh.library.R;

import views.MySwipeRefreshLayout;

import widgets.HeaderRecyclerGridView;

public class ReadListCategoriesHubitFragment$$ViewBinder<T extends ReadListCategoriesHubitFragment> implements ButterKnife.ViewBinder<T> {
  @Override public void bind(final ButterKnife.Finder finder, final T target, Object source) {
    View view;
    // findRequiredView throws when the id is absent from the source, and the quoted description is
    // used in that error message, so a layout lacking any of these ids fails at bind time.
    view = finder.findRequiredView(source, R.id.progressBar1, "field 'progressbar'");
    target.progressbar = finder.castView(view, R.id.progressBar1, "field 'progressbar'");
    view = finder.findRequiredView(source, R.id.recycler_view, "field 'recyclerView'");
    target.recyclerView = finder.castView(view, R.id.recycler_view, "field 'recyclerView'");
    view = finder.findRequiredView(source, R.id.pull_to_refresh, "field 'refreshLayout'");
    target.refreshLayout = finder.castView(view, R.id.pull_to_refresh, "field 'refreshLayout'");
    view = finder.findRequiredView(source, R.id.main_toolbar, "field 'toolbar'");
    target.toolbar = finder.castView(view, R.id.main_toolbar, "field 'toolbar'");
    view = finder.findRequiredView(source, R.id.qrcode, "method 'startQRCODE'");
    // The debouncing listener drops repeat taps that arrive before the previous click has been
    // handled, so startQRCODE is not started twice by a double tap.
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override public void doClick(
        View p0
      ) {
        target.startQRCODE();
      }
    });
  }

  @Override public void unbind(T target) {
    target.progressbar = null;
    target.recyclerView = null;
    target.refreshLayout = null;
    target.toolbar = null;
  }
}
