/*
 * Shows the posts of one author. getInstance sets the author fields, which are restored from the
 * bundle after recreation. onCreate builds a JSON filter on entities.from.id, registers the feed
 * "entity/<uid>" with the master timeline endpoint and fetches it. The list listeners, bus
 * registration and event filtering follow the same pattern as the other feed fragments. refresh
 * only rewinds the view.
 */
package feed.fragments;

import android.annotation.SuppressLint;
import android.os.Bundle;
import android.util.Log;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import com.google.gson.JsonArray;
import com.google.gson.JsonObject;
import com.squareup.otto.Subscribe;

import eventbus.MeshappBus;
import eventbus.events.feed.FeedChangeEvent;
import eventbus.events.feed.FeedUpdateFailedEvent;

import feed.FeedManager;
import feed.base.MRecycleView;

import net.midalor.hubit.BigMonsterActivity;
import net.midalor.hubit.ComunicatorInterface;

import webServices.Endpoints;

/**
 * The fields are set by the factory rather than an arguments bundle, so they survive recreation
 * only through the keys written in onSaveInstanceState.
 */
@SuppressLint("ValidFragment")
public class EntityFragment extends BaseNetworkFragment {
    private String u_network, uid, u_avatar, u_name;
    private String url;

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        Log.d("DEBUG", "ai");
        context = getActivity();

        // Restores the factory fields from the keys that onSaveInstanceState writes.
        if (savedInstanceState != null) {
            u_network = savedInstanceState.getString("u_network");
            uid = savedInstanceState.getString("uid");
            u_avatar = savedInstanceState.getString("u_avatar");
            u_name = savedInstanceState.getString("u_name");
        }
        Log.d("FRED", "EntityFragment: " + u_network + " - " + uid);
        url = Endpoints.MASTER_TIMELINE;
        pageLoaded = 0;
        // The feed id keeps the full uid, including any "&" suffix, while the query uses only the
        // part before it.
        feedId = "entity/" + uid;
        // uid must be non-null here; otherwise getAuthorQuery throws on split.
        FeedManager.getInstance().initFeed(feedId, url, getAuthorQuery());
        FeedManager.getInstance().fetchRecent(feedId);
    }

    // The author's posts: entities.from.id is uid (a linkedin company id carries "&type=company")
    private String getAuthorQuery() {
        // For example, "123&type=company" becomes "123", and "456" stays "456".
        String authorId = uid.split("&")[0];
        JsonObject filter = new JsonObject();
        filter.addProperty("type", "entity");
        filter.addProperty("id", authorId);
        filter.addProperty("value", authorId);
        filter.addProperty("name", u_name);
        filter.addProperty("isChecked", true);
        JsonArray filters = new JsonArray();
        filters.add(filter);
        JsonObject nature = new JsonObject();
        nature.addProperty("name", u_name);
        nature.addProperty("nature", "entity");
        nature.addProperty("mqlField", "entities.from.id");
        nature.addProperty("operator", "OR");
        nature.add("filters", filters);
        JsonArray query = new JsonArray();
        query.add(nature);
        // Produces a one-element JSON array: an OR group on entities.from.id holding a single
        // checked entity filter for the author id.
        return query.toString();
    }

    public static EntityFragment getInstance(String u_network, String uid, String u_avatar, String u_name) {
        EntityFragment fragment = new EntityFragment();
        fragment.u_network = u_network;
        fragment.uid = uid;
        fragment.u_avatar = u_avatar;
        fragment.u_name = u_name;
        return fragment;
    }

    public String getEntityUid() {
        return uid;
    }

    public String getEntityNetwork() {
        return this.u_network;
    }

    @Override
    public void onSaveInstanceState(Bundle outState) {
        super.onSaveInstanceState(outState);
        // These keys must match the ones onCreate reads back.
        outState.putString("u_network", u_network);
        outState.putString("uid", uid);
        outState.putString("u_avatar", u_avatar);
        outState.putString("u_name", u_name);
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        View v = super.onCreateView(inflater, container, savedInstanceState);
        mainList.setOnMListViewListener(new MRecycleView.OnMListViewListener() {
            @Override
            public void onRefresh() {
                if (!isPageLoading) {
                    if (!isPageLoading) {
                        // Resets the page counter before reloading from the newest posts.
                        pageLoaded = 0;
                        FeedManager.getInstance().fetchRecent(feedId);
                    }
                }
            }

            @Override
            public void onLoadMore() {
                if (!isPageLoading) {
                    FeedManager.getInstance().fetchMore(feedId);
                }
            }

            // Scroll events are not forwarded to the host here, unlike in the bookmarks and
            // read-list fragments.
            @Override
            public void onScrollFromTop(int dy) {
            }
        });

        ((ComunicatorInterface) getActivity()).setContentType(BigMonsterActivity.TabType.MASTER);
        ((ComunicatorInterface) context).setTopbarContext(u_name, u_avatar);
        return v;
    }

    @Override
    public void refresh() {
        // Runs only when needRefresh is set and then clears it. It shows the spinner and scrolls
        // to the top but starts no fetch itself.
        if (needRefresh) {
            mainList.setRefreshing(true);
            needRefresh = false;
            setListViewPosition(0);
        }
    }

    @Override
    public String getCurrentTab() {
        return "Entity";
    }

    @Override
    public void onResume() {
        super.onResume();
        MeshappBus.getInstance().register(this);
    }

    @Override
    public void onPause() {
        super.onPause();
        MeshappBus.getInstance().unregister(this);
    }

    @Subscribe
    @Override
    public void onFeedUpdateSuccess(FeedChangeEvent event) {
        // Only events for this author's feed id reach the base handler.
        if (event != null && event.getFeedId().equals(feedId)) {
            super.onFeedUpdateSuccess(event);
        }
    }

    @Subscribe
    @Override
    public void onFeedUpdateFailed(FeedUpdateFailedEvent event) {
        if (event != null && event.getFeedId().equals(feedId)) {
            super.onFeedUpdateFailed(event);
        }
    }
}
