/*
 * Hosts a swipeable pager of expanded tickets for one feed, or for a single ticket handed in from
 * outside, and keeps a toolbar menu of actions in step with the page on screen. onCreate reads the
 * feed id, start index and source from the launch intent, builds a PagerAdapter over FeedManager's
 * list for that feed, and wires pull-down and pull-up to fetchRecent and fetchMore. Results arrive
 * through the event bus, which is registered only between onResume and onPause, and replace the
 * ticket list in both the activity and the adapter. currentTicket, set by page changes or fragment
 * callbacks, is the ticket every menu action works on.
 */
package expand;

import android.content.Context;
import android.content.Intent;
import android.graphics.PorterDuff;
import android.graphics.drawable.Drawable;
import android.os.Bundle;
import android.support.v4.view.ViewPager;
import android.support.v7.app.ActionBar;
import android.support.v7.app.AppCompatActivity;
import android.support.v7.widget.Toolbar;
import android.util.Log;
import android.view.Menu;
import android.view.MenuItem;
import android.widget.Toast;

import com.handmark.pulltorefresh.extras.viewpager.PullToRefreshViewPager;
import com.handmark.pulltorefresh.library.PullToRefreshBase;
import com.squareup.otto.Subscribe;

import eventbus.MeshappBus;
import eventbus.events.feed.FeedChangeEvent;
import eventbus.events.feed.FeedUpdateFailedEvent;

import feed.FeedManager;
import feed.adapters.binders.common.ActionsClickHandler;
import feed.adapters.binders.common.CommonAdapter;

import java.util.ArrayList;
import java.util.List;

import models.timelinenew.Builder;
import models.timelinenew.Ticket;

import net.fredericosilva.andlog.AndLog;
import net.midalor.hubit.MidalorApplication;
import net.midalor.hubit.R;

import org.apache.commons.lang3.StringUtils;

import rest.models.SelvatraItem;

import uk.co.chrisjenx.calligraphy.CalligraphyContextWrapper;

import utils.AppRes;
import utils.Logger;

public class PagerActivity extends AppCompatActivity implements CommunicationInterface {
    private Context context;

    private String UID;
    private String query;
    private String feedId;
    /**
     * The ticket the menu acts on. It is null when the list is empty and no currentTicket extra
     * was passed; updateMenu then does nothing.
     */
    private Ticket currentTicket;

    public PagerAdapter mPagerAdapter;
    /**
     * The same list instance the adapter holds. onFeedUpdateSuccess reassigns both together so
     * indexes in onPageSelected match the adapter's pages.
     */
    private List<SelvatraItem> objects;
    /**
     * Created at the end of onCreate. onPageSelected writes the latest position into it and sets
     * it as result code 10, so the caller learns which page the user reached.
     */
    Intent returnIntent;

    private PullToRefreshViewPager mPullToRefreshViewPager;
    private ViewPager pager;

    /**
     * The last page that was neither gap nor expired; it tells onPageSelected which way the user
     * swiped.
     */
    private int previousPage = 0;

    /**
     * Captured on the first onCreateOptionsMenu and rebuilt in place by updateMenu.
     */
    Menu optionsMenu;

    /**
     * Interface callback that makes the given ticket current and rebuilds the menu for it.
     */
    @Override
    public void onFragmentVisible(Ticket item) {
        currentTicket = item;
        updateMenu(item);
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_pager);

        AndLog.hereIam();

        initActionBar();

        context = this;
        mPullToRefreshViewPager = (PullToRefreshViewPager) findViewById(R.id.pull_refresh_pager);
        objects = new ArrayList<>();

        // Only a fresh launch sets up the pager. When re-created with saved state the activity
        // finishes instead, so the values saved in onSaveInstanceState are not read back here.
        if (savedInstanceState == null) {
            UID = ((MidalorApplication) context.getApplicationContext()).getSessionData()
                    .getIdtoken();

            query = getIntent().getExtras().getString("query");
            feedId = getIntent().getExtras().getString("feedId");
            boolean isExternalSource = getIntent().getExtras().getBoolean("external", false);
            currentTicket = (Ticket) getIntent().getSerializableExtra("currentTicket");

            // An external ticket becomes a one-page list with pull-to-refresh disabled, since
            // there is no feed to fetch; a missing ticket extra leaves the pager empty.
            if (isExternalSource) {
                mPullToRefreshViewPager.setMode(PullToRefreshBase.Mode.DISABLED);
                SelvatraItem ticket = (SelvatraItem) getIntent().getExtras().get("ticket");
                objects = new ArrayList<>();
                if (ticket != null) {
                    objects.add(ticket);
                }
            } else {
                // The list returned by FeedManager for feedId is used directly as the adapter's
                // data.
                objects = FeedManager.getInstance().getFeed(feedId).getResponse();
                if (feedId.equals("tips")) {
                    // the tips are read from an asset: there is no feed to refresh nor to page
                    mPullToRefreshViewPager.setMode(PullToRefreshBase.Mode.DISABLED);
                }
            }

            // Each call builds a new adapter and stores it as the static instance.
            mPagerAdapter = PagerAdapter.getInstance(getSupportFragmentManager(), objects);

            mPullToRefreshViewPager.setOnRefreshListener(new PullToRefreshBase.OnRefreshListener2<ViewPager>() {

                @Override
                public void onPullDownToRefresh(PullToRefreshBase<ViewPager> refreshView) {
                    FeedManager.getInstance().fetchRecent(feedId);
                }

                @Override
                public void onPullUpToRefresh(PullToRefreshBase<ViewPager> refreshView) {
                    FeedManager.getInstance().fetchMore(feedId);
                }
            });

            pager = mPullToRefreshViewPager.getRefreshableView();
            pager.setAdapter(mPagerAdapter);
            // Keeps two pages built on each side of the current one, so neighbouring pages are
            // ready while swiping.
            pager.setOffscreenPageLimit(2);
            pager.setCurrentItem(getIntent().getIntExtra("item", 0));

            // The initial setCurrentItem ran before this listener was attached, so returnIntent,
            // created later in onCreate, exists before any selection is reported.
            pager.setOnPageChangeListener(new ViewPager.OnPageChangeListener() {
                @Override
                public void onPageScrolled(int position, float positionOffset, int positionOffsetPixels) {
                }

                @Override
                public void onPageSelected(int position) {
                    Log.d("KIM", "EXPAND POS : " + position);
                    returnIntent.putExtra("position", position);
                    setResult(10, returnIntent);
                    Log.d("KIM", "page: " + position);

                    // skip gap items in the direction of travel
                    if (objects.get(position).getContentType().equals("gap")) {
                        if (position > previousPage) {
                            pager.setCurrentItem(pager.getCurrentItem() + 1);
                        } else {
                            pager.setCurrentItem(pager.getCurrentItem() - 1);
                        }
                    } else if (!objects.get(position).getContentType().equals("expired")) {
                        currentTicket = objects.get(position);
                        updateMenu(currentTicket);
                        previousPage = position;
                    }
                }

                @Override
                public void onPageScrollStateChanged(int state) {

                }
            });

            // The start index comes from the "item" extra, default 0; the only guard here is
            // against an empty list.
            if (!objects.isEmpty()) {
                currentTicket = objects.get(getIntent().getIntExtra("item", 0));
            }
            previousPage = getIntent().getIntExtra("item", 0);
            returnIntent = new Intent();
        } else {
            finish();
            onDestroy();
        }

    }

    @Override
    protected void onResume() {
        super.onResume();
        Logger.print("PagerActivity: onResume()", "KIM");
        // Invalidating makes the framework call onCreateOptionsMenu again, so the menu is rebuilt
        // for currentTicket on every resume.
        this.invalidateOptionsMenu();
        // Feed events that arrive while paused are not received, because the bus is unregistered
        // in onPause.
        MeshappBus.getInstance().register(this);
    }

    @Override
    protected void onPause() {
        super.onPause();
        MeshappBus.getInstance().unregister(this);
    }
    
    @Override
	protected void attachBaseContext(Context newBase) {
        // Wraps the base context with Calligraphy so inflated views can use its custom fonts.
        super.attachBaseContext(CalligraphyContextWrapper.wrap(newBase));
    }

    @Override
    protected void onSaveInstanceState(Bundle outState) {
        super.onSaveInstanceState(outState);
        outState.putSerializable("uid", UID);
        outState.putSerializable("query", query);
        outState.putSerializable("currentTicket", currentTicket);
    }

    @Override
    public boolean onCreateOptionsMenu(Menu menu) {
        // Only the first Menu received is kept; later calls still rebuild that stored menu through
        // updateMenu.
        if (optionsMenu == null) optionsMenu = menu;
        updateMenu(currentTicket);
        return super.onCreateOptionsMenu(menu);
    }

    /**
     * Rebuilds the menu from scratch for the ticket. It clears the menu, stops if the ticket's
     * expand builder turns actions off, then adds items with the fixed ids 1121 to 1125 that
     * onOptionsItemSelected switches on. Each item appears only when the builder allows it, and
     * the two go-to items also need a non-empty URL on currentTicket.
     */
    public void updateMenu(Ticket ticket) {
        if (optionsMenu != null && ticket != null) {

            Builder.Fields.Actions actionsBuilder = ticket.getBuilder().getExpand().getActions();
            optionsMenu.clear();

            if (!ticket.getBuilder().getExpand().isActions()) return;
            boolean isBookmarked = ticket.getActions().getBookmark().getStatus();
            boolean isRead = ticket.getTags().isRead();

            // GOTO TWITTER//FACEBOOK
            if (StringUtils.isNotEmpty(currentTicket.getOriginUrl()) && actionsBuilder.isGoToSource()) {
                // Uses the Twitter icon for source "twitter" and the Facebook icon otherwise,
                // tinted white; the title is the goto string followed by the raw source name.
                Drawable drawable = context.getResources().getDrawable(ticket.getSource().equals("twitter") ? R.drawable.ic_twitter_white_48dp : R.drawable.ic_facebook);
                drawable.setColorFilter(AppRes.getColor(R.color.white), PorterDuff.Mode.SRC_ATOP);
                optionsMenu.add(Menu.NONE, 1121, Menu.NONE, getString(R.string.menu_goto) + ticket.getSource())
                        .setIcon(drawable)
                        .setShowAsAction(MenuItem.SHOW_AS_ACTION_ALWAYS);
            }

            // GOTO LINK
            if (StringUtils.isNotEmpty(currentTicket.getUrl()) && actionsBuilder.isGoToLink()) {
                optionsMenu.add(Menu.NONE, 1122, Menu.NONE, R.string.menu_link)
                        .setIcon(R.drawable.ic_open_in_browser_white_48dp).setShowAsAction(MenuItem.SHOW_AS_ACTION_ALWAYS);
            }

            // BOOKMARK
            if (actionsBuilder.isBookmark()) {
                Drawable drawable = context.getResources().getDrawable(R.drawable.ic_label_outline_white_48dp);
                // A bookmarked ticket gets the accent tint and the "bookmarked" label; otherwise
                // the icon is white with the "bookmark" label.
                drawable.setColorFilter(AppRes.getColor(isBookmarked ? R.color.accent : R.color.white), PorterDuff.Mode.SRC_ATOP);
                optionsMenu.add(Menu.NONE, 1123, Menu.NONE, isBookmarked ? getString(R.string.menu_bookmarked) : getString(R.string.menu_bookmark))
                        .setIcon(drawable)
                        .setShowAsAction(MenuItem.SHOW_AS_ACTION_ALWAYS);
            }

            // MARK AS READ
            if (actionsBuilder.isMarkAsRead()) {
                // Read tickets show a filled circle with the read label, unread ones an outline
                // with the unread label.
                optionsMenu.add(Menu.NONE, 1125, Menu.NONE, isRead ? getString(R.string.menu_readed) : getString(R.string.menu_unread))
                        .setIcon(isRead ? R.drawable.ic_lens_white_48dp : R.drawable.ic_panorama_fish_eye_white_48dp)
                        .setShowAsAction(MenuItem.SHOW_AS_ACTION_ALWAYS);
            }

            // SHARE
            if (actionsBuilder.isShare()) {
                optionsMenu.add(Menu.NONE, 1124, Menu.NONE, R.string.menu_share)
                        .setIcon(R.drawable.ic_share_white_48dp).setShowAsAction(MenuItem.SHOW_AS_ACTION_ALWAYS);
            }

            // Called directly so the rebuilt items are prepared without waiting for the framework.
            onPrepareOptionsMenu(optionsMenu);
        }
    }

    /**
     * Handles the ids added by updateMenu. Each action handler gets currentTicket with position 0
     * and is triggered by calling onClick with findViewById of the menu id.
     */
    @Override
    public boolean onOptionsItemSelected(MenuItem item) {
        boolean processed = true;
        switch (item.getItemId()) {
            case android.R.id.home:
                finish();
                break;
            case 1122:
                new ActionsClickHandler(context, ActionsClickHandler.actionType.GO2LINK, currentTicket, null, 0)
                        .onClick(findViewById(1122));
                break;
            case 1121:
                new ActionsClickHandler(context, ActionsClickHandler.actionType.GO2FACEBOOK, currentTicket, null, 0)
                        .onClick(findViewById(1121));
                break;
            case 1123:
                new ActionsClickHandler(context, ActionsClickHandler.actionType.FAVORITE, currentTicket, null, 0)
                        .onClick(findViewById(1123));
                // After the handler runs, the bookmark status is flipped here and the menu
                // rebuilt, so icon and label change at once; for example, status false becomes
                // true and the rebuild shows the accent tint.
                currentTicket.getActions().getBookmark().setStatus(!currentTicket.getActions().getBookmark().getStatus());
                updateMenu(currentTicket);
                break;
            case 1125:
                new ActionsClickHandler(context, ActionsClickHandler.actionType.READ, currentTicket, null, 0)
                        .onClick(findViewById(1125));
                // No status is flipped here; the rebuild shows whatever read tag the handler left
                // on the ticket.
                updateMenu(currentTicket);
                break;
            case 1124:
                CommonAdapter.share(currentTicket, context);
                break;
            default:
                processed = super.onOptionsItemSelected(item);
        }
        return processed;
    }

    /**
     * Ignores events for other feeds. It reloads the feed list into both fields, ends the refresh
     * spinner and notifies the adapter; because getItemPosition returns POSITION_NONE, every page
     * is rebuilt. For a pagination result the pager also moves one page forward.
     */
    @Subscribe
    public void onFeedUpdateSuccess(FeedChangeEvent event) {
        if (event.getFeedId().equals(feedId)) {
            objects = mPagerAdapter.objects = FeedManager.getInstance().getFeed(feedId).getResponse();
            mPullToRefreshViewPager.onRefreshComplete();
            pager.getAdapter().notifyDataSetChanged();
            if (pager.getCurrentItem() + 1 <= mPagerAdapter.getCount() && event.isPagination()) {
                pager.setCurrentItem(pager.getCurrentItem() + 1);
            }
            AndLog.d("Tickets Count: " + mPagerAdapter.getCount());
        }
    }

    @Subscribe
    public void onFeedUpdateFailed(FeedUpdateFailedEvent event) {
        AndLog.hereIam();
        if (event.getFeedId().equals(feedId)) {
            mPullToRefreshViewPager.onRefreshComplete();
            Toast.makeText(this, "Failed", Toast.LENGTH_LONG).show();
        }
    }

    /**
     * The toolbar becomes the action bar with the home button shown as up, which
     * onOptionsItemSelected turns into finish; the title is hidden.
     */
    private void initActionBar() {
        final Toolbar toolbar = (Toolbar) findViewById(R.id.toolbar);

        setSupportActionBar(toolbar);

        final ActionBar actionBar = getSupportActionBar();
        if (actionBar != null) {
            actionBar.setHomeButtonEnabled(true);
            actionBar.setDisplayHomeAsUpEnabled(true);
            actionBar.setDisplayShowTitleEnabled(false);
        }
    }
}
