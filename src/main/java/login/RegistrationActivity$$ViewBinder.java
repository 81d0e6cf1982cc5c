/*
 * Connects RegistrationActivity to its layout. bind stores the name, email and two password fields
 * on the target, and wires the sign-up, Facebook and terms buttons to signUp, signUpWithFacebook
 * and terms through DebouncingOnClickListener. That listener drops repeated clicks that arrive
 * before the current one is handled. The single view local is reused for each lookup.
 */
package login;

import android.view.View;

import butterknife.ButterKnife;
import butterknife.internal.DebouncingOnClickListener;

import net.midalor.hubit.R;

public class RegistrationActivity$$ViewBinder<T extends RegistrationActivity> implements ButterKnife.ViewBinder<T> {

    @Override
    public void bind(ButterKnife.Finder finder, final T target, Object source) {
        View view;
        view = finder.findRequiredView(source, R.id.et_name, "field 'et_name'");
        target.et_name = finder.castView(view, R.id.et_name, "field 'et_name'");
        view = finder.findRequiredView(source, R.id.et_email, "field 'et_email'");
        target.et_email = finder.castView(view, R.id.et_email, "field 'et_email'");
        view = finder.findRequiredView(source, R.id.et_pass, "field 'et_pass'");
        target.et_pass = finder.castView(view, R.id.et_pass, "field 'et_pass'");
        view = finder.findRequiredView(source, R.id.et_pass2, "field 'et_pass2'");
        target.et_pass2 = finder.castView(view, R.id.et_pass2, "field 'et_pass2'");
        // The buttons themselves are not kept on the target; only their click listeners link them
        // to it.
        view = finder.findRequiredView(source, R.id.btn_signup, "method 'signUp'");
        view.setOnClickListener(new DebouncingOnClickListener() {
            @Override
            public void doClick(View p0) {
                target.signUp();
            }
        });
        view = finder.findRequiredView(source, R.id.btn_facebook, "method 'signUpWithFacebook'");
        view.setOnClickListener(new DebouncingOnClickListener() {
            @Override
            public void doClick(View p0) {
                target.signUpWithFacebook();
            }
        });
        view = finder.findRequiredView(source, R.id.btn_terms, "method 'terms'");
        view.setOnClickListener(new DebouncingOnClickListener() {
            @Override
            public void doClick(View p0) {
                target.terms();
            }
        });
    }

    /**
     * Only the four stored fields are cleared. The click listeners stay attached to their views.
     */
    @Override
    public void unbind(T target) {
        target.et_name = null;
        target.et_email = null;
        target.et_pass = null;
        target.et_pass2 = null;
    }
}
