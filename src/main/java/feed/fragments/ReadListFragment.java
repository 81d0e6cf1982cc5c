/*
 * Shows the feed of a formula or read-list item. Both factories lead to the same onCreate, which
 * registers "feed/<id>" with the master timeline endpoint and fetches it. The query is the item's
 * query expression, or the serialised filters of a static EvvaVik when one was passed. Bus
 * registration, event filtering, the producer and header setup match BookMarksFragment.
 */
package feed.fragments;

import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import com.google.gson.Gson;
import com.google.gson.JsonArray;
import com.google.gson.JsonObject;
import com.squareup.otto.Produce;
import com.squareup.otto.Subscribe;

import eventbus.MeshappBus;
import eventbus.events.feed.FeedChangeEvent;
import eventbus.events.feed.FeedUpdateFailedEvent;

import feed.FeedManager;
import feed.base.MRecycleView;

import models.explore.ReadList;

import net.fredericosilva.andlog.AndLog;
import net.midalor.hubit.ComunicatorInterface;

import rest.models.EvvaVik;
import rest.models.SelvatraItem;

import selvatra.SelvatraHeaderUtil;

import webServices.Endpoints;

public class ReadListFragment extends BaseNetworkFragment {
    public SelvatraItem item;
    private static final String URL = Endpoints.MASTER_TIMELINE;
    /**
     * Static, so every instance shares it. Each call to the two-argument factory overwrites it,
     * and the ReadListItem factory sets it to null, so the most recent factory call decides which
     * query the next onCreate uses.
     */
    public static EvvaVik mEvvaVik;

    // A formula's feed: the posts its formula (idformula) selects
    public static ReadListFragment getInstance(ReadList.ReadListItem i) {
        // Builds the single filter group on the formula field, keyed by the read list's id.
        JsonObject filter = new JsonObject();
        filter.addProperty("type", "formula");
        filter.addProperty("id", i.getIdReadList());
        filter.addProperty("value", i.getIdReadList());
        filter.addProperty("name", i.getName());
        filter.addProperty("isChecked", true);
        JsonArray filters = new JsonArray();
        filters.add(filter);
        JsonObject nature = new JsonObject();
        nature.addProperty("name", i.getName());
        nature.addProperty("nature", "formula");
        nature.addProperty("mqlField", "formula");
        nature.addProperty("operator", "OR");
        nature.add("filters", filters);
        JsonArray queryExpression = new JsonArray();
        queryExpression.add(nature);

        JsonObject formula = new JsonObject();
        formula.addProperty("id", i.getIdReadList());
        formula.addProperty("name", i.getName());
        formula.addProperty("description", i.getDescription());
        formula.addProperty("avatar", i.getAvatar());
        formula.addProperty("cover", i.getCover());
        formula.addProperty("component", "formula");
        formula.add("queryExpression", queryExpression);
        // Gson turns the JSON into a SelvatraItem. Passing null as the EvvaVik makes onCreate use
        // the item's own query expression.
        return getInstance(new Gson().fromJson(formula, SelvatraItem.class), null);
    }

    public static ReadListFragment getInstance(SelvatraItem i, EvvaVik evvaVik) {
        ReadListFragment fragment = new ReadListFragment();
        fragment.item = i;
        mEvvaVik = evvaVik;
        return fragment;
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        AndLog.hereIam();
        if (savedInstanceState != null) {
            item = (SelvatraItem) savedInstanceState.getSerializable("item");
        }
        // item must be non-null here, either from the factory or restored from the bundle.
        feedId = "feed/" + item.getId();
        query = "";
        // The EvvaVik filters, when present, take precedence over the item's stored query
        // expression.
        if (mEvvaVik == null) {
            query = item.getQueryExpression();
        } else {
            query = new Gson().toJson(mEvvaVik.getFilters());
        }
        FeedManager.getInstance().initFeed(feedId, URL, query);
        FeedManager.getInstance().fetchRecent(feedId);
    }

    @Subscribe
    @Override
    public void onFeedUpdateSuccess(FeedChangeEvent event) {
        AndLog.hereIam();
        if (event != null && event.getFeedId().equals(feedId)) {
            super.onFeedUpdateSuccess(event);
        }
    }

    @Subscribe
    @Override
    public void onFeedUpdateFailed(FeedUpdateFailedEvent event) {
        AndLog.hereIam();
        if (event != null && event.getFeedId().equals(feedId)) {
            super.onFeedUpdateFailed(event);
        }
    }

    /**
     * Otto calls this on registration so that an already loaded feed is shown straight away.
     * Nothing is delivered while FeedManager is requesting.
     */
    @Produce
    public FeedChangeEvent produceFeedUpdate() {
        return FeedManager.getInstance().isRequesting()
                ? null
                : new FeedChangeEvent(feedId);
    }

    @Override
    public void onSaveInstanceState(Bundle outState) {
        super.onSaveInstanceState(outState);
        outState.putSerializable("item", item);
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        AndLog.hereIam();
        View v = super.onCreateView(inflater, container, savedInstanceState);
        mainList.setOnMListViewListener(new MRecycleView.OnMListViewListener() {
            @Override
            public void onRefresh() {
                if (!isPageLoading) {
                    FeedManager.getInstance().fetchRecent(feedId);
                }

            }

            @Override
            public void onLoadMore() {
                if (!isPageLoading) {
                    FeedManager.getInstance().fetchMore(feedId);
                }
            }

            @Override
            public void onScrollFromTop(int dy) {
                ((ComunicatorInterface) context).onScrollFromTop(dy);
            }
        });
        ((ComunicatorInterface) context).setTopbarContext(item.getName(), item.getAvatar());
        // Header failures are logged and swallowed so the list still appears.
        try {
            SelvatraHeaderUtil.with(getMidalorAdapter()).setHeader(item.getName(),
                    item.getDescription(), item.getCover(), item.getAvatar(), item.getHeaderTemplate());
        } catch (Exception e) {
            e.printStackTrace();
            AndLog.e("Error setting lis header", e);
        }



        return v;
    }

    @Override
    public String getCurrentTab() {
        // This is not "BOOKMARK", so error code 13 shows the no-network-selected message.
        return "readlist";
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

    @Override
    public void onDestroy() {
        // The base onDestroy clears the static fragment reference when it still points here.
        super.onDestroy();

    }

}
