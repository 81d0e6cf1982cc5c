/*
 * Connects a FeedActivity to its views. bind looks up the toolbar and both floating buttons by id
 * in the source and stores them in the activity's fields. It also sends clicks on the two buttons
 * to onFabClicked and onFabClearClicked, and unbind nulls the three fields again.
 */
package readlist;

import android.view.View;

import butterknife.ButterKnife;
import butterknife.internal.DebouncingOnClickListener;

import net.midalor.hubit.R;

public class FeedActivity$$ViewBinder<T extends FeedActivity> implements ButterKnife.ViewBinder<T> {
  @Override public void bind(final ButterKnife.Finder finder, final T target, Object source) {
    View view;
    view = finder.findRequiredView(source, R.id.toolbar, "field 'toolbar'");
    target.toolbar = finder.castView(view, R.id.toolbar, "field 'toolbar'");
    view = finder.findRequiredView(source, R.id.fab, "field 'fab' and method 'onFabClicked'");
    target.fab = finder.castView(view, R.id.fab, "field 'fab'");
    // DebouncingOnClickListener drops a click that arrives too soon after another, so a fast
    // double tap calls the handler once.
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override public void doClick(android.view.View p0) {
        target.onFabClicked(p0);
      }
    });
    view = finder.findRequiredView(source, R.id.fab2, "field 'fab2' and method 'onFabClearClicked'");
    target.fab2 = finder.castView(view, R.id.fab2, "field 'fab2'");
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override public void doClick(android.view.View p0) {
        target.onFabClearClicked(p0);
      }
    });
  }

  @Override public void unbind(T target) {
    target.toolbar = null;
    target.fab = null;
    target.fab2 = null;
  }
}
