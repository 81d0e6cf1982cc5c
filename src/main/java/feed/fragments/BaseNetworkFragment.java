/*
 * Shared base for the feed list screens. onCreate builds a paging SelvatraAdapter and a footer
 * view, and takes the session id from the application or from saved state; onCreateView binds that
 * adapter to the MRecycleView. Subclasses set feedId, ask FeedManager to fetch, and pass bus
 * events for their own feed to onFeedUpdateSuccess or onFeedUpdateFailed here. A success replaces
 * the adapter rows with FeedManager's stored feed and turns error codes 13, 15 and 6 into a footer
 * that stops auto-loading. The static fields hold the last created or resumed instance's values,
 * so every instance shares them.
 */
package feed.fragments;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.graphics.Color;
import android.os.Bundle;
import android.util.Log;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;
import android.widget.Toast;

import eventbus.events.feed.FeedChangeEvent;
import eventbus.events.feed.FeedUpdateFailedEvent;

import feed.FeedManager;
import feed.base.MRecycleView;

import models.timeline.SessionData;

import net.fredericosilva.andlog.AndLog;
import net.midalor.hubit.BigMonsterActivity;
import net.midalor.hubit.ComunicatorInterface;
import net.midalor.hubit.MainFragmentsAnimations;
import net.midalor.hubit.MidalorApplication;
import net.midalor.hubit.R;

import rest.responses.MidalorFeedResponse;

import utils.AppRes;

import selvatra.SelvatraAdapter;

/**
 * Implements FragmentCommunicator so the host activity can query the visible feed. The fragment
 * registers itself as that communicator in onAttach, onResume and onCreateView.
 */
public class BaseNetworkFragment extends MainFragmentsAnimations implements FragmentCommunicator {
    private static final String TAG = BaseNetworkFragment.class.getSimpleName();

    /**
     * Set in onCreate, onResume and onCreateView. onDestroy clears it only while it still points
     * at the dying instance, so a newer fragment's reference survives.
     */
    public static BaseNetworkFragment contextBaseNetworkFragament;
    public int pageLoaded;
    /**
     * True from onCreate until a success or failure arrives. Subclass refresh and load-more
     * listeners skip fetching while it is set, so only one request per fragment is started at a
     * time.
     */
    public boolean isPageLoading;
    /**
     * Read by EntityFragment.refresh, which acts only when it is true and then resets it.
     */
    protected boolean needRefresh;

    public String query;

    /**
     * Decides whether onResume shows the host's tag icon as selected.
     */
    public boolean isTagSelected = false;
    public String tagSelected = "";

    /**
     * Static, so it is shared by every fragment. It holds the session id token, or the "uui" value
     * restored from a saved bundle.
     */
    public static String UID;
    protected Context context;
    protected FrameLayout feedbackView;
    public static String TAB;
    protected RelativeLayout ll_footer;
    protected RelativeLayout ll_header;
    private TextView footer;
    /**
     * Static and overwritten by every onCreate with the same string resource.
     */
    public static String endPointURL;
    protected View v;

    private int LinkedIn_AUTH = 1, TWITTER_AUTH = 2, FEEDLY_AUTH = 3;
    private int autoLoadDistance = 1;

    MRecycleView mainList;
    protected SelvatraAdapter meshCardsAdapter;
    protected boolean noMoreBookmarks;
    /**
     * Key into FeedManager. Subclasses must assign it before their first fetch, and their bus
     * handlers drop events whose feed id differs.
     */
    protected String feedId;

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        context = getActivity();
        contextBaseNetworkFragament = this;
        // Marks a load as pending so that onCreateView starts the refresh spinner until the first
        // result clears it.
        isPageLoading = true;
        endPointURL = getString(R.string.search_endpoint);

        meshCardsAdapter = new SelvatraAdapter(context);
        meshCardsAdapter.setPagingEnabled(true);

        LayoutInflater inflater = (LayoutInflater)
                context.getSystemService(Context.LAYOUT_INFLATER_SERVICE);
        // Inflated with no parent, so the view stays detached until addFooter puts it into the
        // adapter as a footer row.
        View footerLayout = inflater.inflate(R.layout.view_footer_no_more, null);
        ll_footer = (RelativeLayout) footerLayout.findViewById(R.id.header);
        ll_header = (RelativeLayout) footerLayout.findViewById(R.id.header);

        footer = (TextView) ll_footer.findViewById(R.id.footer_text);

        // The session is restored from the bundle only when the application has lost it and both
        // the "uui" and "session" keys are present. Otherwise the live session supplies UID, and
        // the bundle is ignored.
        if(((MidalorApplication) context.getApplicationContext()).getSessionData() == null){
            if(savedInstanceState != null){
                if(savedInstanceState.getSerializable("uui") != null && savedInstanceState.getSerializable("session") != null){
                    UID = (String) savedInstanceState.getSerializable("uui");
                    ((MidalorApplication) context.getApplicationContext()).setSession( (SessionData)savedInstanceState.getSerializable("session") );
                }
            }
        }else {
            UID = ((MidalorApplication) context.getApplicationContext()).getSessionData().getIdtoken();
        }



    }

    @Override
    public void onAttach(Activity activity) {
        super.onAttach(activity);
        ((ComunicatorInterface) getActivity()).setComunnicator(this);
        Log.d(TAG, "onAtach: "+getCurrentTab());
    }

    @Override
    public void onResume() {
        super.onResume();
        Log.d(TAG, "onResume: "+getCurrentTab());

        contextBaseNetworkFragament = this;
        // Publishes the subclass's tab name in the static TAB. The base getCurrentTab returns
        // null, so a fragment that does not override it publishes null.
        TAB = getCurrentTab();
        ((ComunicatorInterface) getActivity()).setComunnicator(this);
        // Mirrors isTagSelected into the host activity's tag icon each time the fragment resumes.
        if(!isTagSelected) {
            ((ComunicatorInterface) context).setTagIconState(false);
            isTagSelected = false;

        }else {
            ((ComunicatorInterface) context).setTagIconState(true);
            isTagSelected = true;
        }

    }

    @Override
    public void onSaveInstanceState(Bundle outState) {
        super.onSaveInstanceState(outState);
        // These keys must match the ones onCreate reads back ("uui" and "session").
        outState.putSerializable("uui", UID);
        outState.putSerializable("session", ((MidalorApplication)context.getApplicationContext()).getSession());
    }

    /**
     * Subclasses override this. onFeedUpdateSuccess calls equals on the result for codes 13 and
     * 15, so any fragment that can receive those codes needs a non-null value.
     */
    public String getCurrentTab(){
        return null;
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        v = inflater.inflate(R.layout.fragment_news_here, container, false);
        Log.d(TAG, "onCreateView");


        ((ComunicatorInterface)  context).showTagIcon();


        mainList = (MRecycleView) v.findViewById(R.id.main_list);
        mainList.setColorSchemeResources(R.color.ef_dark_yellow, R.color.ef_dark_blue, R.color.ef_gray, R.color.ef_red);
        mainList.setAdapter(meshCardsAdapter);

        // If a result already arrived before the view existed, isPageLoading is false and the
        // spinner is stopped instead of started.
        if (isPageLoading) {
            mainList.setRefreshing(true);
        } else {
            setListRefreshCompleted();
        }
        ((ComunicatorInterface) getActivity()).setComunnicator(this);
        ((ComunicatorInterface) getActivity()).setContentType(BigMonsterActivity.TabType.SOCIAL);
        contextBaseNetworkFragament = this;
        feedbackView = (FrameLayout) v.findViewById(R.id.feedback_container);
        return v;
    }

    /**
     * Has no bus annotation here; subclasses subscribe and forward only events for their feedId.
     * It re-enables auto-load, which an earlier end-of-feed footer may have removed, and clears
     * the loading state.
     */
    public void onFeedUpdateSuccess(FeedChangeEvent event){
        AndLog.hereIam();
        mainList.enableAutoLoad(2);
        setListRefreshCompleted();
        isPageLoading = false;
        // Fetches the whole stored feed for the event's id. The clear-then-addAll step that
        // follows replaces the rows, so the adapter shows exactly what FeedManager holds rather
        // than appending a page.
        MidalorFeedResponse feedResponse = FeedManager.getInstance().getFeed(event.getFeedId());

        meshCardsAdapter.clear();
        meshCardsAdapter.addAll(feedResponse.getResponse());
        // Drops any footer from a previous update, so a footer is shown only when this response
        // reports an error.
        meshCardsAdapter.removeFooter();

        // Every error in the response is handled in turn; codes other than 13, 15 and 6 change
        // nothing. Several matching errors can each add a footer.
        for (MidalorFeedResponse.Error error : feedResponse.getErrors()) {
            ImageView img = (ImageView) ll_footer.findViewById(R.id.cloud_status);
            switch (error.getCode()){
                // Code 13 puts an empty-state message in the header view. The bookmarks tab shows
                // a fixed text, and other tabs show the no-network-selected string.
                case 13:
                    if(getCurrentTab().equals("BOOKMARK")){
                        TextView header = (TextView) ll_header.findViewById(R.id.footer_text);
                        header.setText("You have nothing saved");
                        img.setImageResource(R.drawable.cloud_0);
                        img.setColorFilter(Color.WHITE);
                        mainList.getAdapter().addFooter(ll_header);
                        mainList.setRefreshing(false);
                        mainList.removeAutoLoad();
                    }else {

                        TextView header = (TextView) ll_header.findViewById(R.id.footer_text);
                        header.setText(AppRes.get(R.string.no_network_selected));
                        img.setImageResource(R.drawable.cloud_0);
                        img.setColorFilter(Color.WHITE);
                        mainList.getAdapter().addFooter(ll_header);
                        mainList.setRefreshing(false);
                        mainList.removeAutoLoad();
                    }
                    break;
                // Code 15 marks the end of results. On the bookmarks tab it also sets
                // noMoreBookmarks.
                case 15:
                    if(getCurrentTab().equals("BOOKMARK")){
                        footer.setText("End of saves articles");
                        img.setImageResource(R.drawable.cloud_end);
                        img.setColorFilter(Color.WHITE);
                        noMoreBookmarks = true;
                    }else {
                        footer.setText("End of results");
                        img.setImageResource(R.drawable.cloud_0);
                        img.setColorFilter(Color.WHITE);
                    }
                    mainList.getAdapter().addFooter(ll_footer);
                    mainList.setRefreshing(false);
                    mainList.removeAutoLoad();
                    meshCardsAdapter.notifyDataSetChanged();
                    break;
                // Code 6 shows the server-unreachable text. Like the other cases, it stops
                // refreshing and removes auto-load.
                case 6:
                    footer.setText(AppRes.get(R.string.server_unreacheable));
                    img.setImageResource(R.drawable.cloud_0);
                    img.setColorFilter(Color.WHITE);
                    mainList.getAdapter().addFooter(ll_footer);
                    mainList.setRefreshing(false);
                    mainList.removeAutoLoad();
                    meshCardsAdapter.notifyDataSetChanged();
                    break;
            }
        }
    }

    /**
     * Clears the loading flag so the next pull or scroll can fetch again. mainList is null-checked
     * because the event can arrive before onCreateView.
     */
    public void onFeedUpdateFailed(FeedUpdateFailedEvent event){
        isPageLoading = false;
        if(mainList != null  && mainList.isRefreshing()){
            mainList.setRefreshing(false);
        }
        Toast.makeText(context, "Server Error", Toast.LENGTH_LONG).show();
    }
    @Override
    public void onActivityResult(int requestCode, int resultCode, Intent data) {
        AndLog.hereIam();
        if(resultCode == 10){
            meshCardsAdapter.clear();
            meshCardsAdapter.addAll(FeedManager.getInstance().getFeed(feedId).getResponse());
            setListViewPosition(data.getIntExtra("position", 0) + 1);
        }
    }

    @Override
    public void refresh() {
    }

    @Override
    public void onDestroy() {
        Log.d(TAG, "onDrstroy");
        if (contextBaseNetworkFragament == this)
            contextBaseNetworkFragament = null;
        super.onDestroy();
    }
    /**
     * Null-safe because results can arrive before the list view is created.
     */
    public void setListRefreshCompleted() {
        if(mainList != null)
            mainList.setRefreshing(false);
    }

    @Override
    public String getQuery() {
        return query;
    }

    @Override
    public boolean isTagSelected() {
        return isTagSelected;
    }

    @Override
    public String getFeedId() {
        return feedId;
    }

    @Override
    public void openTabs() {
        ((ComunicatorInterface) context).toggleSlidingTab();
    }
    public void setListViewPosition(int pos){
        if(mainList != null)
            mainList.scrollToPosition(pos);
    }

    public String getSelectedTag(){
        return tagSelected;
    }

    public SelvatraAdapter getMidalorAdapter() {
        return meshCardsAdapter;
    }
}
