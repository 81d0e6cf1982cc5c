/*
 * Connects SignInActivity's layout to its fields and click handlers. bind looks up each view in
 * the source by id, assigns the two text inputs to the target, and attaches click listeners that
 * forward taps on four views to login, loginFacebook, terms and problems. unbind clears only the
 * two field references.
 */
package login;

import android.view.View;
import android.widget.EditText;

import butterknife.ButterKnife;
import butterknife.internal.DebouncingOnClickListener;

public class SignInActivity$$ViewBinder<T extends SignInActivity> implements ButterKnife.ViewBinder<T> {
  @Override public void bind(final ButterKnife.Finder finder, final T target, Object source) {
    View view;
    // findRequiredView throws when the id is absent from the source, and the description string
    // names the missing member in that error.
    view = finder.findRequiredView(source, 2131624109, "field 'email'");
    target.email = finder.castView(view, 2131624109, "field 'email'");
    view = finder.findRequiredView(source, 2131624352, "field 'password'");
    target.password = finder.castView(view, 2131624352, "field 'password'");
    view = finder.findRequiredView(source, 2131624382, "method 'login'");
    // DebouncingOnClickListener ignores rapid repeat taps, so a double tap does not start two
    // login requests.
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(
        View p0
      ) {
        target.login();
      }
    });
    view = finder.findRequiredView(source, 2131624383, "method 'loginFacebook'");
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(
        View p0
      ) {
        target.loginFacebook();
      }
    });
    view = finder.findRequiredView(source, 2131624286, "method 'terms'");
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(
        View p0
      ) {
        target.terms();
      }
    });
    view = finder.findRequiredView(source, 2131624285, "method 'problems'");
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(
        View p0
      ) {
        target.problems();
      }
    });
  }

  @Override public void unbind(T target) {
    // The click listeners stay on their views; only the field references are dropped.
    target.email = null;
    target.password = null;
  }
}
