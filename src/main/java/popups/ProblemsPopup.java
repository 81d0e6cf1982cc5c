/*
 * An AlertDialog with a title, a message and up to two buttons that report the user's choice to a
 * callback.
 */
package popups;

import android.app.AlertDialog;
import android.content.Context;
import android.content.DialogInterface;

public class ProblemsPopup extends AlertDialog {

    ProblemsPopupCallback callback;


    public ProblemsPopup(Context c, String title, String message, String yes_txt, String no_txt) {

        super(c);

        super.setTitle(title);
        super.setMessage(message);

        // A null label leaves that button out, so passing null for both labels gives a dialog with
        // no buttons.
        if (yes_txt != null)
            super.setButton(DialogInterface.BUTTON_POSITIVE, yes_txt, new DialogInterface.OnClickListener() {
                @Override
                public void onClick(DialogInterface dialog, int which) {
                    // The callback is read at click time, so setCallback may be called after
                    // construction. With no callback set, the click only closes the dialog.
                    if (ProblemsPopup.this.callback != null)
                        ProblemsPopup.this.callback.yes();
                }
            });
        if(no_txt != null)
            super.setButton(DialogInterface.BUTTON_NEGATIVE,
                    no_txt,
                    new DialogInterface.OnClickListener() {
                        public void onClick(DialogInterface dialog,
                                int which) {
                            if(ProblemsPopup.this.callback != null)
                                ProblemsPopup.this.callback.no();

                        }
                    });
    }

    public void setCallback(ProblemsPopupCallback callback){
        this.callback = callback;
    }



    public interface ProblemsPopupCallback{
        public void yes();
        public void no();
    }
}
