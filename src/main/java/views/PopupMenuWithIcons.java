package views;

import android.content.Context;
import android.support.v7.widget.PopupMenu;
import android.view.View;

/** A popup menu that shows the icons of its items. */
public class PopupMenuWithIcons extends PopupMenu {

    public PopupMenuWithIcons(Context context, View anchor) {
        super(context, anchor);
        // Without this flag a popup menu leaves its item icons out.
        setForceShowIcon(true);
    }
}
