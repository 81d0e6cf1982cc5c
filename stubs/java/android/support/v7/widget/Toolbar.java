// Stand-in for the Android support library's v7 Toolbar (not served here): the framework android.widget.Toolbar under the support name (Calligraphy calls its inherited getTitle/getSubtitle).
package android.support.v7.widget;

import android.content.Context;
import android.util.AttributeSet;

public class Toolbar extends android.widget.Toolbar {
    public Toolbar(Context context) {
        super(context);
    }

    public Toolbar(Context context, AttributeSet attrs) {
        super(context, attrs);
    }
}
