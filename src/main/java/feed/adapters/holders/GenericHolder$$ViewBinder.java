/*
 * Wires a GenericHolder's rootLayout to its view on bind and drops that reference on unbind.
 */
package feed.adapters.holders;

import android.view.View;

import butterknife.ButterKnife;

public class GenericHolder$$ViewBinder<T extends GenericHolder> implements ButterKnife.ViewBinder<T> {
    @Override  public void bind(final ButterKnife.Finder finder, final T target, Object source) {
        View view;
        // The lookup is required, so a source without this id fails here instead of leaving
        // rootLayout null.
        view = finder.findRequiredView(source, 2131624230, "field 'rootLayout'");
        target.rootLayout = finder.castView(view, 2131624230, "field 'rootLayout'");
    }

    @Override  public void unbind(T target) {
        target.rootLayout = null;
    }
}
