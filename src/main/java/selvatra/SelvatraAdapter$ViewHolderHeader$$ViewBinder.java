/*
 * Attaches and detaches the four header views of SelvatraAdapter.ViewHolderHeader. bind looks up
 * each view by resource id in source and casts it into the matching field; the ids equal those in
 * the holder's @Bind annotations. findRequiredView fails if the layout lacks one of them, and the
 * quoted field name appears in that failure. unbind clears the same four fields.
 */
package selvatra;

import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import butterknife.ButterKnife;

import com.makeramen.roundedimageview.RoundedImageView;

public class SelvatraAdapter$ViewHolderHeader$$ViewBinder<T extends SelvatraAdapter.ViewHolderHeader> implements ButterKnife.ViewBinder<T> {
  @Override public void bind(final ButterKnife.Finder finder, T target, Object source) {
    View view;
    view = finder.findRequiredView(source, 2131624260, "field 'background'");
    target.background = finder.castView(view, 2131624260, "field 'background'");
    view = finder.findRequiredView(source, 2131624194, "field 'previewImage'");
    target.previewImage = finder.castView(view, 2131624194, "field 'previewImage'");
    view = finder.findRequiredView(source, 2131624195, "field 'title'");
    target.title = finder.castView(view, 2131624195, "field 'title'");
    view = finder.findRequiredView(source, 2131624257, "field 'description'");
    target.description = finder.castView(view, 2131624257, "field 'description'");
  }

  /**
   * Dropping the view references lets the holder outlive its layout without keeping those views
   * alive.
   */
  @Override public void unbind(T target) {
    target.background = null;
    target.previewImage = null;
    target.title = null;
    target.description = null;
  }
}
