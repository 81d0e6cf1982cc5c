/*
 * Tests ContentProjectActivity, which lists a project's components in a RecyclerView whose first
 * child is the header. Most tests get a BigMonsterActivity from
 * ReadListCategoriesHubitFragmentTest.home and tap a project tile in its list. They then open the
 * intent that tap started, and open waits until the component cards have arrived. The tests check
 * each card's view type and holder class, the toolbar colour while scrolling, pull to refresh, and
 * what each tap starts. They also cover the "more" menu's unfollow and QR code actions, and that
 * in the "mitx" flavour the launcher goes straight to the root project.
 */
package readlist;

import android.app.ActionBar;
import android.app.Activity;
import android.content.Intent;
import android.graphics.drawable.ColorDrawable;
import android.os.Looper;
import android.os.Parcel;
import android.support.v7.widget.RecyclerView;
import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import backend.BackendServer;

import content_project.adapters.EntityCardAdapter;
import content_project.adapters.FormulaListAdapter;

import expand.PagerActivity;

import inbrowser.InBrowsing;

import java.time.Duration;
import java.util.Arrays;
import java.util.HashSet;
import java.util.Set;

import models.explore.RealistCategories;

import net.midalor.hubit.Await;
import net.midalor.hubit.BackendTest;
import net.midalor.hubit.BigMonsterActivity;
import net.midalor.hubit.LauncherActivity;
import net.midalor.hubit.MidalorSettings;
import net.midalor.hubit.R;

import org.junit.After;
import org.junit.Test;
import org.robolectric.Robolectric;
import org.robolectric.shadows.ShadowActivity;
import org.robolectric.shadows.ShadowPopupMenu;
import org.robolectric.shadows.ShadowToast;

import qrcode.ShowQrCodeActivity;

import rest.models.SelvatraItem;

import selvatra.components.AboutDelegateAdapter;
import selvatra.components.CarouselDelegateAdapter;
import selvatra.components.NormalDelegateAdapter;

import settings.SettingsActivity;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotEquals;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

public class ContentProjectActivityTest extends BackendTest {

    @After
    public void hubitFlavour() {
        // mitxHomeIsTheRootProject changes this static flavour, and resetting it after every test
        // keeps the other tests on the default value.
        MidalorSettings.FLAVOUR = "hubit";
    }

    /** The content project screen started with the intent, once its components have come. */
    private static ContentProjectActivity open(Intent intent) {
        ContentProjectActivity cp = Robolectric.buildActivity(ContentProjectActivity.class, intent).setup().get();
        // A count greater than 1 means at least one card has arrived after the header at position
        // 0; the components load after setup() returns.
        Await.until("components loaded", () -> grid(cp).getChildCount() > 1);
        return cp;
    }

    private static RecyclerView grid(Activity cp) {
        return (RecyclerView) cp.findViewById(R.id.recyclerGridView);
    }

    /** Ana's home, with the tile of the named project tapped. */
    private static ShadowActivity.IntentForResult tapTile(BigMonsterActivity home, String name) {
        Await.click(Await.child(ReadListCategoriesHubitFragmentTest.list(home), name));
        // The tile starts the project for a result, which lets the unfollow test hand the
        // project's result back to the home screen.
        return shadowOf(home).getNextStartedActivityForResult();
    }

    private static boolean hasUp(Activity activity) {
        // The display options form a bit mask, so the up arrow is on exactly when the
        // DISPLAY_HOME_AS_UP bit is set.
        return (activity.getActionBar().getDisplayOptions() & ActionBar.DISPLAY_HOME_AS_UP) != 0;
    }

    /** Taps the view; the screen it starts, its intent written to a parcel as Android sends it. */
    private static Intent tap(Activity cp, View view) {
        Await.click(view);
        Intent intent = shadowOf(cp).getNextStartedActivity();
        Parcel parcel = Parcel.obtain();
        // Writing the intent to a parcel makes the test fail when an extra cannot be parcelled, as
        // delivery on Android would. The parcel is recycled at once, and the intent itself is
        // returned as it was.
        intent.writeToParcel(parcel, 0);
        parcel.recycle();
        return intent;
    }

    @Test
    public void showsHeaderAndEveryTemplateInItsCard() {
        BigMonsterActivity home = ReadListCategoriesHubitFragmentTest.home("ana@hubit.example", "secret123");
        ContentProjectActivity cp = open(tapTile(home, "Hubit").intent);
        RecyclerView grid = grid(cp);
        View header = grid.getChildAt(0);
        assertTrue(Await.shows(header, "Hubit"));
        assertTrue(Await.shows(header, "Everything Hubit follows for you: design, news, jazz and more."));

        // Each row holds a card's title, the item view type the adapter must give it, and the
        // ViewHolder class it must be bound with.
        Object[][] cards = {
                {"Design", 105, NormalDelegateAdapter.ViewHolder.class},
                {"Fresh in tech and business", 110, CarouselDelegateAdapter.ViewHolderCarousel.class},
                {"My networks", 104, NormalDelegateAdapter.ViewHolder.class},
                {"About us", 102, NormalDelegateAdapter.ViewHolder.class},
                {"Design Digest", 101, NormalDelegateAdapter.ViewHolder.class},
                {"My saves", 103, NormalDelegateAdapter.ViewHolder.class},
                {"Weekly poll", 106, NormalDelegateAdapter.ViewHolder.class},
                {"Pictures and videos", 107, NormalDelegateAdapter.ViewHolder.class},
                {"Tech & Business", 108, NormalDelegateAdapter.ViewHolder.class},
                {"Events", 109, NormalDelegateAdapter.ViewHolder.class},
                {"Ana Lima", 112, EntityCardAdapter.ViewHolder.class},
                {"All formulas", 113, FormulaListAdapter.ViewHolder.class},
        };
        for (Object[] card : cards) {
            View view = Await.child(grid, (String) card[0]);
            assertNotNull((String) card[0], view);
            RecyclerView.ViewHolder holder = grid.getChildViewHolder(view);
            // card[1] is an Integer, and assertEquals boxes the view type, so the two are compared
            // by value.
            assertEquals((String) card[0], card[1], holder.getItemViewType());
            assertTrue((String) card[0], ((Class<?>) card[2]).isInstance(holder));
        }
        assertTrue(Await.shows(Await.child(grid, "All formulas"), "Gardening"));
        // the about card, and the posts in their feed cards: cover, event, photo
        Set<Integer> types = new HashSet<>();
        // The loop starts at 1 to skip the header. The set records which view types are among the
        // attached cards.
        for (int i = 1; i < grid.getChildCount(); i++) {
            types.add(grid.getChildViewHolder(grid.getChildAt(i)).getItemViewType());
        }
        // containsAll only requires these four types to be present; other types may appear as
        // well.
        assertTrue(types.toString(), types.containsAll(Arrays.asList(111, 6, 7, 1)));

        // the pictures come; the toolbar takes the cover's colour once scrolled past the header, and drops it back up
        Await.picture((ImageView) header.findViewById(R.id.headerImg));
        Await.picture((ImageView) header.findViewById(R.id.header_background));
        Await.picture((ImageView) cp.findViewById(R.id.toolbar).findViewById(R.id.headerImg));
        View toolbar = cp.findViewById(R.id.toolbar);
        View title = toolbar.findViewById(R.id.headerTitle);
        // Scrolling 5000 pixels goes well past the header, and 400 ms of clock lets the toolbar
        // change take effect.
        grid.scrollBy(0, 5000);
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(400));
        int color = ((ColorDrawable) toolbar.getBackground()).getColor();
        // An unsigned shift by 24 leaves the alpha byte, so 0xFF336699 gives 0xFF, a fully opaque
        // colour. A signed shift would give -1 for any opaque colour.
        assertEquals(0xFF, color >>> 24);
        // The colour must differ from the theme colour, so it was not left at the default.
        assertNotEquals(cp.getResources().getColor(R.color.theme_01), color);
        assertEquals(View.VISIBLE, title.getVisibility());
        grid.scrollBy(0, -5000);
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(400));
        // Back at the top, the background is fully transparent (0) and the title is hidden but
        // keeps its space.
        assertEquals(0, ((ColorDrawable) toolbar.getBackground()).getColor());
        assertEquals(View.INVISIBLE, title.getVisibility());

        // a pull loads the components again
        Await.pull(cp.findViewById(R.id.refreshLayout));
        // The refresh spinner must show right after the pull. The test then waits for it to stop,
        // and the formula card must be back.
        assertTrue(((android.support.v4.widget.SwipeRefreshLayout) cp.findViewById(R.id.refreshLayout)).isRefreshing());
        Await.until("reloaded", () -> !((android.support.v4.widget.SwipeRefreshLayout) cp.findViewById(R.id.refreshLayout)).isRefreshing());
        assertNotNull(Await.child(grid, "All formulas"));
    }

    @Test
    public void tappingAComponentOpensItsScreen() {
        BigMonsterActivity home = ReadListCategoriesHubitFragmentTest.home("ana@hubit.example", "secret123");
        ContentProjectActivity cp = open(tapTile(home, "Hubit").intent);
        RecyclerView grid = grid(cp);

        Intent web = tap(cp, Await.child(grid, "About us"));
        // The "About us" card opens the in-app browser with the page URL built on
        // BackendServer.BASE.
        assertEquals(InBrowsing.class.getName(), web.getComponent().getClassName());
        assertEquals(BackendServer.BASE + "/pages/about.html", web.getStringExtra("url"));

        Intent nested = tap(cp, Await.child(grid, "Design Digest"));
        assertEquals(ContentProjectActivity.class.getName(), nested.getComponent().getClassName());
        // A nested project travels as a serializable ReadListItem in the "cp_info" extra, carrying
        // its id and name.
        RealistCategories.ReadListItem info = (RealistCategories.ReadListItem) nested.getSerializableExtra("cp_info");
        assertEquals("cp-design", info.getId());
        assertEquals("Design Digest", info.getName());

        // These four cards each open FeedActivity with an item named after the card; the card
        // title is also the assertion message.
        for (String formula : new String[]{"Design", "My saves", "Tech & Business", "Ana Lima"}) {
            Intent feed = tap(cp, Await.child(grid, formula));
            assertEquals(formula, FeedActivity.class.getName(), feed.getComponent().getClassName());
            assertEquals(formula, ((SelvatraItem) feed.getSerializableExtra("item")).getName());
        }

        View carousel = Await.child(grid, "Fresh in tech and business");
        Intent seeAll = tap(cp, carousel.findViewById(R.id.btnSeeAll));
        assertEquals(FeedActivity.class.getName(), seeAll.getComponent().getClassName());
        // "See all" on the carousel opens the feed of the whole formula, whose item component is
        // "formula".
        assertEquals("formula", ((SelvatraItem) seeAll.getSerializableExtra("item")).getComponent());
        RecyclerView posts = (RecyclerView) carousel.findViewById(R.id.viewPager);
        for (int i = 0; i < posts.getAdapter().getItemCount(); i++) {
            // scrollToPosition followed by an idle lays out post i, so findViewByPosition returns
            // its view and not null.
            posts.scrollToPosition(i);
            shadowOf(Looper.getMainLooper()).idle();
            Intent post = tap(cp, posts.getLayoutManager().findViewByPosition(i));
            assertEquals(PagerActivity.class.getName(), post.getComponent().getClassName());
            // A post tapped in the carousel opens the pager as an external post, carrying its
            // ticket as an extra.
            assertTrue(post.getBooleanExtra("external", false));
            assertNotNull(post.getSerializableExtra("ticket"));
        }

        View aboutCard = null;
        // The header is skipped, and if several about cards were attached the last one found would
        // be used.
        for (int i = 1; i < grid.getChildCount(); i++) {
            if (grid.getChildViewHolder(grid.getChildAt(i)) instanceof AboutDelegateAdapter.ViewHolderAbout) {
                aboutCard = grid.getChildAt(i);
            }
        }
        // its description is HTML, rendered as the profile page renders it
        String description = ((TextView) aboutCard.findViewById(R.id.description)).getText().toString();
        // The description comes from HTML, so only its start and one phrase are checked, not the
        // exact text.
        assertTrue(description, description.startsWith("Hubit gathers the posts") && description.contains("Open a card"));
        Intent about = tap(cp, aboutCard.findViewById(R.id.readmore));
        assertEquals(ProfileAboutActivity.class.getName(), about.getComponent().getClassName());
        assertEquals("About Hubit", ((SelvatraItem) about.getSerializableExtra("item")).getName());

        // The poll card starts no activity, so a plain click is used here rather than tap, which
        // expects a started intent.
        Await.click(Await.child(grid, "Weekly poll"));
        assertEquals("{poll} component not supported", ShadowToast.getTextOfLatestToast());
    }

    @Test
    public void moreMenuUnfollowsOrShowsTheQrCode() {
        BigMonsterActivity home = ReadListCategoriesHubitFragmentTest.home("ana@hubit.example", "secret123");
        ShadowActivity.IntentForResult started = tapTile(home, "Tech & Business");
        ContentProjectActivity cp = open(started.intent);
        // A project opened from a home tile shows the up arrow.
        assertTrue(hasUp(cp));
        // its header template ("header-simple") shows no avatar
        assertEquals(View.GONE, grid(cp).getChildAt(0).findViewById(R.id.headerImg).getVisibility());
        Await.click(cp.findViewById(R.id.more));
        // performIdentifierAction runs the handler of the unfollow item and returns true only if
        // some handler took it.
        assertTrue(ShadowPopupMenu.getLatestPopupMenu().getMenu().performIdentifierAction(R.id.del, 0));
        Await.until("unfollowed", cp::isFinishing);
        // After the unfollow, the project finishes with result code 1. Robolectric does not pass
        // that result on by itself, so the test hands it to the home screen.
        assertEquals(1, shadowOf(cp).getResultCode());
        shadowOf(home).receiveResult(started.intent, shadowOf(cp).getResultCode(), null);
        RecyclerView list = ReadListCategoriesHubitFragmentTest.list(home);
        // The home list must reload without the unfollowed tile while the other projects remain.
        Await.until("home reloaded", () -> Await.child(list, "Tech & Business") == null);
        assertNotNull(Await.child(list, "Design Digest"));

        // the root project's "more" opens the settings; a project opened from it shows its QR code
        ContentProjectActivity root = open(tapTile(home, "Hubit").intent);
        // On the root project, "more" opens the settings directly instead of a popup menu.
        assertEquals(SettingsActivity.class.getName(), tap(root, root.findViewById(R.id.more)).getComponent().getClassName());
        // The nested project is opened from the root's own tap intent, so it is the nested case
        // and not the root.
        ContentProjectActivity nested = open(tap(root, Await.child(grid(root), "Design Digest")));
        Await.click(nested.findViewById(R.id.more));
        assertTrue(ShadowPopupMenu.getLatestPopupMenu().getMenu().performIdentifierAction(R.id.qrcode, 0));
        Intent qr = shadowOf(nested).getNextStartedActivity();
        assertEquals(ShowQrCodeActivity.class.getName(), qr.getComponent().getClassName());
        // The QR code URL is built from the project's id, "cp-design".
        assertEquals(BackendServer.BASE + "/qrcode/cp-design.png", qr.getStringExtra("url"));
    }

    @Test
    public void mitxHomeIsTheRootProject() {
        // The flavour and the sign-in both come before the launcher is built, since the launcher
        // picks its first screen during setup().
        MidalorSettings.FLAVOUR = "mitx";
        Await.signedIn("ana@hubit.example", "secret123");
        LauncherActivity launcher = Robolectric.buildActivity(LauncherActivity.class).setup().get();
        // With a session in this flavour, the launcher starts the root project without asking for
        // a result, so the plain started-activity queue holds it.
        Intent start = shadowOf(launcher).getNextStartedActivity();
        assertEquals(ContentProjectActivity.class.getName(), start.getComponent().getClassName());
        ContentProjectActivity root = open(start);
        assertNotNull(Await.child(grid(root), "All formulas"));
        // The root project has no up arrow, since there is nothing above it.
        assertTrue(!hasUp(root));
        assertEquals(SettingsActivity.class.getName(), tap(root, root.findViewById(R.id.more)).getComponent().getClassName());

        ContentProjectActivity nested = open(tap(root, Await.child(grid(root), "Design Digest")));
        assertTrue(hasUp(nested));
        // In this flavour a nested project shows the up arrow but hides the "more" button.
        assertEquals(View.GONE, nested.findViewById(R.id.more).getVisibility());
    }
}
