/*
 * Fills a ViewHolderLinkPhoto's image, title and source fields from the row view. Each is looked
 * up as a required view by id and cast to the field's type, and the quoted field name appears in
 * the error if it is absent; unbind nulls all three.
 */
package readlist.carousel;

import android.support.design.R;
import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import butterknife.ButterKnife;

public class CarouselAdapter$ViewHolderLinkPhoto$$ViewBinder<T extends CarouselAdapter.ViewHolderLinkPhoto> implements ButterKnife.ViewBinder<T> {
  @Override public void bind(final ButterKnife.Finder finder, final T target, Object source) {
    View view;
    // The image is found by a numeric id literal, the same one used in the @Bind on
    // ViewHolderLinkPhoto.image.
    view = finder.findRequiredView(source, 2131624141, "field 'image'");
    target.image = finder.castView(view, 2131624141, "field 'image'");
    view = finder.findRequiredView(source, R.id.title, "field 'title'");
    target.title = finder.castView(view, R.id.title, "field 'title'");
    view = finder.findRequiredView(source, R.id.source, "field 'source'");
    target.source = finder.castView(view, R.id.source, "field 'source'");
  }

  @Override public void unbind(T target) {
    target.image = null;
    target.title = null;
    target.source = null;
  }
}
