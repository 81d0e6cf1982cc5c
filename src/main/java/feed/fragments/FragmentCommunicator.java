/*
 * Contract the host activity uses to query and drive the current feed fragment: its tab, tag,
 * query and feed id, plus refresh and tab toggling. BaseNetworkFragment implements it and
 * registers itself with the activity.
 */
package feed.fragments;

import android.content.Intent;

public interface FragmentCommunicator {
    String getCurrentTab();
    void openTabs();
    String getSelectedTag();
    String getQuery();
    boolean isTagSelected();
    String getFeedId();

    /**
     * Same signature as Fragment.onActivityResult, so a fragment's inherited method satisfies it.
     */
    void onActivityResult(int requestCode, int resultCode, Intent data);

    void refresh();
}
