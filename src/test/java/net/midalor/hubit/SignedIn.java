package net.midalor.hubit;

import android.app.Activity;
import android.app.Fragment;
import android.content.Intent;

import expand.PagerActivity;

import feed.FeedManager;

import java.util.List;

import models.timelinenew.Ticket;

import org.junit.Before;

/**
 * Base of the tests of the screens behind the sign-in: the backend stand-in for the test class, Ana signed in for
 * each test, feeds loaded as the feed screens load them, and the screens a test starts closed after it (they leave
 * the app's bus).
 */
public abstract class SignedIn extends BackendTest {

    /**
     * Runs after the class's server has started, so every test begins signed in with a stored
     * session.
     */
    @Before
    public void signIn() {
        Await.signedIn("ana@hubit.example", "secret123");
    }

    /** Loads the feed of the given posts (newest first, pages of 5) as a feed screen does: POST /feed. */
    public static List<? extends Ticket> load(String feedId, String... ids) {
        // For example, ids "a" and "b" give
        // {"value":"a","isChecked":true},{"value":"b","isChecked":true}.
        StringBuilder filters = new StringBuilder();
        for (String id : ids) {
            filters.append(filters.length() == 0 ? "" : ",").append("{\"value\":\"").append(id).append("\",\"isChecked\":true}");
        }
        FeedManager.getInstance().initFeed(feedId, "", "[{\"mqlField\":\"id\",\"filters\":[" + filters + "]}]");
        FeedManager.getInstance().fetchRecent(feedId);
        // Any non-null response ends the wait, including an empty one. For an empty one,
        // onServer's get(0) throws.
        Await.until("feed " + feedId + " loaded", () -> FeedManager.getInstance().getFeed(feedId).getResponse() != null);
        return FeedManager.getInstance().getFeed(feedId).getResponse();
    }

    /** The post as the server now has it for Ana. */
    public static Ticket onServer(String id) {
        // Always reloads the same "check" feed, so each call reflects the server's current state
        // of the post.
        return load("check", id).get(0);
    }

    public <T extends Activity> T start(Class<T> type, Intent intent) {
        return Await.open(type, intent);
    }

    public <T extends Activity> T start(Class<T> type, String extra, String value) {
        return start(type, new Intent(MidalorApplication.getInstance(), type).putExtra(extra, value));
    }

    /** The expanded post, started as a feed card starts it. */
    public PagerActivity pager(String feedId, int item) {
        return start(PagerActivity.class, new Intent(MidalorApplication.getInstance(), PagerActivity.class)
                .putExtra("item", item).putExtra("feedId", feedId).putExtra("isFiltered", false).putExtra("query", ""));
    }

    /** The page the pager shows. */
    public static Fragment shown(Activity pager) {
        // Neighbouring pages are created with views too. The user-visible hint is what singles out
        // the current one, and null means none qualifies.
        for (Fragment f : pager.getFragmentManager().getFragments()) {
            if (f.getUserVisibleHint() && f.getView() != null) return f;
        }
        return null;
    }
}
