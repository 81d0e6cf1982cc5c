package views;

import android.content.Context;
import android.text.util.Linkify;
import android.util.AttributeSet;
import android.widget.TextView;

/**
 * A TextView whose web addresses become links as its text is set: a tap on one opens it, through the
 * movement method the caller sets or else the framework's link one.
 */
public class LinkifyTextView extends TextView {

    public LinkifyTextView(Context context) {
        super(context);
        init();
    }

    public LinkifyTextView(Context context, AttributeSet attrs) {
        super(context, attrs);
        init();
    }

    public LinkifyTextView(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        init();
    }

    private void init() {
        // Only web addresses become links, not phone numbers or mails. The mask applies to each
        // setText made after this.
        setAutoLinkMask(Linkify.WEB_URLS);
    }
}
