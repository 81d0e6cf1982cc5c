/*
 * Wires an item row's cover, options button, title and description into a
 * HomeWallAdapter.ViewHolderItem. bind finds each required view by id, casts it to the field type
 * and assigns it, and unbind sets the same four fields back to null.
 */
package adapters;

import android.support.design.R;
import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import butterknife.ButterKnife;

public class HomeWallAdapter$ViewHolderItem$$ViewBinder<T extends HomeWallAdapter.ViewHolderItem> implements ButterKnife.ViewBinder<T> {
  @Override public void bind(ButterKnife.Finder finder, final T target, Object source) {
    View view;
    view = finder.findRequiredView(source, 2131624202, "field 'cover'");
    target.cover = finder.castView(view, 2131624202, "field 'cover'");
    view = finder.findRequiredView(source, 2131624204, "field 'categorie_options'");
    target.categorie_options = finder.castView(view, 2131624204, "field 'categorie_options'");
    // The title is found through the design library's R.id.title rather than a numeric id, so
    // every item layout bound here must declare that id or binding fails.
    view = finder.findRequiredView(source, R.id.title, "field 'title'");
    target.title = finder.castView(view, R.id.title, "field 'title'");
    view = finder.findRequiredView(source, 2131624142, "field 'description'");
    target.description = finder.castView(view, 2131624142, "field 'description'");
  }

  @Override public void unbind(T target) {
    target.cover = null;
    target.categorie_options = null;
    target.title = null;
    target.description = null;
  }
}
