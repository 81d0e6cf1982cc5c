/*
 * Attaches the description and read-more text views of AboutDelegateAdapter.ViewHolderAbout by
 * resource id, failing if either is absent, and clears both fields on unbind.
 */
package selvatra.components;

import android.view.View;
import android.widget.TextView;

import butterknife.ButterKnife;

public class AboutDelegateAdapter$ViewHolderAbout$$ViewBinder<T extends AboutDelegateAdapter.ViewHolderAbout> implements ButterKnife.ViewBinder<T> {
  @Override public void bind(final ButterKnife.Finder finder, T target, Object source) {
    View view;
    view = finder.findRequiredView(source, 2131624142, "field 'description'");
    target.description = finder.castView(view, 2131624142, "field 'description'");
    view = finder.findRequiredView(source, 2131624197, "field 'readmore'");
    target.readmore = finder.castView(view, 2131624197, "field 'readmore'");
  }

  @Override public void unbind(T target) {
    target.description = null;
    target.readmore = null;
  }
}
