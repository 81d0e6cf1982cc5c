/*
 * Finds each view of an event card by id in the source and assigns it to the matching holder
 * field, casting to the field's type. Unbinding clears every field. findRequiredView throws when
 * an id is missing from the layout, naming the quoted field in its message.
 */
package feed.adapters.binders.tickets;

import android.support.design.R;
import android.view.View;

import butterknife.ButterKnife;

public class EventDelegateAdapter$EventHolder$$ViewBinder<T extends EventDelegateAdapter.EventHolder> implements ButterKnife.ViewBinder<T> {
  @Override public void bind(final ButterKnife.Finder finder, final T target, Object source) {
    View view;
    view = finder.findRequiredView(source, 2131624127, "field 'date'");
    target.date = finder.castView(view, 2131624127, "field 'date'");
    view = finder.findRequiredView(source, 2131624128, "field 'hour'");
    target.hour = finder.castView(view, 2131624128, "field 'hour'");
    view = finder.findRequiredView(source, 2131624132, "field 'type'");
    target.type = finder.castView(view, 2131624132, "field 'type'");
    view = finder.findRequiredView(source, 2131624130, "field 'location'");
    target.location = finder.castView(view, 2131624130, "field 'location'");
    // Unlike the other lookups, title uses R.id.title from the support design library, so the
    // inflated layout must use that id.
    view = finder.findRequiredView(source, R.id.title, "field 'title'");
    target.title = finder.castView(view, R.id.title, "field 'title'");
    view = finder.findRequiredView(source, 2131624126, "field 'cardView'");
    target.cardView = finder.castView(view, 2131624126, "field 'cardView'");
    // The typeCircleColor field is a plain View, so it is assigned without a cast.
    view = finder.findRequiredView(source, 2131624131, "field 'typeCircleColor'");
    target.typeCircleColor = view;
    view = finder.findRequiredView(source, 2131624129, "field 'locationCircle'");
    target.locationCircle = finder.castView(view, 2131624129, "field 'locationCircle'");
  }

  /**
   * Nulling each bound field lets the holder drop its references to the views after unbinding.
   */
  @Override public void unbind(T target) {
    target.date = null;
    target.hour = null;
    target.type = null;
    target.location = null;
    target.title = null;
    target.cardView = null;
    target.typeCircleColor = null;
    target.locationCircle = null;
  }
}
