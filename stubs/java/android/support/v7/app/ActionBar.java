// Stand-in for the Android support library's v7 ActionBar (not served here): wraps the framework android.app.ActionBar.
package android.support.v7.app;

import android.view.View;

/**
 * Unlike the support library's abstract ActionBar, this stub is a concrete wrapper offering just
 * these six setters.
 */
public class ActionBar {
    private final android.app.ActionBar bar;

    ActionBar(android.app.ActionBar bar) {
        this.bar = bar;
    }

    public void setHomeButtonEnabled(boolean enabled) {
        bar.setHomeButtonEnabled(enabled);
    }

    public void setDisplayHomeAsUpEnabled(boolean showHomeAsUp) {
        bar.setDisplayHomeAsUpEnabled(showHomeAsUp);
    }

    public void setDisplayShowTitleEnabled(boolean showTitle) {
        bar.setDisplayShowTitleEnabled(showTitle);
    }

    public void setTitle(CharSequence title) {
        bar.setTitle(title);
    }

    public void setCustomView(View view) {
        bar.setCustomView(view);
    }

    public void setDisplayShowCustomEnabled(boolean showCustom) {
        bar.setDisplayShowCustomEnabled(showCustom);
    }
}
