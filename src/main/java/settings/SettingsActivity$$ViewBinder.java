/*
 * Connects SettingsActivity's fields and click handlers to its layout. bind looks up each view by
 * resource id in source and stores it in the matching field of target. It wraps four views in
 * debouncing click listeners that call the target's handler methods. unbind later clears the
 * stored fields. bind must run after the layout exists, because every lookup here is required.
 */
package settings;

import android.view.View;

import butterknife.ButterKnife;
import butterknife.internal.DebouncingOnClickListener;

public class SettingsActivity$$ViewBinder<T extends SettingsActivity> implements ButterKnife.ViewBinder<T> {
  @Override public void bind(final ButterKnife.Finder finder, final T target, Object source) {
    View view;
    // findRequiredView throws when the id is not found in source, and the quoted description names
    // the field in that error; castView then casts to the declared field type, so each id appears
    // twice and both uses must match.
    view = finder.findRequiredView(source, 2131624091, "field 'name'");
    target.name = finder.castView(view, 2131624091, "field 'name'");
    view = finder.findRequiredView(source, 2131624109, "field 'email'");
    target.email = finder.castView(view, 2131624109, "field 'email'");
    view = finder.findRequiredView(source, 2131624366, "field 'img_connect_facebook'");
    target.img_connect_facebook = finder.castView(view, 2131624366, "field 'img_connect_facebook'");
    view = finder.findRequiredView(source, 2131624363, "field 'img_useravatar'");
    target.img_useravatar = finder.castView(view, 2131624363, "field 'img_useravatar'");
    view = finder.findRequiredView(source, 2131624367, "field 'txt_face_desc'");
    target.txt_face_desc = finder.castView(view, 2131624367, "field 'txt_face_desc'");
    view = finder.findRequiredView(source, 2131624368, "field 'txt_version'");
    target.txt_version = finder.castView(view, 2131624368, "field 'txt_version'");
    // facebookInfo is declared as a plain View, so it is stored without a cast.
    view = finder.findRequiredView(source, 2131624364, "field 'facebookInfo'");
    target.facebookInfo = view;
    // This one view is both the logoutBtn field and the click target for onLogoutClicked, so its
    // description names both.
    view = finder.findRequiredView(source, 2131624371, "field 'logoutBtn' and method 'onLogoutClicked'");
    target.logoutBtn = finder.castView(view, 2131624371, "field 'logoutBtn'");
    // DebouncingOnClickListener drops clicks that arrive before it re-enables itself, so a quick
    // double tap runs the handler once.
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override public void doClick(View view) {
        target.onLogoutClicked();
      }
    });
    view = finder.findRequiredView(source, 2131624286, "method 'onTermsClicked'");
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override public void doClick(View view) {
        target.onTermsClicked();
      }
    });
    view = finder.findRequiredView(source, 2131624369, "method 'onOpenSourceClicked'");
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override public void doClick(View view) {
        target.onOpenSourceClicked();
      }
    });
    view = finder.findRequiredView(source, 2131624370, "method 'onHelpClicked'");
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override public void doClick(View view) {
        target.onHelpClicked();
      }
    });
  }

  /**
   * Clears only the fields set in bind; the click listeners stay attached to their views.
   */
  @Override public void unbind(T target) {
    target.name = null;
    target.email = null;
    target.img_connect_facebook = null;
    target.img_useravatar = null;
    target.txt_face_desc = null;
    target.txt_version = null;
    target.facebookInfo = null;
    target.logoutBtn = null;
  }
}
