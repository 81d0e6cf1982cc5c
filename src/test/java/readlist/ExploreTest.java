/*
 * Drives the main screen's Explore path in Robolectric against the test backend: the drawer's
 * Browse entry lists categories, a category lists its formulas, and a formula opens its feed. The
 * static helpers openDrawerEntry, row, formulas and formulaFeed chain in that order and other
 * tests reuse them, while FeedActivityTest supplies the feed checks. One test walks forward and
 * back through the three levels, checking the top bar's title and its fade on scroll. The other
 * toggles a formula's favourite star in the mitx flavour and reads the server's favourites after
 * each tap.
 */
package readlist;

import android.graphics.drawable.ColorDrawable;
import android.os.Looper;
import android.support.v7.widget.RecyclerView;
import android.support.v7.widget.Toolbar;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.ListView;
import android.widget.TextView;

import com.google.gson.JsonElement;

import java.time.Duration;
import java.util.ArrayList;
import java.util.List;

import net.midalor.hubit.Await;
import net.midalor.hubit.BackendTest;
import net.midalor.hubit.BigMonsterActivity;
import net.midalor.hubit.MidalorSettings;
import net.midalor.hubit.R;

import org.junit.After;
import org.junit.Test;
import org.robolectric.annotation.Config;
import org.robolectric.shadows.ShadowToast;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

@Config(qualifiers = "h720dp")  // a category's formulas all fit under its header
public class ExploreTest extends BackendTest {

    /**
     * Runs after each test, including one that fails, because MidalorSettings.FLAVOUR is static;
     * the star test sets mitx, and without this the next test in the process would inherit it.
     */
    @After
    public void hubitFlavour() {
        MidalorSettings.FLAVOUR = "hubit";
    }

    /** Opens the main screen's drawer (the top bar's menu button) and taps the entry. */
    public static void openDrawerEntry(BigMonsterActivity main, String entry) {
        // The menu button has no id of its own, so it is found by the content description the
        // toolbar gives its navigation icon, and the first match is clicked.
        Toolbar toolbar = (Toolbar) main.findViewById(R.id.toolbar);
        ArrayList<View> menuButton = new ArrayList<>();
        toolbar.findViewsWithText(menuButton, toolbar.getNavigationContentDescription(), View.FIND_VIEWS_WITH_CONTENT_DESCRIPTION);
        Await.click(menuButton.get(0));
        shadowOf((ListView) main.findViewById(R.id.left_menu)).clickFirstItemContainingText(entry);
        // Waiting for the drawer to close means callers never assert on the opened screen while
        // the drawer still covers it.
        Await.until("drawer closed", () -> !main.findViewById(R.id.left_drawer).isShown());
    }

    /** The row (a child of the list) that shows the text, once the list shows it. */
    static View row(ViewGroup list, String text) {
        Await.until(text + " listed", () -> Await.shows(list, text));
        // The loop has no upper bound. It relies on the wait above having confirmed that the list
        // shows the text, and it returns the first child that shows it.
        for (int i = 0; ; i++) {
            if (Await.shows(list.getChildAt(i), text)) return list.getChildAt(i);
        }
    }

    public static String topBar(BigMonsterActivity main) {
        return ((TextView) main.findViewById(R.id.topbar_title)).getText().toString();
    }

    /** Explore (drawer) → the category → its formulas. */
    static ListView formulas(BigMonsterActivity main, String category) {
        openDrawerEntry(main, "Browse");
        Await.click(row((RecyclerView) main.findViewById(R.id.recycler_view), category));
        return (ListView) main.findViewById(R.id.listview);
    }

    /** The main screen on a formula's feed, opened through Explore. */
    public static BigMonsterActivity formulaFeed(String category, String formula) {
        // The main screen is opened with a null intent. FeedActivityTest.loaded then waits until
        // the feed stops refreshing, so the returned activity already shows the first page.
        BigMonsterActivity main = Await.open(BigMonsterActivity.class, null);
        Await.click(row(formulas(main, category), formula));
        FeedActivityTest.loaded(main);
        return main;
    }

    @Test
    public void exploreOpensCategoriesTheirFormulasAndAFormulaFeed() {
        Await.signedIn("ana@hubit.example", "secret123");
        BigMonsterActivity main = Await.open(BigMonsterActivity.class, null);
        openDrawerEntry(main, "Browse");
        RecyclerView categories = (RecyclerView) main.findViewById(R.id.recycler_view);
        // Called only for its wait, so the checks that follow run on a list that already shows
        // Inspiration.
        row(categories, "Inspiration");
        assertTrue(Await.shows(categories, "Social") && Await.shows(categories, "Events"));
        assertEquals("Explore", topBar(main));

        Await.click(row(categories, "Inspiration"));
        ListView formulas = (ListView) main.findViewById(R.id.listview);
        View design = row(formulas, "Design");
        assertTrue(Await.shows(formulas, "Tech & Business"));
        // Child 0 of the formula list carries the category's description in its title view; trim
        // drops the whitespace around that text.
        assertEquals("Formulas picked by the Hubit team.",
                ((TextView) formulas.getChildAt(0).findViewById(R.id.title)).getText().toString().trim());
        assertEquals("Inspiration", topBar(main));
        assertFalse(design.findViewById(R.id.favorite).isShown());  // no star in the hubit flavour

        Await.click(design);
        FeedActivityTest.loaded(main);
        assertEquals("cover p-mid-cover", FeedActivityTest.cards(main).get(0));
        assertEquals(5, FeedActivityTest.cards(main).size());
        assertEquals("Design", topBar(main));

        // the top bar fades out when the list scrolls past its header, and comes back at the top
        Toolbar toolbar = (Toolbar) main.findViewById(R.id.toolbar);
        int primary = main.getResources().getColor(R.color.colorPrimary);
        // Scrolling 600 px down passes the header, and idling the main looper for 400 ms lets the
        // fade finish before the colour is read. Colour 0 has alpha 0, so the bar is fully
        // transparent.
        FeedActivityTest.feed(main).getListView().scrollBy(0, 600);
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(400));
        assertEquals(0, ((ColorDrawable) toolbar.getBackground()).getColor());
        FeedActivityTest.feed(main).getListView().scrollBy(0, -600);
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(400));
        assertEquals(primary, ((ColorDrawable) toolbar.getBackground()).getColor());

        // Each back press pops one level: from the feed to the formulas, then from the formulas to
        // the categories. The container and the title are checked at each step.
        main.onBackPressed();
        Await.until("formulas again", () -> Await.shows(main.findViewById(R.id.container), "Tech & Business"));
        assertEquals("Inspiration", topBar(main));
        main.onBackPressed();
        Await.until("categories again", () -> Await.shows(main.findViewById(R.id.container), "Social"));
        assertEquals("Explore", topBar(main));
    }

    /**
     * Tells the star's state from the drawable resource the ImageView was created from: the filled
     * rate icon for a favourite, the border icon otherwise.
     */
    private static int star(View row) {
        return shadowOf(((ImageView) row.findViewById(R.id.favorite)).getDrawable()).getCreatedFromResId();
    }

    /**
     * Asks the server directly, not the app, so the assertions see what was really stored, and
     * collects each favourite's idformula.
     */
    private static List<String> favourites() {
        List<String> ids = new ArrayList<>();
        for (JsonElement f : FeedActivityTest.backend("GET", "/formulas/favorites", null).getAsJsonArray("response")) {
            ids.add(f.getAsJsonObject().get("idformula").getAsString());
        }
        return ids;
    }

    @Test
    public void starMarksFormulaFavouriteAndRevertsWhenRefused() {
        MidalorSettings.FLAVOUR = "mitx";
        Await.signedIn("ana@hubit.example", "secret123");
        BigMonsterActivity main = Await.open(BigMonsterActivity.class, null);
        ListView formulas = formulas(main, "Inspiration");
        View news = row(formulas, "Tech & Business");
        // Design starts as a favourite and Tech & Business (formula f-news) does not, so the taps
        // below toggle f-news.
        assertEquals(R.drawable.ic_star_rate_white_36dp, star(row(formulas, "Design")));
        assertEquals(R.drawable.ic_star_border_white_36dp, star(news));

        Await.click(news.findViewById(R.id.favorite));
        // The star flips at once, before the server answers; the wait below then confirms that the
        // change reached the server.
        assertEquals(R.drawable.ic_star_rate_white_36dp, star(news));
        Await.until("marked on the server", () -> favourites().contains("f-news"));

        Await.click(news.findViewById(R.id.favorite));
        assertEquals(R.drawable.ic_star_border_white_36dp, star(news));
        Await.until("unmarked on the server", () -> !favourites().contains("f-news"));

        // While the server answers the favourite request with 500, the star must fall back to its
        // border icon and a toast must report the failure. The finally block calls refuse(null, 0)
        // even when an assertion fails.
        server.refuse("POST /formulas/f-news/favorites", 500);
        try {
            Await.click(news.findViewById(R.id.favorite));
            Await.until("reverted", () -> star(news) == R.drawable.ic_star_border_white_36dp);
            assertEquals("Ocorreu um problema ao marcar favorito, por favor tente mais tarde", ShadowToast.getTextOfLatestToast());
            assertFalse(favourites().contains("f-news"));
        } finally {
            server.refuse(null, 0);
        }
    }
}
