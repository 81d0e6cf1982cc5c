// Stand-in for the Android design support library's FloatingActionButton (not served here): an ImageButton under the design name.
package android.support.design.widget;

import android.content.Context;
import android.util.AttributeSet;
import android.widget.ImageButton;

public class FloatingActionButton extends ImageButton {
    /**
     * Only the inflation constructor, unlike the library.
     */
    public FloatingActionButton(Context context, AttributeSet attrs) {
        super(context, attrs);
    }
}
