/*
 * Turns a finger-up on a TextView into either a link tap or a plain text tap. It maps the touch
 * point to a character offset and looks for a URLSpan there. Subclasses override onLinkClick or
 * onTextViewClick, and other touch actions go to LinkMovementMethod.
 */
package utils;

import android.content.Context;
import android.text.Layout;
import android.text.Spannable;
import android.text.method.LinkMovementMethod;
import android.text.style.URLSpan;
import android.view.MotionEvent;
import android.widget.TextView;

import inbrowser.InBrowsing;

/**
 * Handles taps on a TextView: a tap on a link calls onLinkClick with its URL (by default it opens in the in-app
 * browser), a tap anywhere else calls onTextViewClick.
 */
public class CustomLinkMovementMethod extends LinkMovementMethod {

    private Context context;

    public CustomLinkMovementMethod(Context context) {
        this.context = context;
    }

    public static CustomLinkMovementMethod getInstance(Context context) {
        // Returns a new instance on each call, since each one holds its own context.
        return new CustomLinkMovementMethod(context);
    }

    @Override
    public boolean onTouchEvent(TextView widget, Spannable buffer, MotionEvent event) {
        if (event.getAction() == MotionEvent.ACTION_UP) {
            // Converts the touch point into layout coordinates by removing the padding and adding
            // the scroll. For example, a tap at x 60 with 16px left padding and no scroll lands at
            // 44.
            int x = (int) event.getX() - widget.getTotalPaddingLeft() + widget.getScrollX();
            int y = (int) event.getY() - widget.getTotalPaddingTop() + widget.getScrollY();

            Layout layout = widget.getLayout();
            int line = layout.getLineForVertical(y);
            int offset = layout.getOffsetForHorizontal(line, x);

            URLSpan[] links = buffer.getSpans(offset, offset, URLSpan.class);
            if (links.length != 0) {
                // When spans overlap at the offset, only the first one found is used.
                onLinkClick(links[0].getURL());
            } else {
                onTextViewClick();
            }
            // Every finger-up is consumed here, so the parent's link handling never runs for it.
            return true;
        }
        return super.onTouchEvent(widget, buffer, event);
    }

    public void onTextViewClick() {
    }

    public void onLinkClick(String url) {
        InBrowsing.openInMeshWeb(context, url);
    }
}
