/*
 * Shows the bookmarks feed. It uses the fixed feed id "bookmarks", initialised in FeedManager with
 * an empty endpoint and query, and fetched as soon as the fragment is created. While resumed it is
 * registered on the bus and passes only its own feed's events to the base handlers. An optional
 * SelvatraItem supplies the list header and is kept across recreation through the bundle.
 */
package feed.fragments;

import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import com.squareup.otto.Produce;
import com.squareup.otto.Subscribe;

import eventbus.MeshappBus;
import eventbus.events.feed.FeedChangeEvent;
import eventbus.events.feed.FeedUpdateFailedEvent;

import feed.FeedManager;
import feed.base.MRecycleView;

import net.fredericosilva.andlog.AndLog;
import net.midalor.hubit.BigMonsterActivity;
import net.midalor.hubit.ComunicatorInterface;
import net.midalor.hubit.R;

import rest.models.SelvatraItem;

import utils.AppRes;

import selvatra.SelvatraHeaderUtil;

public class BookMarksFragment extends BaseNetworkFragment {
    public SelvatraItem item;

    /**
     * The item may be null. onCreateView catches the resulting exception when it builds the
     * header, and the list then has no header.
     */
    public static BookMarksFragment getInstance(SelvatraItem i) {
        BookMarksFragment fragment = new BookMarksFragment();
        fragment.item = i;
        return fragment;
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // The factory-set item is lost when the fragment is recreated, so it is restored from the
        // "item" key written in onSaveInstanceState.
        if (savedInstanceState != null) {
            item = (SelvatraItem) savedInstanceState.getSerializable("item");
        }
        feedId = "bookmarks";
        // initFeed must run before fetchRecent so that FeedManager knows this feed id.
        FeedManager.getInstance().initFeed(feedId, "", "");
        FeedManager.getInstance().fetchRecent(feedId);
    }

    @Override
    public void onSaveInstanceState(Bundle outState) {
        super.onSaveInstanceState(outState);
        outState.putSerializable("item", item);
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        AndLog.hereIam();
        // super runs first because it creates mainList, which the listener below is attached to.
        View v = super.onCreateView(inflater, container, savedInstanceState);
        mainList.setOnMListViewListener(new MRecycleView.OnMListViewListener() {
            @Override
            public void onRefresh() {
                // Pull-to-refresh reloads from the newest items and is ignored while a load is
                // pending.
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
        ((ComunicatorInterface) getActivity()).setContentType(BigMonsterActivity.TabType.BOOKMARKS);

        ((ComunicatorInterface) context).setTopbarContext(AppRes.get(R.string.bookmarks), R.drawable.grid_card_blue);
        ((ComunicatorInterface) context).setContentType(BigMonsterActivity.TabType.BOOKMARKS);

        // Header failures, including a null item, are logged and swallowed so the list still
        // appears.
        try {
            SelvatraHeaderUtil.with(getMidalorAdapter()).setHeader(item.getName(),
                    item.getDescription(), item.getCover(), item.getAvatar(), item.getHeaderTemplate());
        } catch (Exception e) {
            e.printStackTrace();
        }

        return v;
    }

    @Override
    public String getCurrentTab() {
        // The base error handling compares against this exact string to pick bookmark-specific
        // messages.
        return "BOOKMARK";
    }

    @Override
    public void refresh() {

    }

    @Override
    public void onResume() {
        super.onResume();
        // Registering in onResume and unregistering in onPause keep the bus subscriptions balanced
        // and limited to the visible fragment.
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
        AndLog.hereIam();
        // The bus is shared by every feed fragment, so events for other feed ids are ignored.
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
     * Otto calls this producer whenever a FeedChangeEvent subscriber registers, including this
     * fragment in onResume. An already fetched feed is therefore shown straight away. Otto
     * delivers nothing when the producer returns null, which happens while FeedManager is
     * requesting.
     */
    @Produce
    public FeedChangeEvent produceFeedUpdate() {
        return FeedManager.getInstance().isRequesting()
                ? null
                : new FeedChangeEvent(feedId);
    }
}
