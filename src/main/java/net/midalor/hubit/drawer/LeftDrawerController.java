/*
 * Holds the activity's left drawer views and the signed-in user's avatar and display name, and
 * supplies a runnable that shows or hides the drawer. The constructor must run after the
 * activity's layout is set, because it looks up the drawer and the menu list by id.
 */
package net.midalor.hubit.drawer;

import android.text.TextUtils;
import android.view.View;
import android.widget.LinearLayout;
import android.widget.ListView;

import models.timeline.SessionData;

import net.midalor.hubit.BigMonsterActivity;
import net.midalor.hubit.MidalorApplication;
import net.midalor.hubit.R;

public class LeftDrawerController {

    private BigMonsterActivity mActivity;
    private String userAvatar;
    private String userName;
    private Runnable drawerRunnable;

    private ListView mMenuList;

    public Runnable getDrawerRunnable() {
        return drawerRunnable;
    }

    private LinearLayout mLeftDrawer;

    public LinearLayout getLeftDrawer() {
        return mLeftDrawer;
    }

    public ListView getMenuList() {
        return mMenuList;
    }

    public LeftDrawerController(BigMonsterActivity activity) {

        mActivity = activity;

        SessionData.Session_data session_data = MidalorApplication.getInstance().getSessionData();
        userAvatar = session_data.getAvatar();
        // The display name is the first and last name joined by one space; for example, "First"
        // and "Last" give "First Last".
        userName = TextUtils.concat(session_data.getFirst_name(), " ", session_data.getLast_name()).toString();

        mLeftDrawer = (LinearLayout) activity.findViewById(R.id.left_drawer);
        mMenuList = (ListView) activity.findViewById(R.id.left_menu);
        // opens the drawer, or closes it when open
        drawerRunnable = new Runnable() {
            @Override
            public void run() {
                // Toggles between VISIBLE and GONE. An INVISIBLE drawer becomes VISIBLE.
                mLeftDrawer.setVisibility(mLeftDrawer.getVisibility() == View.VISIBLE ? View.GONE : View.VISIBLE);
            }
        };
    }
}
