/*
 * Looks up the comment editor screen's avatar, name, toolbar and message field by id through
 * ButterKnife's Finder and assigns them to the activity. Every lookup is required, so a missing
 * view fails the bind. Unbind nulls all four fields.
 */
package comments;

import android.view.View;

import butterknife.ButterKnife;

import com.handmark.pulltorefresh.library.R;

public class NewEditCommentActivity$$ViewBinder<T extends NewEditCommentActivity> implements ButterKnife.ViewBinder<T> {

  @Override public void bind(final ButterKnife.Finder finder, final T target, Object source) {
    View view;
    view = finder.findRequiredView(source, 2131624090, "field 'avatar'");
    target.avatar = finder.castView(view, 2131624090, "field 'avatar'");
    view = finder.findRequiredView(source, 2131624091, "field 'name'");
    target.name = finder.castView(view, 2131624091, "field 'name'");
    view = finder.findRequiredView(source, 2131624089, "field 'toolbar'");
    target.toolbar = finder.castView(view, 2131624089, "field 'toolbar'");
    // The message field's id comes from the imported library R class rather than a numeric
    // literal, matching the activity's @Bind.
    view = finder.findRequiredView(source, R.id.message, "field 'messageEditText'");
    target.messageEditText = finder.castView(view, R.id.message, "field 'messageEditText'");
  }

  @Override public void unbind(T target) {
    target.avatar = null;
    target.name = null;
    target.toolbar = null;
    target.messageEditText = null;
  }
}
