/*
 * Robolectric tests of the tutorial screens. The two-page intro tutorial is expected to send the
 * user to BigMonsterActivity when finished, and to be skipped on later launches. The advanced tips
 * list is expected to cache its four tickets, mark the session's sync notification read, and
 * refresh on a pull. A tip is expected to open PagerActivity at that tip's page. The intro pager
 * must survive recreation. The tips tests sign in through Await.signedIn before building the
 * activity, so the screen starts with a session. The helpers startedClass, drag and row are shared
 * by the tests.
 */
package tutorial;

import android.os.Looper;
import android.support.v4.view.ViewPager;
import android.view.View;
import android.view.ViewGroup;
import android.webkit.WebView;

import com.handmark.pulltorefresh.extras.viewpager.PullToRefreshViewPager;

import expand.PagerActivity;

import java.time.Duration;
import java.util.List;

import models.timelinenew.Ticket;

import net.midalor.hubit.Await;
import net.midalor.hubit.BackendTest;
import net.midalor.hubit.BigMonsterActivity;
import net.midalor.hubit.FlavourHelper;
import net.midalor.hubit.MidalorApplication;
import net.midalor.hubit.R;

import org.junit.Test;
import org.robolectric.Robolectric;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.annotation.Config;
import org.robolectric.shadows.ShadowActivity;
import org.robolectric.shadows.ShadowToast;

import utils.MidalorSession;
import utils.Parser;
import utils.Storage;

import views.MListView;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

@Config(qualifiers = "h2400dp")  // the four tips all in sight
public class TutorialTest extends BackendTest {

    /**
     * getNextStartedActivity removes the intent it returns from the shadow's queue, so each call
     * reads the next start. If nothing was started it gives null and the chained call throws.
     */
    private static String startedClass(ShadowActivity activity) {
        return activity.getNextStartedActivity().getComponent().getClassName();
    }

    /** A finger's drag over the view by (dx, dy), from its middle. */
    private static void drag(View view, float dx, float dy) {
        // The drag starts at mid-width but only a quarter of the height down. For a 400×800 view,
        // drag(view, 0, 400) runs from (200, 200) to (200, 600).
        float x = view.getWidth() / 2f, y = view.getHeight() / 4f;
        Await.drag(view, x, y, x + dx, y + dy);
        // Runs work the drag posted to the main looper before the caller asserts.
        shadowOf(Looper.getMainLooper()).idle();
    }

    /** The row of the tips list that shows the title. */
    private static View row(MListView list, String title) {
        // Only laid-out children are searched, so a row scrolled out of view counts as missing;
        // the tall-screen qualifier keeps all four tips on screen.
        ViewGroup rows = list.getListView();
        for (int i = 0; i < rows.getChildCount(); i++) {
            if (Await.shows(rows.getChildAt(i), title)) return rows.getChildAt(i);
        }
        // Throws instead of returning null, so a bare call works as an assertion and callers can
        // chain findViewById.
        throw new AssertionError("no row shows " + title);
    }

    @Test
    public void tutorialShownOnceThenMainScreen() {
        TutorialFragmentActivity activity = Robolectric.buildActivity(TutorialFragmentActivity.class).setup().get();
        // Before the tutorial is finished, the launch routing is expected to open the tutorial
        // itself.
        FlavourHelper.startActivity(activity);
        assertEquals(TutorialFragmentActivity.class.getName(), startedClass(shadowOf(activity)));

        ViewPager pager = (ViewPager) activity.findViewById(R.id.pager);
        assertEquals(2, pager.getAdapter().getCount());
        assertTrue(activity.findViewById(R.id.indicator).isShown());
        assertTrue(Await.shows(pager, activity.getString(R.string.tutorial_1_title)));
        pager.setCurrentItem(1);
        // setCurrentItem may animate, so the check polls instead of asserting at once.
        Await.until("second page shown", () -> Await.shows(pager, activity.getString(R.string.tutorial_2_title)));

        Await.click(activity.findViewById(R.id.tutorial_finish));
        assertTrue(activity.isFinishing());
        assertEquals(BigMonsterActivity.class.getName(), startedClass(shadowOf(activity)));
        assertEquals(1, MidalorSession.getTutorialDisplayedId(activity));
        // After finishing, the same launch goes straight to the main screen, which is the "shown
        // once" half.
        FlavourHelper.startActivity(activity);
        assertEquals(BigMonsterActivity.class.getName(), startedClass(shadowOf(activity)));
    }

    @Test
    public void tipsShownCachedAndSyncMarkedRead() {
        Await.signedIn("ana@hubit.example", "secret123");
        AdvancedTutorialActivity activity = Robolectric.buildActivity(AdvancedTutorialActivity.class).setup().get();
        MListView list = (MListView) activity.findViewById(R.id.tutorial_list);

        // row throws when a title is absent, so these two calls assert that both tips are listed.
        row(list, "Your timeline");
        row(list, "Bookmarks");
        // the cache the next open shows before it reads the asset
        List<Ticket> cached = Parser.getTimelineObject(activity, Storage.read(activity, "advanced_tutorials_cache")).getResponse();
        assertEquals(4, cached.size());
        assertEquals("Your timeline", cached.get(0).getTitle());

        // the notification is read here at once, and on the server: a new sign-in no longer brings it
        assertTrue(MidalorApplication.getInstance().getSession().getResponse().getSync().isEmpty());
        // Polls because the mark-read call reaches the server asynchronously. Each poll signs in
        // again and checks the fresh response's sync list.
        Await.until("sync-1 read on the server",
                () -> Await.signedIn("ana@hubit.example", "secret123").getResponse().getSync().isEmpty());

        assertFalse(list.isRefreshing());
        // Pulls the list down 400 px, from a quarter of its height.
        drag(list, 0, 400);
        assertTrue(list.isRefreshing());
        // The refresh must end between 900 and 1000 ms after the pull: it is still on after 900 ms
        // of idling and off 100 ms later.
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(900));
        assertTrue(list.isRefreshing());
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(100));
        assertFalse(list.isRefreshing());
    }

    @Test
    public void tipOpensTheExpandedPostOnIt() {
        Await.signedIn("bruno@hubit.example", "secret456");
        AdvancedTutorialActivity activity = Robolectric.buildActivity(AdvancedTutorialActivity.class).setup().get();
        MListView list = (MListView) activity.findViewById(R.id.tutorial_list);

        // Clicks the row's inner clickable area, not the row view.
        Await.click(row(list, "Bookmarks").findViewById(R.id.clicable_content));
        ShadowActivity.IntentForResult open = shadowOf(activity).getNextStartedActivityForResult();
        assertEquals(PagerActivity.class.getName(), open.intent.getComponent().getClassName());
        // The default of -1 makes a missing "item" extra fail this check.
        assertEquals(1, open.intent.getIntExtra("item", -1));

        // Builds PagerActivity from the recorded intent, as the system would deliver it.
        PagerActivity pagerActivity = Robolectric.buildActivity(PagerActivity.class, open.intent).setup().get();
        PullToRefreshViewPager pull = (PullToRefreshViewPager) pagerActivity.findViewById(R.id.pull_refresh_pager);
        ViewPager pager = pull.getRefreshableView();
        assertEquals(4, pager.getAdapter().getCount());
        assertEquals(1, pager.getCurrentItem());
        WebView page = null;
        // The pager keeps neighbouring pages as children too. The visible one starts at the scroll
        // offset: with a width of 1080 and item 1, scrollX is 1080, so the child with left 1080 is
        // chosen.
        for (int i = 0; i < pager.getChildCount(); i++) {
            if (pager.getChildAt(i).getLeft() == pager.getScrollX()) page = (WebView) pager.getChildAt(i).findViewById(R.id.webview);
        }
        // The lambda needs an effectively final variable, and page is reassigned in the loop.
        WebView shown = page;
        // The shadow WebView records the last loadDataWithBaseURL call, so a non-null value means
        // the tip was loaded.
        Await.until("the tip shown", () -> shadowOf(shown).getLastLoadDataWithBaseURL() != null);
        assertTrue(shadowOf(shown).getLastLoadDataWithBaseURL().data.contains("<h2>Bookmarks</h2>"));

        // the tips come from an asset: a pull past the first or the last tip neither asks the feed nor fails
        pager.setCurrentItem(0);
        // Idling lets the page change settle, so the drag starts from the first page.
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(1));
        drag(pull, 400, 0);
        pager.setCurrentItem(3);
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(1));
        drag(pull, -400, 0);
        // The latest toast's text is null only if no toast was shown.
        assertNull(ShadowToast.getTextOfLatestToast());
        assertEquals(4, pager.getAdapter().getCount());
    }

    @Test
    public void pagesKeepTheirLayoutsWhenTheScreenIsRecreated() {
        // Keeps the controller, not the activity, so recreate can be applied and the new instance
        // read with get().
        ActivityController<TutorialFragmentActivity> screen = Robolectric.buildActivity(TutorialFragmentActivity.class).setup();
        // Recreation destroys the activity and builds a new one, so restored page fragments must
        // find their layouts again.
        screen.recreate();
        ViewPager pager = (ViewPager) screen.get().findViewById(R.id.pager);
        pager.setCurrentItem(1);
        Await.until("second page shown", () -> Await.shows(pager, screen.get().getString(R.string.tutorial_2_title)));
        // Drives the recreated screen to destroy; an exception in that teardown fails the test.
        screen.pause().stop().destroy();
    }
}
