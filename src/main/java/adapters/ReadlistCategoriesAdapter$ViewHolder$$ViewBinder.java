/*
 * Wires a ReadlistCategoriesAdapter.ViewHolder's background image, logo and name: bind finds each
 * required view by id and casts it to the field type, and unbind nulls the three fields.
 */
package adapters;

import android.support.design.R;
import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import butterknife.ButterKnife;

public class ReadlistCategoriesAdapter$ViewHolder$$ViewBinder<T extends ReadlistCategoriesAdapter.ViewHolder> implements ButterKnife.ViewBinder<T> {
  @Override public void bind(ButterKnife.Finder finder, final T target, Object source) {
    View view;
    view = finder.findRequiredView(source, 2131624335, "field 'img_background'");
    target.img_background = finder.castView(view, 2131624335, "field 'img_background'");
    // Logo and name use the design library's R.id.icon and R.id.text, so the row layout must
    // declare those ids.
    view = finder.findRequiredView(source, R.id.icon, "field 'img_logo'");
    target.img_logo = finder.castView(view, R.id.icon, "field 'img_logo'");
    view = finder.findRequiredView(source, R.id.text, "field 'name'");
    target.name = finder.castView(view, R.id.text, "field 'name'");
  }

  @Override public void unbind(T target) {
    target.img_background = null;
    target.img_logo = null;
    target.name = null;
  }
}
