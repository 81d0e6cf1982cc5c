/*
 * Connects a ReadListCategoriesFragment to its inflated view. bind stores the progress bar,
 * recycler view and swipe-refresh container in its fields, and unbind nulls those three fields
 * again.
 */
package readlist;

import android.view.View;

import butterknife.ButterKnife;

import net.midalor.hubit.R;

public class ReadListCategoriesFragment$$ViewBinder<T extends ReadListCategoriesFragment> implements ButterKnife.ViewBinder<T> {
  @Override public void bind(final ButterKnife.Finder finder, final T target, Object source) {
    View view;
    // findRequiredView fails with a message naming the field if the id is absent from the layout.
    view = finder.findRequiredView(source, R.id.progressBar1, "field 'progressbar'");
    target.progressbar = finder.castView(view, R.id.progressBar1, "field 'progressbar'");
    view = finder.findRequiredView(source, R.id.recycler_view, "field 'recyclerView'");
    target.recyclerView = finder.castView(view, R.id.recycler_view, "field 'recyclerView'");
    view = finder.findRequiredView(source, R.id.refresh_container, "field 'refreshLayout'");
    target.refreshLayout = finder.castView(view, R.id.refresh_container, "field 'refreshLayout'");
  }

  @Override public void unbind(T target) {
    target.progressbar = null;
    target.recyclerView = null;
    target.refreshLayout = null;
  }
}
