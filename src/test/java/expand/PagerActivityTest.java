/*
 * Exercises the expanded-post pager. It covers the page opened at a given feed position, a
 * fragment class for each kind of post, and paging that passes over gaps. It also covers loading
 * more when pulled past the last page, refreshing when pulled past the first, the options menu,
 * Twitter previews and the article web view. Helpers reach the ViewPager inside the
 * PullToRefreshViewPager, move it and idle the main looper so the shown fragment follows, and fake
 * a horizontal finger drag. external builds a one-page pager for a post that is turned into JSON,
 * changed and read back as a SelvatraItem, so a case can alter fields the test data sets. Cases
 * that change the server's answers undo the change in finally blocks.
 */
package expand;

import android.content.Intent;
import android.os.Looper;
import android.support.v4.view.ViewPager;
import android.view.View;
import android.webkit.WebView;

import backend.BackendServer;

import com.google.gson.Gson;
import com.google.gson.JsonObject;
import com.handmark.pulltorefresh.extras.viewpager.PullToRefreshViewPager;

import feed.FeedManager;

import inbrowser.InBrowsing;

import java.time.Duration;
import java.util.function.Consumer;

import models.timelinenew.Pictures;

import net.midalor.hubit.Await;
import net.midalor.hubit.MidalorApplication;
import net.midalor.hubit.R;
import net.midalor.hubit.SignedIn;

import org.junit.Test;
import org.robolectric.shadows.ShadowToast;
import org.robolectric.shadows.ShadowWebView;

import photoView.PhotoViewActivity;

import rest.models.SelvatraItem;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

public class PagerActivityTest extends SignedIn {

    static BasePagerFragment page(PagerActivity activity) {
        // Every page is expected to be a BasePagerFragment, so the shown fragment is cast without
        // a check.
        return (BasePagerFragment) shown(activity);
    }

    static ViewPager pager(PagerActivity activity) {
        // The refreshable view of the pull-to-refresh wrapper is the ViewPager that holds the
        // pages.
        return ((PullToRefreshViewPager) activity.findViewById(R.id.pull_refresh_pager)).getRefreshableView();
    }

    static void swipeTo(PagerActivity activity, int page) {
        pager(activity).setCurrentItem(page);
        // Idling the main looper runs the work setCurrentItem queued, so the caller sees the new
        // page's fragment as the shown one.
        shadowOf(Looper.getMainLooper()).idle();
    }

    /** Drags a finger across the pager by dx pixels (positive: to the right). */
    static void drag(PagerActivity activity, float dx) {
        // The start x keeps both ends of the drag on screen: dx = 300 runs from 10 to 310, and dx
        // = -300 runs from 310 to 10.
        float x = dx > 0 ? 10 : 10 - dx;
        Await.drag(activity.findViewById(R.id.pull_refresh_pager), x, 100, x + dx, 100);
    }

    @Test
    public void swipesThroughTheFeedByTypeSkippingGapsAndLoadsMore() {
        // newest first: cover (midalor), article (rss), tweet, a gap, photo (facebook) | event, linkedin status
        load("feed", "p-mid-cover", "p-rss-article", "p-tw-link", "p-gap-1", "p-fb-photo", "p-mid-event", "p-li-status");
        // Position 4 is the photo post; the adapter counts the gap among its five items, and the
        // event and LinkedIn posts come only with the next load.
        PagerActivity activity = pager("feed", 4);
        assertEquals(5, activity.mPagerAdapter.getCount());
        assertTrue(page(activity) instanceof FacebookPagerFragment);
        assertEquals("p-fb-photo", page(activity).recent.getId());

        swipeTo(activity, 3);  // the gap is passed by
        // Aiming at the gap's index 3 from 4 lands on 2, the next real post in the direction of
        // travel.
        assertEquals(2, pager(activity).getCurrentItem());
        assertTrue(page(activity) instanceof TwitterPagerFragment);
        swipeTo(activity, 1);
        assertTrue(page(activity) instanceof RssPagerFragment);
        swipeTo(activity, 0);
        // The cover post is also shown by a FacebookPagerFragment.
        assertTrue(page(activity) instanceof FacebookPagerFragment);
        assertEquals("p-mid-cover", page(activity).recent.getId());

        // pulling past the last page loads the next one and moves on to it
        swipeTo(activity, 4);
        // Dragging left by 300 on the last page asks for more posts; the count becomes 7 and the
        // pager moves one past the old last index, to 5.
        drag(activity, -300);
        Await.until("more loaded", () -> activity.mPagerAdapter.getCount() == 7);
        assertEquals(5, pager(activity).getCurrentItem());
        assertTrue(page(activity) instanceof EventPagerFragment);
        assertTrue(Await.shows(page(activity).getView(), "Hot Clube de Portugal"));

        // a linkedin post is marked read when shown
        assertFalse(onServer("p-li-status").getTags().isRead());
        swipeTo(activity, 6);
        assertTrue(page(activity) instanceof LinkedInPagerFragment);
        Await.until("marked read", () -> onServer("p-li-status").getTags().isRead());

        activity.onBackPressed();
        // Back sets result code 10 and puts the last shown position, 6, in the position extra; -1
        // is only the default for a missing extra.
        assertEquals(10, shadowOf(activity).getResultCode());
        assertEquals(6, shadowOf(activity).getResultIntent().getIntExtra("position", -1));
    }

    private static String title(PagerActivity activity, int item) {
        // Menu items are looked up by the numeric ids the activity gives its options menu.
        return activity.optionsMenu.findItem(item).getTitle().toString();
    }

    @Test
    public void menuGoesToSourceAndLinkBookmarksMarksReadAndShares() {
        load("feed", "p-tw-video");
        PagerActivity activity = pager("feed", 0);
        // Item 1121, titled for the source network, opens the post's source URL in InBrowsing;
        // item 1122 passes the tweet's media URL in the url extra.
        assertEquals("Go to twitter", title(activity, 1121));
        shadowOf(activity).clickMenuItem(1121);
        Intent source = shadowOf(activity).getNextStartedActivity();
        assertEquals(InBrowsing.class.getName(), source.getComponent().getClassName());
        assertEquals("https://twitter.com/sofiamarques/status/1802", source.getStringExtra("url"));
        shadowOf(activity).clickMenuItem(1122);
        assertEquals(BackendServer.BASE + "/media/jazz-session.mp4", shadowOf(activity).getNextStartedActivity().getStringExtra("url"));

        // Items 1123, 1125 and 1124 are bookmark, read and share. The title changes at once on a
        // tap, and the server state is awaited afterwards.
        shadowOf(activity).clickMenuItem(1123);
        assertEquals(activity.getString(R.string.menu_bookmarked), title(activity, 1123));
        Await.until("bookmarked", () -> onServer("p-tw-video").getTags().isBookmarked());
        // A second tap on 1123 removes the bookmark and puts the first title back.
        shadowOf(activity).clickMenuItem(1123);
        assertEquals(activity.getString(R.string.menu_bookmark), title(activity, 1123));
        Await.until("bookmark removed", () -> !onServer("p-tw-video").getTags().isBookmarked());

        shadowOf(activity).clickMenuItem(1125);
        assertEquals(activity.getString(R.string.menu_readed), title(activity, 1125));
        Await.until("marked read", () -> onServer("p-tw-video").getTags().isRead());

        shadowOf(activity).clickMenuItem(1124);
        // The started intent carries the send intent in EXTRA_INTENT, as a chooser intent does.
        Intent share = shadowOf(activity).getNextStartedActivity().getParcelableExtra(Intent.EXTRA_INTENT);
        assertEquals(BackendServer.BASE + "/media/jazz-session.mp4", share.getStringExtra(Intent.EXTRA_TEXT));
        assertEquals("Rehearsal", share.getStringExtra(Intent.EXTRA_SUBJECT));
    }

    @Test
    public void twitterPreviewComesFromTheExpandUrlOrElseTheFallback() {
        load("feed", "p-tw-link", "p-tw-video");
        PagerActivity activity = pager("feed", 0);
        // The link tweet's preview title comes from its expand URL; on the next page the video
        // tweet's preview shows the fallback's title instead.
        Await.until("preview of the expand URL", () -> Await.shows(page(activity).getView().findViewById(R.id.expand_frame),
                "Lisbon Jazz Festival 2024"));
        swipeTo(activity, 1);
        View frame = page(activity).getView().findViewById(R.id.expand_frame);
        Await.until("preview of the fallback", () -> Await.shows(frame, "Rehearsal at Hot Clube"));
        // Tapping the preview image starts an intent with the media URL as its data, not as a url
        // extra.
        Await.click(frame.findViewById(R.id.image));
        assertEquals(BackendServer.BASE + "/media/jazz-session.mp4", shadowOf(activity).getNextStartedActivity().getDataString());
    }

    @Test
    public void refreshShowsTheNewList() {
        load("bookmarks");
        PagerActivity activity = pager("bookmarks", 0);
        // The count is taken before the browser bookmarks the page, so the refresh must add
        // exactly one page.
        int before = activity.mPagerAdapter.getCount();
        // a page bookmarked in the browser becomes the newest saved post
        InBrowsing browser = start(InBrowsing.class, "url", BackendServer.BASE + "/pages/about.html");
        Await.click(browser.findViewById(R.id.bookmark));
        Await.until("page bookmarked", () -> InBrowsing.isBookmarked);

        // pulling past the first page refreshes: a failure is told and the next pull tries again
        server.setMaintenance("Maintenance", "Back soon");
        try {
            drag(activity, 300);
            Await.until("failure told", () -> "Failed".equals(ShadowToast.getTextOfLatestToast()));
        } finally {
            server.setMaintenance(null, null);
        }
        drag(activity, 300);
        // The newly saved page comes first after the refresh, so the pager stays at 0 and shows
        // it.
        Await.until("refreshed", () -> activity.mPagerAdapter.getCount() == before + 1);
        assertEquals(0, pager(activity).getCurrentItem());
        assertTrue(Await.shows(page(activity).getView(), "About Hubit"));
        shadowOf(activity).clickMenuItem(1122);  // the menu is the shown post's
        assertEquals(BackendServer.BASE + "/pages/about.html", shadowOf(activity).getNextStartedActivity().getStringExtra("url"));
    }

    @Test
    public void anExternalPostIsOnePageThatDoesNotRefresh() {
        load("feed", "p-fb-event");
        // The post travels in the ticket extra with external set, and the pager then holds only
        // that post.
        PagerActivity activity = start(PagerActivity.class, new Intent(MidalorApplication.getInstance(), PagerActivity.class)
                .putExtra("external", true).putExtra("ticket", FeedManager.getInstance().getFeed("feed").getResponse().get(0)));
        assertEquals(1, activity.mPagerAdapter.getCount());
        assertTrue(page(activity) instanceof EventPagerFragment);
        // On an external pager, pulling either way must leave FeedManager with no request running.
        drag(activity, 300);
        drag(activity, -300);
        assertFalse(FeedManager.getInstance().isRequesting());

        // without its post the pager opens empty
        PagerActivity none = start(PagerActivity.class, new Intent(MidalorApplication.getInstance(), PagerActivity.class)
                .putExtra("external", true));
        assertEquals(0, none.mPagerAdapter.getCount());
    }

    /** The post as a screen outside the feed passes it (one page), changed first as the case needs. */
    private PagerActivity external(String id, Consumer<JsonObject> change) {
        Gson gson = new Gson();
        // load returns the feed's posts, and the first one, the post asked for, becomes a JSON
        // tree so its fields can be changed by name.
        JsonObject post = gson.toJsonTree(load("feed", id).get(0)).getAsJsonObject();
        change.accept(post);
        return start(PagerActivity.class, new Intent(MidalorApplication.getInstance(), PagerActivity.class)
                .putExtra("external", true).putExtra("ticket", gson.fromJson(post, SelvatraItem.class)));
    }

    /** The preview frame of the video tweet whose preview is asked of expand, then of the fallback. */
    private View preview(String expand, String fallback) {
        PagerActivity activity = external("p-tw-video", post -> {
            // Both actions must already exist in the post's JSON; a missing one makes
            // getAsJsonObject return null, and the addProperty call then throws.
            post.getAsJsonObject("actions").getAsJsonObject("expand").addProperty("url", expand);
            post.getAsJsonObject("actions").getAsJsonObject("expandFallback").addProperty("url", fallback);
        });
        return page(activity).getView().findViewById(R.id.expand_frame);
    }

    @Test
    public void twitterPreviewWithoutTitleOrAnswerLeavesThePostShown() {
        String none = BackendServer.BASE + "/expand/twitter/p-tw-video";  // no preview there: the fallback is asked
        preview(none, "metadata");  // a fallback that names no page: its answer comes while the next ones are awaited
        // Each call starts a new external pager, so each preview is checked on a screen of its
        // own.
        View video = preview(none, "metadata/?url=" + BackendServer.BASE + "/media/soundcheck.mp4");
        Await.until("video without title", () -> Await.shows(video, "Soundcheck at Hot Clube"));
        View card = preview(none, "metadata/?url=" + BackendServer.BASE + "/pages/programme.html");
        Await.until("card without title", () -> Await.shows(card, "The festival programme"));
        try {
            // With the metadata POST answered by an empty 200, the fallback has nothing to show
            // and the frame is expected to become GONE.
            server.answer("POST /metadata", 200, "");
            View unanswered = preview(none, "metadata/?url=" + BackendServer.BASE + "/pages/programme.html");
            Await.until("fallback without answer hidden", () -> unanswered.getVisibility() == View.GONE);
            // With the expand GET also answered empty, the frame folds away. Each check advances
            // the looper by 100 ms so that delayed main-thread work runs.
            server.answer("GET /expand/twitter/p-tw-video", 200, "");
            View empty = preview(none, "metadata/?url=" + BackendServer.BASE + "/pages/programme.html");
            Await.until("expand without answer folded", () -> {
                shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(100));
                return empty.getVisibility() == View.GONE;
            });
        } finally {
            server.refuse(null, 0);
        }
    }

    /** Taps a link of the article as the web view reports it; what was started for it. */
    private static Intent tapLink(PagerActivity activity, WebView web, String url) {
        // The web view client must take over every link by returning true, and the url is the
        // assertion message, so a failure names the link.
        assertTrue(url, web.getWebViewClient().shouldOverrideUrlLoading(web, url));
        return shadowOf(activity).getNextStartedActivity();
    }

    @Test
    public void articleIsStyledHtmlWhoseLinksOpenByTheirKind() {
        load("feed", "p-rss-article");
        PagerActivity activity = pager("feed", 0);
        WebView web = (WebView) page(activity).getView().findViewById(R.id.webview);
        Await.until("article loaded", () -> shadowOf(web).getLastLoadDataWithBaseURL() != null);
        ShadowWebView.LoadDataWithBaseURL article = shadowOf(web).getLastLoadDataWithBaseURL();
        // The base URL is the app's asset folder, so ./style.css resolves to a stylesheet bundled
        // with the app.
        assertEquals("file:///android_asset/", article.baseUrl);
        assertTrue(article.data.contains("<link rel=\"stylesheet\" type=\"text/css\" href=\"./style.css\">"));
        assertTrue(article.data.contains("<p>The Bauhaus turns 105 this year"));
        assertTrue(article.data.contains("class=\"buttonm\">Open the original</a>"));

        String picture = BackendServer.BASE + "/img/bauhaus-chair.png";  // the article's pictures are links
        // A picture link opens PhotoViewActivity with the link itself as the large picture.
        Intent photo = tapLink(activity, web, picture);
        assertEquals(PhotoViewActivity.class.getName(), photo.getComponent().getClassName());
        assertEquals(picture, ((Pictures) photo.getSerializableExtra("pictures")).getLarge());
        assertEquals("video/*", tapLink(activity, web, BackendServer.BASE + "/media/bauhaus-interview.mp4").getType());
        assertEquals("audio/*", tapLink(activity, web, BackendServer.BASE + "/media/bauhaus-podcast.mp3").getType());

        // an outside link ("ms-external") leaves the app; the others open in its browser
        String outside = BackendServer.BASE + "/pages/bauhaus-archive.html";
        // The outside link's intent carries the URL as data, while the in-app browser below gets
        // it in the url extra.
        assertEquals(outside, tapLink(activity, web, outside).getDataString());
        Intent original = tapLink(activity, web, BackendServer.BASE + "/pages/bauhaus.html");
        assertEquals(InBrowsing.class.getName(), original.getComponent().getClassName());
        assertEquals(BackendServer.BASE + "/pages/bauhaus.html", original.getStringExtra("url"));
    }

    @Test
    public void articleKeepsItsRelativePicturesAndLeavesOutItsOwnScripts() {
        // The expandInfo holds a relative picture and an outside script, so the case can check
        // both the rewriting of the picture and the removal of the script.
        PagerActivity activity = external("p-rss-article", post -> post.addProperty("expandInfo",
                "<p>The plan of the school:</p><img src=\"../img/bauhaus-plan.png\"/>"
                        + "<script src=\"" + BackendServer.BASE + "/js/embed.js\"></script>"));
        WebView web = (WebView) page(activity).getView().findViewById(R.id.webview);
        Await.until("article loaded", () -> shadowOf(web).getLastLoadDataWithBaseURL() != null);
        String html = shadowOf(web).getLastLoadDataWithBaseURL().data;
        String plan = BackendServer.BASE + "/img/bauhaus-plan.png";
        // The relative src is resolved against the server base: ../img/bauhaus-plan.png becomes
        // BASE + /img/bauhaus-plan.png, and the picture is wrapped in a link to that same URL.
        assertTrue(html, html.contains("<a href=\"" + plan + "\"><img src=\"" + plan + "\"></a>"));
        assertFalse(html.contains("embed.js"));
        assertTrue(html.contains("window.JSInterface.justPing(\"trg-banner-1\")"));  // the banner's own script stays
        // This web view is expected to have file access turned off.
        assertFalse(web.getSettings().getAllowFileAccess());
    }
}
