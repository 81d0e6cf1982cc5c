/*
 * Opens feed screens for a content project's home components and reads their cards through the
 * adapter, checking paging, the end footer, pull to refresh, a failed load and the bookmarks
 * feeds. homeComponent fetches the project's home through the app's own Retrofit service. openFeed
 * passes the chosen component to FeedActivity as the item extra, and loaded, cards and card then
 * inspect the result. backend goes around the app to read the server's state with the signed-in
 * user's token. Most helpers are static, and ExploreTest reuses them on the main screen.
 */
package readlist;

import android.app.Activity;
import android.content.Intent;
import android.os.SystemClock;
import android.support.v7.widget.RecyclerView;
import android.view.MotionEvent;
import android.view.View;

import backend.BackendServer;

import com.google.gson.JsonObject;
import com.google.gson.JsonParser;

import feed.base.MRecycleView;

import java.io.IOException;
import java.io.InputStream;
import java.io.UncheckedIOException;
import java.net.HttpURLConnection;
import java.net.URL;
import java.nio.charset.StandardCharsets;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;
import java.util.concurrent.atomic.AtomicReference;

import net.midalor.hubit.Await;
import net.midalor.hubit.BackendTest;
import net.midalor.hubit.BigMonsterActivity;
import net.midalor.hubit.MidalorApplication;
import net.midalor.hubit.R;

import org.junit.Test;
import org.robolectric.shadows.ShadowToast;

import rest.models.SelvatraItem;
import rest.responses.MidalorResponse;
import rest.services.MidalorRetrofitServices;

import selvatra.SelvatraAdapter;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;

public class FeedActivityTest extends BackendTest {

    /** A component of a content project's home (component id), as the app reads it. */
    public static SelvatraItem homeComponent(String project, String id) {
        // The callback stores the list in an AtomicReference, so the wait below sees it even when
        // the callback runs on another thread.
        AtomicReference<List<SelvatraItem>> home = new AtomicReference<>();
        MidalorRetrofitServices.getInstance().getContentProject(project, new MidalorRetrofitServices.OnRequestFinished<MidalorResponse<List<SelvatraItem>>>() {
            public void onSuccess(MidalorResponse<List<SelvatraItem>> result) {
                home.set(result.getResponse());
            }

            // Errors are ignored, so a failed request leaves the reference null and the wait below
            // is never satisfied.
            public void onError(int code, String message) {
            }

            public void onFailure(Throwable t) {
            }
        });
        Await.until("home of " + project, () -> home.get() != null);
        // findFirst().get() throws NoSuchElementException when the home has no component with that
        // id.
        return home.get().stream().filter(item -> id.equals(item.getId())).findFirst().get();
    }

    /** The backend's answer to a request of the signed-in user: a fresh look at the server's state. */
    public static JsonObject backend(String method, String path, String body) {
        try {
            // Each call opens a new connection, so each result reflects the server at that moment.
            // The session's id token goes in the MidaLor header.
            HttpURLConnection http = (HttpURLConnection) new URL(BackendServer.BASE + path).openConnection();
            http.setRequestMethod(method);
            http.setRequestProperty("MidaLor", "MidaLor " + MidalorApplication.getInstance().getSessionData().getIdtoken());
            if (body != null) {
                // The body is sent only when one is given, and setDoOutput has to come before
                // getOutputStream.
                http.setDoOutput(true);
                http.getOutputStream().write(body.getBytes(StandardCharsets.UTF_8));
            }
            // For an error status, getInputStream throws IOException. It is rethrown unchecked so
            // that the method can be called inside Await.until lambdas.
            try (InputStream in = http.getInputStream()) {
                return JsonParser.parseString(new String(in.readAllBytes(), StandardCharsets.UTF_8)).getAsJsonObject();
            }
        } catch (IOException e) {
            throw new UncheckedIOException(e);
        }
    }

    /** The feed screen of a home component, as a tile opens it (SelvatraActions). */
    public static FeedActivity openFeed(String project, String component) {
        Intent intent = new Intent(MidalorApplication.getInstance(), FeedActivity.class)
                .putExtra("item", homeComponent(project, component));
        return Await.open(FeedActivity.class, intent);
    }

    public static MRecycleView feed(Activity activity) {
        return (MRecycleView) activity.findViewById(R.id.main_list);
    }

    /**
     * A kind's index is the view type it names: type 0 is status and type 7 is event. Types from 8
     * up are not cards.
     */
    private static final List<String> KINDS = Arrays.asList("status", "photo", "link", "video", "gap", "audio", "cover", "event");

    /** The feed's cards in order, each as "kind post-id" (the kind is the card's view type: its layout). */
    public static List<String> cards(Activity activity) {
        List<String> out = new ArrayList<>();
        RecyclerView list = feed(activity).getListView();
        for (int i = 0; i < list.getChildCount(); i++) {
            // Children whose view type is not a card kind make post return null and are skipped,
            // so those rows never appear in the list.
            if (post(list, list.getChildAt(i)) != null) out.add(post(list, list.getChildAt(i)));
        }
        return out;
    }

    /** The card of the post. */
    public static View card(Activity activity, String postId) {
        RecyclerView list = feed(activity).getListView();
        // The loop has no bound, so the post must be among the children currently laid out.
        for (int i = 0; ; i++) {
            String post = post(list, list.getChildAt(i));
            if (post != null && post.endsWith(" " + postId)) return list.getChildAt(i);
        }
    }

    private static String post(RecyclerView list, View child) {
        RecyclerView.ViewHolder holder = list.getChildViewHolder(child);
        SelvatraAdapter adapter = (SelvatraAdapter) list.getAdapter();
        // With a header, the adapter position is one past the item index, so position 3 maps to
        // item 2. Without a header the two are equal.
        int item = holder.getAdapterPosition() - (adapter.hasHeader() ? 1 : 0);
        // For example, view type 6 on the item with id p-mid-cover gives "cover p-mid-cover"; a
        // type of 8 or more gives null.
        return holder.getItemViewType() < KINDS.size() ? KINDS.get(holder.getItemViewType()) + " " + adapter.getItem(item).getId() : null;
    }

    /** Waits until the feed's spinner is gone. */
    public static void loaded(Activity activity) {
        Await.until("feed loaded", () -> !feed(activity).isRefreshing());
    }

    /** A finger pulls the list down from its top. */
    static void pullToRefresh(MRecycleView list) {
        // The gesture runs from y 10 to y 300 in four events 50 ms apart, a 290 px pull. All four
        // share the down time t, as one gesture's events must.
        long t = SystemClock.uptimeMillis();
        list.dispatchTouchEvent(MotionEvent.obtain(t, t, MotionEvent.ACTION_DOWN, 100, 10, 0));
        list.dispatchTouchEvent(MotionEvent.obtain(t, t + 50, MotionEvent.ACTION_MOVE, 100, 150, 0));
        list.dispatchTouchEvent(MotionEvent.obtain(t, t + 100, MotionEvent.ACTION_MOVE, 100, 300, 0));
        list.dispatchTouchEvent(MotionEvent.obtain(t, t + 150, MotionEvent.ACTION_UP, 100, 300, 0));
    }

    /**
     * The Design component's first page in order. The refresh test expects the same list again
     * after pulling.
     */
    private static final List<String> DESIGN_FIRST_PAGE = Arrays.asList("cover p-mid-cover", "link p-rss-article",
            "photo p-fb-photo", "audio p-rss-audio", "status p-fb-status");

    @Test
    public void formulaFeedPagesToItsEndAndRefreshes() {
        Await.signedIn("ana@hubit.example", "secret123");
        FeedActivity activity = openFeed("cp-root", "cmp-design");
        MRecycleView list = feed(activity);
        loaded(activity);
        assertTrue(Await.shows(list, "Design"));
        assertEquals(DESIGN_FIRST_PAGE, cards(activity));
        assertFalse(Await.shows(list, "End of results"));

        // scrolling to the end loads the next page (until), the last one with the end footer
        list.getListView().scrollBy(0, 100000);
        // The second page adds two cards to the first five, giving 7. The next scroll brings the
        // end footer but no new cards, as the count of 7 below confirms.
        Await.until("second page", () -> cards(activity).size() == 7);
        assertEquals("photo p-tw-photo", cards(activity).get(5));
        assertEquals("event p-fb-event", cards(activity).get(6));
        list.getListView().scrollBy(0, 100000);
        Await.until("end footer", () -> Await.shows(list, "End of results"));
        assertEquals(7, cards(activity).size());

        // pull to refresh, at the top, reloads the first page
        list.getListView().scrollBy(0, -100000);
        pullToRefresh(list);
        // The spinner shows straight after the gesture, before loaded waits for it to go.
        assertTrue(list.isRefreshing());
        loaded(activity);
        assertEquals(DESIGN_FIRST_PAGE, cards(activity));
        assertFalse(Await.shows(list, "End of results"));
    }

    @Test
    public void failedLoadEndsSpinnerAndShowsIt() {
        Await.signedIn("ana@hubit.example", "secret123");
        // Every feed request is refused with 500, yet the spinner must still stop, the error must
        // be toasted and no cards may show.
        server.refuse("POST /feed", 500);
        try {
            FeedActivity activity = openFeed("cp-root", "cmp-social");
            loaded(activity);
            assertEquals("Server Error", ShadowToast.getTextOfLatestToast());
            assertTrue(cards(activity).isEmpty());
        } finally {
            server.refuse(null, 0);
        }
    }

    @Test
    public void bookmarksShowSavedPosts() {
        Await.signedIn("ana@hubit.example", "secret123");
        FeedActivity activity = openFeed("cp-root", "cmp-bookmarks");
        loaded(activity);
        // The bookmarks feed lists the user's saved posts, here two links, and ends with its own
        // end text.
        assertEquals(Arrays.asList("link p-rss-article", "link p-tw-link"), cards(activity));
        assertTrue(Await.shows(feed(activity), "My saves"));
        assertTrue(Await.shows(feed(activity), "End of saves articles"));
    }

    @Test
    public void noBookmarksFromTheDrawer() {
        // This user has nothing saved. The Bookmarks entry opens the feed inside the main screen,
        // so the helpers are given the main activity.
        Await.signedIn("bruno@hubit.example", "secret456");
        BigMonsterActivity main = Await.open(BigMonsterActivity.class, null);
        ExploreTest.openDrawerEntry(main, "Bookmarks");
        loaded(main);
        assertTrue(cards(main).isEmpty());
        assertTrue(Await.shows(feed(main), "You have nothing saved"));
        assertEquals("Bookmarks", ExploreTest.topBar(main));
    }
}
