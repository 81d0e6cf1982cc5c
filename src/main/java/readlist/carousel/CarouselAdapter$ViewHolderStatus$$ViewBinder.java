/*
 * Looks up the description and source views of a status row as required views and assigns them to
 * the ViewHolderStatus fields; unbind clears both so the holder drops its view references.
 */
package readlist.carousel;

import android.support.design.R;
import android.view.View;
import android.widget.TextView;

import butterknife.ButterKnife;

public class CarouselAdapter$ViewHolderStatus$$ViewBinder<T extends CarouselAdapter.ViewHolderStatus> implements ButterKnife.ViewBinder<T> {
  @Override public void bind(final ButterKnife.Finder finder, final T target, Object source) {
    View view;
    view = finder.findRequiredView(source, R.id.description, "field 'description'");
    target.description = finder.castView(view, R.id.description, "field 'description'");
    view = finder.findRequiredView(source, R.id.source, "field 'source'");
    target.source = finder.castView(view, R.id.source, "field 'source'");
  }

  @Override public void unbind(T target) {
    target.description = null;
    target.source = null;
  }
}
