/*
 * Binds the avatar image and its selection overlay to the children with those ids in source.
 * findRequiredView fails if either child is missing, and unbind clears both references again.
 */
package evvavik.views;

import android.view.View;
import android.widget.ImageView;

import butterknife.ButterKnife;

import net.midalor.hubit.R;

public class EvvaVikAvatarView$$ViewBinder<T extends EvvaVikAvatarView> implements ButterKnife.ViewBinder<T> {
  @Override public void bind(final ButterKnife.Finder finder, final T target, Object source) {
    View view;
    view = finder.findRequiredView(source, R.id.avatar, "field 'avatar'");
    target.avatar = finder.castView(view, R.id.avatar, "field 'avatar'");
    view = finder.findRequiredView(source, R.id.avatar_filter, "field 'avatar_filter'");
    target.avatar_filter = finder.castView(view, R.id.avatar_filter, "field 'avatar_filter'");
  }

  @Override public void unbind(T target) {
    target.avatar = null;
    target.avatar_filter = null;
  }
}
