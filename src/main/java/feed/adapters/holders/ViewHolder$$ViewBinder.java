/*
 * Connects the 26 view fields of a feed ViewHolder to the views inside a row and releases them
 * again. Bind looks each id up with an optional lookup and then casts the result to the field's
 * type. A row layout that lacks some of these ids still binds and just leaves those fields null.
 * Unbind clears the same 26 fields in the same order, so the holder stops referring to the row
 * views.
 */
package feed.adapters.holders;

import android.view.View;

import butterknife.ButterKnife;

import net.midalor.hubit.R;

public class ViewHolder$$ViewBinder<T extends ViewHolder> implements ButterKnife.ViewBinder<T> {
  /**
   * Called with the holder as target and its item view as source; each pair of lines handles one
   * field, so a new field needs one lookup and one cast here plus a matching line in unbind.
   */
  @Override  public void bind(final ButterKnife.Finder finder, final T target, Object source) {
    View view;
    // An optional lookup returns null when the id is absent, so no field description is needed at
    // this step.
    view = finder.findOptionalView(source, R.id.from_name, null);
    // castView turns the found view into the field's type and names the field in its error if the
    // view has another type; a null view simply stays null.
    target.fromName = finder.castView(view, R.id.from_name, "field 'fromName'");
    view = finder.findOptionalView(source, R.id.story, null);
    target.story = finder.castView(view, R.id.story, "field 'story'");
    view = finder.findOptionalView(source, R.id.linkName, null);
    target.linkName = finder.castView(view, R.id.linkName, "field 'linkName'");
    view = finder.findOptionalView(source, R.id.linkDescription, null);
    target.linkDescription = finder.castView(view, R.id.linkDescription, "field 'linkDescription'");
    view = finder.findOptionalView(source, R.id.from_desc, null);
    target.fromDescripion = finder.castView(view, R.id.from_desc, "field 'fromDescripion'");
    view = finder.findOptionalView(source, R.id.date, null);
    target.date = finder.castView(view, R.id.date, "field 'date'");
    view = finder.findOptionalView(source, R.id.source_label, null);
    target.sourceLabel = finder.castView(view, R.id.source_label, "field 'sourceLabel'");
    // message is a LinkifyTextView, so the view under this id must be that subclass, not just a
    // TextView.
    view = finder.findOptionalView(source, R.id.message, null);
    target.message = finder.castView(view, R.id.message, "field 'message'");
    // These nine fields, from avatar through actionShare, are all ImageViews.
    view = finder.findOptionalView(source, R.id.avatar, null);
    target.avatar = finder.castView(view, R.id.avatar, "field 'avatar'");
    view = finder.findOptionalView(source, R.id.contentPic, null);
    target.contentPic = finder.castView(view, R.id.contentPic, "field 'contentPic'");
    view = finder.findOptionalView(source, R.id.actionLink, null);
    target.actionLink = finder.castView(view, R.id.actionLink, "field 'actionLink'");
    view = finder.findOptionalView(source, R.id.actionLike, null);
    target.actionLike = finder.castView(view, R.id.actionLike, "field 'actionLike'");
    view = finder.findOptionalView(source, R.id.actionFav, null);
    target.actionFav = finder.castView(view, R.id.actionFav, "field 'actionFav'");
    view = finder.findOptionalView(source, R.id.expand, null);
    target.expand = finder.castView(view, R.id.expand, "field 'expand'");
    view = finder.findOptionalView(source, R.id.actionNetwork, null);
    target.actionNetwork = finder.castView(view, R.id.actionNetwork, "field 'actionNetwork'");
    view = finder.findOptionalView(source, R.id.actionRead, null);
    target.actionRead = finder.castView(view, R.id.actionRead, "field 'actionRead'");
    view = finder.findOptionalView(source, R.id.actionShare, null);
    target.actionShare = finder.castView(view, R.id.actionShare, "field 'actionShare'");
    // The next five fields are container layouts: three RelativeLayouts, then two FrameLayouts,
    // matching the declared field types.
    view = finder.findOptionalView(source, R.id.message_content, null);
    target.message_content = finder.castView(view, R.id.message_content, "field 'message_content'");
    view = finder.findOptionalView(source, R.id.actions_wrapper, null);
    target.actions_wrapper = finder.castView(view, R.id.actions_wrapper, "field 'actions_wrapper'");
    view = finder.findOptionalView(source, R.id.linklayout, null);
    target.linklayout = finder.castView(view, R.id.linklayout, "field 'linklayout'");
    view = finder.findOptionalView(source, R.id.content_wrapper, null);
    target.content_wrapper = finder.castView(view, R.id.content_wrapper, "field 'content_wrapper'");
    view = finder.findOptionalView(source, R.id.entity_wrapper, null);
    target.entity_wrapper = finder.castView(view, R.id.entity_wrapper, "field 'entity_wrapper'");
    // tag1 is cast to ImageView and tag2 to TextView, so the two tag ids must point to views of
    // those different types.
    view = finder.findOptionalView(source, R.id.tag1, null);
    target.tag1 = finder.castView(view, R.id.tag1, "field 'tag1'");
    view = finder.findOptionalView(source, R.id.tag2, null);
    target.tag2 = finder.castView(view, R.id.tag2, "field 'tag2'");
    view = finder.findOptionalView(source, R.id.action_comments, null);
    target.action_comments = finder.castView(view, R.id.action_comments, "field 'action_comments'");
    // tags_wrapper is the only LinearLayout field.
    view = finder.findOptionalView(source, R.id.tags_wrapper, null);
    target.tags_wrapper = finder.castView(view, R.id.tags_wrapper, "field 'tags_wrapper'");
  }

  /**
   * Clears every field bound above without touching the views themselves; after this the holder
   * must not read them until it is bound again.
   */
  @Override  public void unbind(T target) {
    target.fromName = null;
    target.story = null;
    target.linkName = null;
    target.linkDescription = null;
    target.fromDescripion = null;
    target.date = null;
    target.sourceLabel = null;
    target.message = null;
    target.avatar = null;
    target.contentPic = null;
    target.actionLink = null;
    target.actionLike = null;
    target.actionFav = null;
    target.expand = null;
    target.actionNetwork = null;
    target.actionRead = null;
    target.actionShare = null;
    target.message_content = null;
    target.actions_wrapper = null;
    target.linklayout = null;
    target.content_wrapper = null;
    target.entity_wrapper = null;
    target.tag1 = null;
    target.tag2 = null;
    target.action_comments = null;
    target.tags_wrapper = null;
  }
}
