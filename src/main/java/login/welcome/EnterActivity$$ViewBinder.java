/*
 * Connects EnterActivity's layout to its fields and click handlers. Three views are required,
 * while ninjaMode uses the optional lookup and is left null when the layout lacks it. Taps on two
 * views are forwarded to signUp and signIn.
 */
package login.welcome;

import android.support.v4.view.ViewPager;
import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import butterknife.ButterKnife;
import butterknife.internal.DebouncingOnClickListener;

import widgets.DotIndicatorView;

public class EnterActivity$$ViewBinder<T extends EnterActivity> implements ButterKnife.ViewBinder<T> {
  @Override public void bind(final ButterKnife.Finder finder, final T target, Object source) {
    View view;
    view = finder.findRequiredView(source, 2131624199, "field 'viewPager'");
    target.viewPager = finder.castView(view, 2131624199, "field 'viewPager'");
    view = finder.findRequiredView(source, 2131624226, "field 'dotIndicatorView'");
    target.dotIndicatorView = finder.castView(view, 2131624226, "field 'dotIndicatorView'");
    view = finder.findRequiredView(source, 2131624224, "field 'bgImg'");
    target.bgImg = finder.castView(view, 2131624224, "field 'bgImg'");
    // findOptionalView returns null instead of throwing, which is why no description string is
    // passed.
    view = finder.findOptionalView(source, 2131624229, null);
    target.ninjaMode = finder.castView(view, 2131624229, "field 'ninjaMode'");
    view = finder.findRequiredView(source, 2131624227, "method 'signUp'");
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(
        View p0
      ) {
        target.signUp();
      }
    });
    view = finder.findRequiredView(source, 2131624228, "method 'signIn'");
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(
        View p0
      ) {
        target.signIn();
      }
    });
  }

  /**
   * Clears all four view references, including ninjaMode when it was never found.
   */
  @Override public void unbind(T target) {
    target.viewPager = null;
    target.dotIndicatorView = null;
    target.bgImg = null;
    target.ninjaMode = null;
  }
}
