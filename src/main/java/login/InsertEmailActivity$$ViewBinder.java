/*
 * Connects InsertEmailActivity to its layout. bind looks up the email field and the confirm button
 * in source, stores the field on the target, and sends debounced button clicks to confirm().
 * unbind clears the stored field.
 */
package login;

import android.view.View;

import butterknife.ButterKnife;
import butterknife.internal.DebouncingOnClickListener;

import net.midalor.hubit.R;

public class InsertEmailActivity$$ViewBinder<T extends InsertEmailActivity> implements ButterKnife.ViewBinder<T> {

    @Override
    public void bind(ButterKnife.Finder finder, final T target, Object source) {
        View view;
        // findRequiredView fails with an exception rather than returning null if the layout lacks
        // this id.
        view = finder.findRequiredView(source, R.id.et_email, "field 'et_mail'");
        target.et_mail = finder.castView(view, R.id.et_email, "field 'et_mail'");
        view = finder.findRequiredView(source, R.id.btn_confirm, "method 'confirm'");
        view.setOnClickListener(new DebouncingOnClickListener() {
            @Override
            public void doClick(View p0) {
                target.confirm();
            }
        });
    }

    @Override
    public void unbind(T target) {
        target.et_mail = null;
    }
}
