/*
 * Shows the terms and conditions text in a dialog; its single OK button has no listener and only
 * closes it.
 */
package popups;

import android.app.Activity;
import android.app.AlertDialog;

import net.midalor.hubit.R;

public class TermsAndConditions {

    public static void show(Activity activity) {
        new AlertDialog.Builder(activity)
                .setTitle(R.string.terms)
                .setMessage(R.string.terms_text)
                .setPositiveButton(R.string.ok, null)
                .show();
    }
}
