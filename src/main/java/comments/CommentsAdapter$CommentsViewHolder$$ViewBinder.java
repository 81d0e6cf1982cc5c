/*
 * Copies the comment row's child views into a CommentsViewHolder's fields, looking each one up by
 * numeric view id through ButterKnife's Finder, and nulls every field again on unbind. The
 * holder's constructor triggers bind through ButterKnife.bind.
 */
package comments;

import android.view.View;

import butterknife.ButterKnife;

public class CommentsAdapter$CommentsViewHolder$$ViewBinder<T extends CommentsAdapter.CommentsViewHolder> implements ButterKnife.ViewBinder<T> {

  @Override public void bind(final ButterKnife.Finder finder, final T target, Object source) {
    View view;
    // Required lookups make ButterKnife fail the bind, with the quoted field name in its message,
    // when the layout lacks that id.
    view = finder.findRequiredView(source, 2131624168, "field 'fromName'");
    target.fromName = finder.castView(view, 2131624168, "field 'fromName'");
    view = finder.findRequiredView(source, 2131624127, "field 'date'");
    target.date = finder.castView(view, 2131624127, "field 'date'");
    view = finder.findRequiredView(source, 2131624117, "field 'message'");
    target.message = finder.castView(view, 2131624117, "field 'message'");
    view = finder.findRequiredView(source, 2131624169, "field 'fromDescripion'");
    target.fromDescripion = finder.castView(view, 2131624169, "field 'fromDescripion'");
    // Avatar is the only optional lookup, so a row layout without that view does not fail the bind
    // here.
    view = finder.findOptionalView(source, 2131624090, null);
    target.avatar = finder.castView(view, 2131624090, "field 'avatar'");
    view = finder.findRequiredView(source, 2131624121, "field 'swipeLayout'");
    target.swipeLayout = finder.castView(view, 2131624121, "field 'swipeLayout'");
    view = finder.findRequiredView(source, 2131624122, "field 'editAction'");
    // Both action fields are plain View, so no cast is needed.
    target.editAction = view;
    view = finder.findRequiredView(source, 2131624123, "field 'removeAction'");
    target.removeAction = view;
  }

  /**
   * Clears all eight fields set in bind so the holder stops referencing the row's views.
   */
  @Override public void unbind(T target) {
    target.fromName = null;
    target.date = null;
    target.message = null;
    target.fromDescripion = null;
    target.avatar = null;
    target.swipeLayout = null;
    target.editAction = null;
    target.removeAction = null;
  }
}
