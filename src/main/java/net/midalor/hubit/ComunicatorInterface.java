/*
 * Declares the callbacks a hosted fragment uses to reach the activity showing it. Through them a
 * fragment registers for tag-icon taps, opens other screens in place of itself, and sets the top
 * bar's title, image, tag icon, sliding tab and scroll colour.
 */
package net.midalor.hubit;

import android.support.v4.app.Fragment;

import feed.fragments.FragmentCommunicator;

import models.explore.ReadList;
import models.explore.RealistCategories;

/** What the hosted fragments ask of the activity that shows them (BigMonsterActivity, FeedActivity). */
public interface ComunicatorInterface {

    FragmentCommunicator getComunnicator();

    void setComunnicator(Fragment frag);

    void toggleSlidingTab();

    void setMaster(String network, String uid, String avatar, String name);

    void loadReadList(RealistCategories.ReadListItem readlist);

    void loadReadListFeed(ReadList.ReadListItem readlist);

    void setTagIconState(boolean selected);

    void setTopbarContext(String title, String imageUrl);

    void setTopbarContext(String title, int resId);

    void setContentType(BigMonsterActivity.TabType type);

    void showTagIcon();

    void hideTagIcon();

    void onScrollFromTop(int top);
}
