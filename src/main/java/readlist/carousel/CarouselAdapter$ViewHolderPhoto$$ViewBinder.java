/*
 * Connects a ViewHolderPhoto's single image field to the required R.id.image view in the row, and
 * sets it back to null in unbind.
 */
package readlist.carousel;

import android.support.design.R;
import android.view.View;
import android.widget.ImageView;

import butterknife.ButterKnife;

public class CarouselAdapter$ViewHolderPhoto$$ViewBinder<T extends CarouselAdapter.ViewHolderPhoto> implements ButterKnife.ViewBinder<T> {
  @Override public void bind(final ButterKnife.Finder finder, final T target, Object source) {
    View view;
    view = finder.findRequiredView(source, R.id.image, "field 'image'");
    target.image = finder.castView(view, R.id.image, "field 'image'");
  }

  @Override public void unbind(T target) {
    target.image = null;
  }
}
