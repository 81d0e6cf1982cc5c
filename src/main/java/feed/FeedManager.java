/*
 * Keeps a registry of feeds by id, each holding its query and the last response fetched for it,
 * and refreshes or extends those feeds through MidalorRetrofitServices. A caller first registers a
 * feed with initFeed. It then calls fetchRecent to replace the feed's content or fetchMore to
 * append the next page, and reads the stored response back with getFeed. Results are not returned:
 * each request ends by posting a FeedChangeEvent or a FeedUpdateFailedEvent on MeshappBus. A
 * single isRequesting flag is shared by all feeds and is true while a request is pending.
 */
package feed;

import android.widget.Toast;

import eventbus.MeshappBus;
import eventbus.events.feed.FeedChangeEvent;
import eventbus.events.feed.FeedUpdateFailedEvent;

import java.util.HashMap;

import net.fredericosilva.andlog.AndLog;
import net.midalor.hubit.MidalorApplication;

import rest.responses.MidalorFeedResponse;
import rest.services.MidalorRetrofitServices;

public class FeedManager {

    /**
     * Shared instance, created by getInstance on its first call without any locking.
     */
    private static FeedManager mInstance = null;

    public enum FeedType {
        NORMAL,
        BOOKMARKS
    }

    public static FeedManager getInstance() {
        if (mInstance == null) {
            mInstance = new FeedManager();
        }
        return mInstance;
    }

    /**
     * Holds one feed's id, url and query plus its current response, which starts as an empty
     * MidalorFeedResponse so a newly registered feed has an object to read before its first fetch.
     */
    public class Feed {
        private String feedId;
        private String url;
        private String query;

        private MidalorFeedResponse tickets;

        public Feed(String feedId, String url, String query) {
            this.feedId = feedId;
            this.url = url;
            this.query = query;
            tickets = new MidalorFeedResponse();
        }

        public String getQuery() {
            return query;
        }

        public MidalorFeedResponse getTickets() {
            return tickets;
        }

        public void setTickets(MidalorFeedResponse tickets) {
            this.tickets = tickets;
        }
    }

    /**
     * One Feed per id; request and getFeed both look feeds up here.
     */
    private HashMap<String, Feed> mFeedHashMap = new HashMap<>();

    public FeedManager() {
    }

    /**
     * Registering an existing id replaces its Feed, which drops any pages already loaded and
     * starts again from an empty response.
     */
    public void initFeed(String feedId, String url, String query) {
        if (mFeedHashMap.containsKey(feedId)) {
            mFeedHashMap.remove(feedId);
        }
        mFeedHashMap.put(feedId, new Feed(feedId, url, query));
    }

    /**
     * Returns null for an id that was never registered, while request throws for the same case.
     */
    public MidalorFeedResponse getFeed(String feedId) {
        return mFeedHashMap.containsKey(feedId) ? mFeedHashMap.get(feedId).getTickets() : null;
    }

    /**
     * Shared across all feeds: it is set when any request starts and cleared by whichever callback
     * runs next.
     */
    private boolean isRequesting;

    public boolean isRequesting() {
        return isRequesting;
    }

    /**
     * Fresh fetch: no paging cursor is sent, and the response replaces the stored one.
     */
    public void fetchRecent(String feedId) {
        request(feedId, true);
    }

    /**
     * Next page: sends the stored paging "until" value and appends the response to what is already
     * held, so getPaging must return a non-null object here.
     */
    public void fetchMore(String feedId) {
        request(feedId, false);
    }

    private void request(final String feedId, final boolean clean) {
        // An unregistered id throws with the id in its message, so initFeed must run before any
        // fetch.
        if (!mFeedHashMap.containsKey(feedId))
            throw new NullPointerException("No feed created for feedId(\""+feedId+"\")");

        final Feed feed = mFeedHashMap.get(feedId);
        isRequesting = true;

        // The id "bookmarks" selects BOOKMARKS and any other id selects NORMAL. For example,
        // fetchMore("bookmarks") sends BOOKMARKS, the feed's query and its stored until value.
        MidalorRetrofitServices.getInstance().getFeed(
                feedId.equals("bookmarks")? FeedType.BOOKMARKS : FeedType.NORMAL,
                feed.getQuery(),
                clean? null : feed.getTickets().getPaging().getUntil(),
                new MidalorRetrofitServices.OnRequestFinished<MidalorFeedResponse>() {
                    @Override
                    public void onSuccess(MidalorFeedResponse response) {
                        AndLog.hereIam();
                        // Appending adds the new items into the existing response object and
                        // overwrites its errors and paging with those of the new page, so the next
                        // fetchMore continues from this page's cursor.
                        if (clean) {
                            feed.setTickets(response);
                        } else {
                            MidalorFeedResponse currentFeed = feed.getTickets();
                            currentFeed.add(response.getResponse());
                            currentFeed.setErrors(response.getErrors());
                            currentFeed.setPaging(response.getPaging());
                        }

                        isRequesting = false;
                        // The second event argument is true for an appended page and false for a
                        // full refresh.
                        MeshappBus.getInstance().post(new FeedChangeEvent(feedId, !clean));
                    }

                    @Override
                    public void onError(int httpCode, String message) {
                        // onError receives an HTTP code and message; both are ignored, and only
                        // the flag and the failure event matter.
                        AndLog.hereIam();
                        isRequesting = false;
                        MeshappBus.getInstance().post(new FeedUpdateFailedEvent(feedId));
                    }

                    @Override
                    public void onFailure(Throwable t) {
                        AndLog.hereIam();
                        isRequesting = false;
                        // Only the throwable path shows a toast, built on the application context,
                        // before posting the same failure event.
                        Toast.makeText(
                                MidalorApplication.getInstance().getApplicationContext(),
                                "Something went wrong with the request",
                                Toast.LENGTH_LONG
                        ).show();
                        MeshappBus.getInstance().post(new FeedUpdateFailedEvent(feedId));
                    }
                }
        );
    }


}
