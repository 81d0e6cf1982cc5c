/*
 * Wires the header row's views into a HomeWallAdapter.ViewHolderHeader. bind looks up each
 * required view by id in the source, casts it to the field's declared type and stores it on the
 * target. unbind clears the same four fields so the holder stops referencing the views.
 */
package adapters;

import android.view.View;
import android.widget.ImageButton;
import android.widget.TextView;

import butterknife.ButterKnife;

import com.makeramen.roundedimageview.RoundedImageView;

public class HomeWallAdapter$ViewHolderHeader$$ViewBinder<T extends HomeWallAdapter.ViewHolderHeader> implements ButterKnife.ViewBinder<T> {
  @Override public void bind(ButterKnife.Finder finder, final T target, Object source) {
    View view;
    // findRequiredView fails with the quoted field name in its message when the id is not found in
    // the source.
    view = finder.findRequiredView(source, 2131624090, "field 'avatar'");
    target.avatar = finder.castView(view, 2131624090, "field 'avatar'");
    view = finder.findRequiredView(source, 2131624196, "field 'settings'");
    target.settings = finder.castView(view, 2131624196, "field 'settings'");
    view = finder.findRequiredView(source, 2131624091, "field 'name'");
    target.name = finder.castView(view, 2131624091, "field 'name'");
    view = finder.findRequiredView(source, 2131624263, "field 'emptyFeedbackView'");
    // No cast is needed here because the field is declared as a plain View.
    target.emptyFeedbackView = view;
  }

  @Override public void unbind(T target) {
    target.avatar = null;
    target.settings = null;
    target.name = null;
    target.emptyFeedbackView = null;
  }
}
