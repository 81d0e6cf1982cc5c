package comments;

import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import butterknife.ButterKnife;

import com.daimajia.swipe.SwipeLayout;

import views.LinkifyTextView;

public class CommentsAdapter$CommentsViewHolder$$ViewBinder<T extends CommentsAdapter.CommentsViewHolder> implements ButterKnife.ViewBinder<T> {

  @Override public void bind(final ButterKnife.Finder finder, final T target, Object source) {
    View view;
    view = (View) finder.findRequiredView(source, 2131624168, "field 'fromName'");
    target.fromName = (TextView) finder.castView(view, 2131624168, "field 'fromName'");
    view = (View) finder.findRequiredView(source, 2131624127, "field 'date'");
    target.date = (TextView) finder.castView(view, 2131624127, "field 'date'");
    view = (View) finder.findRequiredView(source, 2131624117, "field 'message'");
    target.message = (LinkifyTextView) finder.castView(view, 2131624117, "field 'message'");
    view = (View) finder.findRequiredView(source, 2131624169, "field 'fromDescripion'");
    target.fromDescripion = (TextView) finder.castView(view, 2131624169, "field 'fromDescripion'");
    view = (View) finder.findOptionalView(source, 2131624090, null);
    target.avatar = (ImageView) finder.castView(view, 2131624090, "field 'avatar'");
    view = (View) finder.findRequiredView(source, 2131624121, "field 'swipeLayout'");
    target.swipeLayout = (SwipeLayout) finder.castView(view, 2131624121, "field 'swipeLayout'");
    view = (View) finder.findRequiredView(source, 2131624122, "field 'editAction'");
    target.editAction = view;
    view = (View) finder.findRequiredView(source, 2131624123, "field 'removeAction'");
    target.removeAction = view;
  }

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
