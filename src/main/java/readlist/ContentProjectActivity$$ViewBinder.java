/*
 * Binds the toolbar, header grid and swipe-refresh layout of the content project screen to the
 * views with those ids. findRequiredView fails when a view is missing, and castView fails when one
 * has the wrong type.
 */
package readlist;

import android.support.v7.widget.Toolbar;
import android.view.View;

import butterknife.ButterKnife;

import net.midalor.hubit.R;

import views.MySwipeRefreshLayout;

import widgets.HeaderRecyclerGridView;

public class ContentProjectActivity$$ViewBinder<T extends ContentProjectActivity> implements ButterKnife.ViewBinder<T> {
  @Override public void bind(final ButterKnife.Finder finder, final T target, Object source) {
    View view;
    view = finder.findRequiredView(source, R.id.toolbar, "field 'toolbar'");
    target.toolbar = finder.<Toolbar>castView(view, R.id.toolbar, "field 'toolbar'");
    view = finder.findRequiredView(source, R.id.recyclerGridView, "field 'recyclerGridView'");
    target.recyclerGridView = finder.<HeaderRecyclerGridView>castView(view, R.id.recyclerGridView, "field 'recyclerGridView'");
    view = finder.findRequiredView(source, R.id.refreshLayout, "field 'refreshLayout'");
    target.refreshLayout = finder.<MySwipeRefreshLayout>castView(view, R.id.refreshLayout, "field 'refreshLayout'");
  }

  /**
   * Nulls all three fields so the activity stops referring to its views once the binding is
   * released.
   */
  @Override public void unbind(T target) {
    target.toolbar = null;
    target.recyclerGridView = null;
    target.refreshLayout = null;
  }
}
