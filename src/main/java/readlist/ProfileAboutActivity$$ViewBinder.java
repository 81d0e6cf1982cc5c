/*
 * Connects a ProfileAboutActivity to its views. bind stores the description TextView in the field
 * descritpion and sends clicks on close_activity to onCloseClicked. The close view is not kept in
 * any field, so unbind only nulls descritpion.
 */
package readlist;

import android.view.View;

import butterknife.ButterKnife;
import butterknife.internal.DebouncingOnClickListener;

import net.midalor.hubit.R;

public class ProfileAboutActivity$$ViewBinder<T extends ProfileAboutActivity> implements ButterKnife.ViewBinder<T> {
  @Override public void bind(final ButterKnife.Finder finder, final T target, Object source) {
    View view;
    view = finder.findRequiredView(source, R.id.description, "field 'descritpion'");
    target.descritpion = finder.castView(view, R.id.description, "field 'descritpion'");
    // The close view is looked up just to attach its click listener.
    view = finder.findRequiredView(source, R.id.close_activity, "method 'onCloseClicked'");
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override public void doClick(android.view.View p0) {
        target.onCloseClicked(p0);
      }
    });
  }

  @Override public void unbind(T target) {
    target.descritpion = null;
  }
}
