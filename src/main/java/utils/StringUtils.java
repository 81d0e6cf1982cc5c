package utils;

import android.text.TextUtils;

public class StringUtils {

    /** null for an empty text, so image loaders show their placeholder. */
    public static String emptyToNull(String text) {
        // Null and "" both give null.
        return TextUtils.isEmpty(text) ? null : text;
    }
}
