/*
 * Drives the filter screen that a formula feed opens. A signed-in user opens the Design feed and
 * taps its filter button. The test then works the sources block, an avatar grid with select all,
 * and the content-type block, a check-box list. It applies the choice and passes the result back
 * into the feed with receiveResult, so the narrowed list and the clear button can be checked. The
 * static helpers find a block by its view class, find a row by its shown text, and read an avatar
 * row's choice from the visibility of its avatar_filter view. A second case checks that only a
 * feed with filters shows the button, and that applying with nothing chosen shows a toast and
 * keeps the screen open.
 */
package evvavik;

import android.app.Activity;
import android.support.v7.widget.RecyclerView;
import android.view.View;
import android.view.ViewGroup;

import evvavik.templates.EvvaVikTemplateBaseView;
import evvavik.templates.avatar.EvvaVikAvatarTemplateView;
import evvavik.templates.text.EvvaVikTextTemplateView;

import java.util.Arrays;

import net.midalor.hubit.Await;
import net.midalor.hubit.BackendTest;
import net.midalor.hubit.R;

import org.junit.Test;
import org.robolectric.shadows.ShadowActivity;
import org.robolectric.shadows.ShadowToast;

import readlist.FeedActivity;
import readlist.FeedActivityTest;

import widgets.MidalorCheckBox;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

public class EvvaVikActivityTest extends BackendTest {

    /** The filter block (a template view) of the given kind on the filters screen. */
    private static <T extends EvvaVikTemplateBaseView> T block(Activity filters, Class<T> kind) {
        // Blocks are direct children of evvavik_container, and the first child of the wanted class
        // is returned, so a second block of the same class is never reached.
        ViewGroup sections = (ViewGroup) filters.findViewById(R.id.evvavik_container);
        // The loop has no upper bound, so a block of that class must be present.
        for (int i = 0; ; i++) {
            if (kind.isInstance(sections.getChildAt(i))) return kind.cast(sections.getChildAt(i));
        }
    }

    /** The row of a template's list that shows the text. */
    private static View row(EvvaVikTemplateBaseView block, String text) {
        RecyclerView rows = block.recyclerView;
        for (int i = 0; ; i++) {
            // Only the child views the RecyclerView has laid out are scanned, so the row must be
            // on screen; the first one showing the text is returned.
            if (Await.shows(rows.getChildAt(i), text)) return rows.getChildAt(i);
        }
    }

    private static boolean chosen(View avatarRow) {
        // A row counts as chosen only when its avatar_filter view is VISIBLE; GONE and INVISIBLE
        // both read as not chosen.
        return avatarRow.findViewById(R.id.avatar_filter).getVisibility() == View.VISIBLE;
    }

    @Test
    public void chosenFiltersNarrowTheFeedAndClearRestoresIt() {
        Await.signedIn("ana@hubit.example", "secret123");
        FeedActivity feed = FeedActivityTest.openFeed("cp-root", "cmp-design");
        FeedActivityTest.loaded(feed);
        View filterButton = feed.findViewById(R.id.fab);
        Await.until("filter button", filterButton::isShown);
        // fab2 is expected hidden before any filter is applied, and it is checked again after
        // applying and after clearing.
        assertFalse(feed.findViewById(R.id.fab2).isShown());

        Await.click(filterButton);
        // The feed starts the filter screen for a result, so this intent is kept and reused in
        // receiveResult to route the answer back to the feed.
        ShadowActivity.IntentForResult open = shadowOf(feed).getNextStartedActivityForResult();
        assertEquals(EvvaVikActivity.class.getName(), open.intent.getComponent().getClassName());
        EvvaVikActivity filters = Await.open(EvvaVikActivity.class, open.intent);
        assertEquals("Design", filters.getActionBar().getTitle().toString());
        View root = filters.findViewById(R.id.evvavik_container);
        assertTrue(Await.shows(root, "Sources") && Await.shows(root, "Content type"));

        // the sources as an avatar grid, with select all
        EvvaVikAvatarTemplateView sources = block(filters, EvvaVikAvatarTemplateView.class);
        // Five source rows here and seven content-type rows below are what this setup lays out for
        // the Design feed.
        assertEquals(5, sources.recyclerView.getChildCount());
        assertFalse(chosen(row(sources, "Facebook")));
        // Select all toggles: the first tap chooses every row and relabels the button, and the
        // second tap clears them and restores the label.
        Await.click(sources.selectAllButton);
        assertTrue(chosen(row(sources, "Facebook")) && chosen(row(sources, "Hubit")));
        assertEquals("Unselect All", sources.selectAllButton.getText().toString());
        Await.click(sources.selectAllButton);
        assertFalse(chosen(row(sources, "Facebook")) || chosen(row(sources, "Hubit")));
        assertEquals("Select All", sources.selectAllButton.getText().toString());

        // the content types as a text list with check boxes
        EvvaVikTextTemplateView types = block(filters, EvvaVikTextTemplateView.class);
        assertEquals(7, types.recyclerView.getChildCount());
        View photos = row(types, "Photos");
        Await.click(photos);
        // Tapping the row itself, not its check box, is enough to check it.
        assertTrue(((MidalorCheckBox) photos.findViewById(R.id.checkbox)).isChecked());

        Await.click(filters.findViewById(R.id.fab));
        // Applying with a choice finishes the screen, but the result reaches the feed only when it
        // is handed over by hand on the next line.
        assertTrue(filters.isFinishing());
        shadowOf(feed).receiveResult(open.intent, shadowOf(filters).getResultCode(), shadowOf(filters).getResultIntent());
        // With the sources cleared again and only Photos checked, the feed is narrowed to exactly
        // the two photo posts, in this order.
        Await.until("filtered feed", () -> FeedActivityTest.cards(feed).equals(Arrays.asList("photo p-fb-photo", "photo p-tw-photo")));
        Await.until("end footer", () -> Await.shows(FeedActivityTest.feed(feed), "End of results"));
        assertTrue(feed.findViewById(R.id.fab2).isShown());

        Await.click(feed.findViewById(R.id.fab2));
        // Tapping fab2 clears the filters: the five unfiltered cards return with the cover first,
        // and fab2 hides again.
        Await.until("unfiltered feed", () -> FeedActivityTest.cards(feed).size() == 5);
        assertEquals("cover p-mid-cover", FeedActivityTest.cards(feed).get(0));
        assertFalse(feed.findViewById(R.id.fab2).isShown());
    }

    @Test
    public void filterButtonOnlyWithFiltersAndApplyingNeedsAChoice() {
        Await.signedIn("ana@hubit.example", "secret123");
        FeedActivity unfiltered = FeedActivityTest.openFeed("cp-root", "cmp-social");
        FeedActivityTest.loaded(unfiltered);
        // The cmp-social feed has no filters here, so its filter button is never shown.
        assertFalse(unfiltered.findViewById(R.id.fab).isShown());
        Await.closeScreens();

        FeedActivity feed = FeedActivityTest.openFeed("cp-root", "cmp-design");
        Await.until("filter button", () -> feed.findViewById(R.id.fab).isShown());
        Await.click(feed.findViewById(R.id.fab));
        EvvaVikActivity filters = Await.open(EvvaVikActivity.class, shadowOf(feed).getNextStartedActivityForResult().intent);
        Await.click(filters.findViewById(R.id.fab));
        // With nothing chosen, the toast appears and the screen does not finish, so no result goes
        // back to the feed.
        assertEquals("You need to choose some filters to continue", ShadowToast.getTextOfLatestToast());
        assertFalse(filters.isFinishing());
    }
}
