package utils;

import android.text.Spannable;
import android.text.TextPaint;
import android.text.style.URLSpan;

/** Small text helpers. */
public class Text {

    /** The text with its links kept but drawn without underline. */
    public static CharSequence removeUnderlines(Spannable text) {
        // getSpans returns an array, so spans can be removed and added while looping over it.
        for (URLSpan span : text.getSpans(0, text.length(), URLSpan.class)) {
            int start = text.getSpanStart(span);
            int end = text.getSpanEnd(span);
            text.removeSpan(span);
            // Same range as before. EXCLUSIVE_EXCLUSIVE keeps text inserted at either edge out of
            // the link.
            text.setSpan(new URLSpanNoUnderline(span.getURL()), start, end, Spannable.SPAN_EXCLUSIVE_EXCLUSIVE);
        }
        // The same Spannable, changed in place.
        return text;
    }

    /** The word with its first letter in upper case ("name" gives "Name"). */
    public static String capitalize(String word) {
        if (word == null || word.isEmpty()) {
            return word;
        }
        // Only the first char changes: "mARY" gives "MARY".
        return Character.toUpperCase(word.charAt(0)) + word.substring(1);
    }

    private static class URLSpanNoUnderline extends URLSpan {
        URLSpanNoUnderline(String url) {
            super(url);
        }

        @Override
        public void updateDrawState(TextPaint ds) {
            super.updateDrawState(ds);
            // super sets the link colour and underline. The underline is then turned off, and the
            // colour is kept.
            ds.setUnderlineText(false);
        }
    }
}
