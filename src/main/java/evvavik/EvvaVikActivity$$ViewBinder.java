/*
 * Connects EvvaVikActivity's annotated fields to the views in its layout and routes taps on the
 * two action buttons to the activity's handlers. bind looks up each view by its resource id and
 * fails with the quoted description if a required view is absent. unbind nulls the same three
 * fields so the target no longer holds the views.
 */
package evvavik;

import android.support.design.widget.FloatingActionButton;
import android.support.v7.widget.Toolbar;
import android.view.View;

import butterknife.ButterKnife;
import butterknife.internal.DebouncingOnClickListener;

public class EvvaVikActivity$$ViewBinder<T extends EvvaVikActivity> implements ButterKnife.ViewBinder<T> {
  @Override
  public void bind(final ButterKnife.Finder finder, final T target, Object source) {
    View view;
    view = finder.findRequiredView(source, 2131624089, "field 'toolbar'");
    target.toolbar = finder.castView(view, 2131624089, "field 'toolbar'");
    view = finder.findRequiredView(source, 2131624247, "field 'fab' and method 'onFabClicked'");
    target.fab = finder.castView(view, 2131624247, "field 'fab'");
    // The debouncing listener ignores rapid repeat taps, so a double tap does not call
    // onFabClicked twice.
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onFabClicked(p0);
      }
    });
    view = finder.findRequiredView(source, 2131624248, "field 'fab2' and method 'onFabClearClicked'");
    target.fab2 = finder.castView(view, 2131624248, "field 'fab2'");
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onFabClearClicked(p0);
      }
    });
  }

  @Override
  public void unbind(T target) {
    target.toolbar = null;
    target.fab = null;
    target.fab2 = null;
  }
}
