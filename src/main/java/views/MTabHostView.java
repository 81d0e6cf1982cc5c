/*
 * Vertical container with a horizontal tab bar on top and a full-size frame below for content.
 * Each of the three constructors calls createView, which builds both views and the Tabs holder.
 * The bar's color is set through setTabBarColor, and currentTab and currentTabBar are exposed only
 * through getters.
 */
package views;

import android.annotation.SuppressLint;
import android.content.Context;
import android.support.v4.app.Fragment;
import android.util.AttributeSet;
import android.view.ViewGroup;
import android.widget.FrameLayout;
import android.widget.LinearLayout;

import java.util.ArrayList;
import java.util.List;

public class MTabHostView  extends LinearLayout {
    private Context context;
    private LinearLayout tabBarView;
    private FrameLayout containerView;
    private TabComunicate mComunicate;
    private String currentTab, currentTabBar;


    /**
     * Fixed id given to the content frame so the frame can be looked up by id.
     */
    private final int CONTAINER_ID = 128;

    private Fragment currentFragment = null;

    public MTabHostView(Context context, AttributeSet attrs) {
        super(context, attrs);
        this.context = context;
        createView();
    }

    @SuppressLint("NewApi")
    public MTabHostView(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        this.context = context;
        createView();
    }

    public MTabHostView(Context context) {
        super(context);
        this.context = context;
        createView();
    }

    private void createView() {
        setOrientation(LinearLayout.VERTICAL);

        tabBarView = new LinearLayout(context);
        tabBarView.setOrientation(LinearLayout.HORIZONTAL);
        // Added first, so the bar sits above the content frame.
        addView(tabBarView);

        containerView = new FrameLayout(context);
        // A MATCH_PARENT height lets the frame fill the space left below the bar.
        containerView.setLayoutParams(new LinearLayout.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.MATCH_PARENT));
        containerView.setId(CONTAINER_ID);

        addView(containerView);

        tabs = new Tabs();
    }

    public interface TabComunicate {

    }

    public void setInterface(TabComunicate tc) {
        this.mComunicate = tc;
    }

    public void setTabBarColor(int color) {
        this.tabBarView.setBackgroundColor(color);
    }

    public class Tabs {
        /**
         * Holds tab entries of any type in an ordered list.
         */
        List<Object> barTabs =  new ArrayList<>();
    }

    private Tabs tabs;

    public String getCurrentTab() {
        return currentTab;
    }

    public String getCurrentTabBar() {
        return currentTabBar;
    }

}
