/*
 * Binds the name text and avatar view of an avatar row holder by id, casting each to its field
 * type, and clears both fields on unbind.
 */
package evvavik.templates.avatar;

import android.view.View;

import butterknife.ButterKnife;

public class EvvaVikAvatarTemplateAdapter$ViewHolder$$ViewBinder<T extends EvvaVikAvatarTemplateAdapter.ViewHolder> implements ButterKnife.ViewBinder<T> {
  @Override public void bind(final ButterKnife.Finder finder, final T target, Object source) {
    View view;
    view = finder.findRequiredView(source, 2131624091, "field 'name'");
    target.name = finder.castView(view, 2131624091, "field 'name'");
    view = finder.findRequiredView(source, 2131624318, "field 'avatar'");
    target.avatar = finder.castView(view, 2131624318, "field 'avatar'");
  }

  @Override public void unbind(T target) {
    target.name = null;
    target.avatar = null;
  }
}
