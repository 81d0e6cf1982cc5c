/*
 * Covers the actions on feed cards and the screens they open. Like, bookmark and read toggles are
 * checked both on the card's icons and on the server. Refused actions must revert with a toast.
 * Share, expand, picture, link and comments taps must start the right intents. The case also
 * covers author timelines, going back through formula feeds, the load-more row, and how
 * SelvatraAdapter binds a card whose holder is reused. Server state is read back through
 * FeedActivityTest.backend: the post's tags.state names come from a /feed query filtered by id,
 * and the saved posts from /pipeline. Icons are compared by the drawable resource they were
 * created from, and the bookmark by its colour filter.
 */
package feed;

import android.app.Activity;
import android.content.Intent;
import android.graphics.Color;
import android.graphics.PorterDuff;
import android.graphics.PorterDuffColorFilter;
import android.graphics.drawable.Drawable;
import android.graphics.drawable.GradientDrawable;
import android.os.Looper;
import android.support.v7.widget.RecyclerView;
import android.view.View;
import android.view.ViewGroup;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.TextView;

import backend.BackendServer;

import com.google.gson.JsonElement;

import comments.CommentsActivity;

import expand.PagerActivity;

import feed.base.MRecycleView;
import feed.base.MRecyclerViewAdapter;

import inbrowser.InBrowsing;

import java.time.Duration;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;
import java.util.concurrent.atomic.AtomicBoolean;

import models.timelinenew.Pictures;

import net.midalor.hubit.Await;
import net.midalor.hubit.BackendTest;
import net.midalor.hubit.BigMonsterActivity;
import net.midalor.hubit.MidalorApplication;
import net.midalor.hubit.R;
import net.midalor.hubit.SignedIn;

import org.junit.Test;
import org.robolectric.Robolectric;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.annotation.Config;
import org.robolectric.shadows.ShadowActivity;
import org.robolectric.shadows.ShadowToast;

import photoView.PhotoViewActivity;

import readlist.ExploreTest;
import readlist.FeedActivity;
import readlist.FeedActivityTest;

import selvatra.SelvatraAdapter;

import utils.AppRes;

import webServices.Actions;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertSame;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

public class CardActionsTest extends BackendTest {

    /** The Design formula's feed, for Ana. */
    private static FeedActivity designFeed() {
        Await.signedIn("ana@hubit.example", "secret123");
        FeedActivity activity = FeedActivityTest.openFeed("cp-root", "cmp-design");
        FeedActivityTest.loaded(activity);
        return activity;
    }

    /** The post's state marks (liked, bookmarked, read) as the server gives them now. */
    private static List<String> state(String postId) {
        // The query is a JSON filter list with one mqlField, id, whose only checked value is the
        // post. For p-fb-status it reads
        // [{"mqlField":"id","filters":[{"value":"p-fb-status","isChecked":true}]}], so the first
        // response item is that post.
        String query = "[{\"mqlField\":\"id\",\"filters\":[{\"value\":\"" + postId + "\",\"isChecked\":true}]}]";
        List<String> marks = new ArrayList<>();
        for (JsonElement mark : FeedActivityTest.backend("POST", "/feed", query).getAsJsonArray("response").get(0)
                .getAsJsonObject().getAsJsonObject("tags").getAsJsonArray("state")) {
            // Only each mark's name is kept, so a state is tested by name, as with
            // contains("liked").
            marks.add(mark.getAsJsonObject().get("name").getAsString());
        }
        return marks;
    }

    private static int icon(View card, int action) {
        // The result is the resource id the ImageView's current drawable was created from, so it
        // changes only when the icon is set from another resource.
        return shadowOf(((ImageView) card.findViewById(action)).getDrawable()).getCreatedFromResId();
    }

    /** Whether the bookmark action shows the post saved (tinted green). */
    private static boolean saved(View card) {
        int green = AppRes.getColor(R.color.green_apple_alpha);
        // Saved means exactly this green SRC_ATOP filter; any other filter, or none, reads as not
        // saved.
        return new PorterDuffColorFilter(green, PorterDuff.Mode.SRC_ATOP).equals(((ImageView) card.findViewById(R.id.actionFav)).getColorFilter());
    }

    @Test
    public void likeBookmarkAndReadToggleOnTheServerAndTheCard() {
        FeedActivity activity = designFeed();
        View card = FeedActivityTest.card(activity, "p-fb-status");
        assertEquals(R.drawable.like, icon(card, R.id.actionLike));
        assertFalse(saved(card));
        assertEquals(R.drawable.ico_checkoff, icon(card, R.id.actionRead));

        Await.click(card.findViewById(R.id.actionLike));
        // The icon flips as soon as the card is tapped, and the server's marks are awaited
        // afterwards.
        assertEquals(R.drawable.liked, icon(card, R.id.actionLike));
        Await.until("liked", () -> state("p-fb-status").contains("liked"));
        Await.click(card.findViewById(R.id.actionLike));
        assertEquals(R.drawable.like, icon(card, R.id.actionLike));
        Await.until("unliked", () -> !state("p-fb-status").contains("liked"));

        // a second tap on the bookmark unbookmarks
        Await.click(card.findViewById(R.id.actionFav));
        assertTrue(saved(card));
        // A bookmark shows on the server as the post id appearing in the /pipeline answer, not as
        // a state mark.
        Await.until("saved", () -> FeedActivityTest.backend("GET", "/pipeline", null).toString().contains("p-fb-status"));
        Await.click(card.findViewById(R.id.actionFav));
        assertFalse(saved(card));
        Await.until("no longer saved", () -> !FeedActivityTest.backend("GET", "/pipeline", null).toString().contains("p-fb-status"));

        Await.click(card.findViewById(R.id.actionRead));
        assertEquals(R.drawable.ico_checkon, icon(card, R.id.actionRead));
        Await.until("read", () -> state("p-fb-status").contains("read"));
        Await.click(card.findViewById(R.id.actionRead));
        assertEquals(R.drawable.ico_checkoff, icon(card, R.id.actionRead));
        Await.until("unread", () -> !state("p-fb-status").contains("read"));
    }

    @Test
    public void refusedActionRevertsWithToast() {
        FeedActivity activity = designFeed();
        View card = FeedActivityTest.card(activity, "p-rss-audio");
        try {
            // With like refused with 404, the card's icon goes back to like and the "Action
            // failed" toast is shown.
            server.refuse("PUT /actions/like", 404);
            Await.click(card.findViewById(R.id.actionLike));
            Await.until("like reverted", () -> "Action failed".equals(ShadowToast.getTextOfLatestToast()));
            assertEquals(R.drawable.like, icon(card, R.id.actionLike));

            // The toast is reset so that the like's toast cannot satisfy the next wait.
            ShadowToast.reset();
            server.refuse("POST /actions/bookmark", 404);
            Await.click(card.findViewById(R.id.actionFav));
            Await.until("bookmark reverted", () -> "Action failed".equals(ShadowToast.getTextOfLatestToast()));
            assertFalse(saved(card));
        } finally {
            server.refuse(null, 0);
        }
        // After both refusals the post has no marks on the server, so neither action took effect.
        assertEquals(Arrays.asList(), state("p-rss-audio"));
    }

    @Test
    public void likeAnsweredWithNoContentSucceeds() {
        Await.signedIn("ana@hubit.example", "secret123");
        AtomicBoolean liked = new AtomicBoolean();
        try {
            // A 204 with an empty body must still count as success: onSuccess is expected, and
            // onFail does nothing here.
            server.answer("PUT /actions/like", 204, "");
            Actions.like(BackendServer.BASE + "/actions/like/p-rss-audio", true, "p-rss-audio", "rss", new Actions.ActionResponse() {
                @Override
                public void onSuccess() {
                    liked.set(true);
                }

                @Override
                public void onFail() {
                }
            });
            Await.until("like succeeded", liked::get);
        } finally {
            server.refuse(null, 0);
        }
    }

    @Test
    public void shareExpandPictureLinkAndComments() {
        FeedActivity activity = designFeed();
        View article = FeedActivityTest.card(activity, "p-rss-article");
        View photo = FeedActivityTest.card(activity, "p-fb-photo");

        Await.click(article.findViewById(R.id.actionShare));
        Intent chooser = shadowOf(activity).getNextStartedActivity();
        assertEquals(Intent.ACTION_CHOOSER, chooser.getAction());
        Intent send = chooser.getParcelableExtra(Intent.EXTRA_INTENT);
        assertEquals(Intent.ACTION_SEND, send.getAction());
        assertEquals("The Bauhaus at 105", send.getStringExtra(Intent.EXTRA_SUBJECT));
        assertEquals(BackendServer.BASE + "/pages/bauhaus.html", send.getStringExtra(Intent.EXTRA_TEXT));

        // the card opens the expanded posts at its own, for the feed to follow when they close
        Await.click(photo.findViewById(R.id.content_wrapper));
        ShadowActivity.IntentForResult expand = shadowOf(activity).getNextStartedActivityForResult();
        assertEquals(PagerActivity.class.getName(), expand.intent.getComponent().getClassName());
        // Item 2 is the photo card's position in the Design feed, and feedId names the feed the
        // card came from.
        assertEquals(2, expand.intent.getIntExtra("item", -1));
        assertEquals("feed/cmp-design", expand.intent.getStringExtra("feedId"));

        Await.click(photo.findViewById(R.id.contentPic));
        // startedClass takes the next started intent off the activity, so each check uses up one
        // intent.
        assertEquals(PhotoViewActivity.class.getName(), startedClass(activity));
        Await.click(article.findViewById(R.id.actionLink));
        Intent browser = shadowOf(activity).getNextStartedActivity();
        assertEquals(InBrowsing.class.getName(), browser.getComponent().getClassName());
        assertEquals(BackendServer.BASE + "/pages/bauhaus.html", browser.getStringExtra("url"));

        TextView comments = (TextView) photo.findViewById(R.id.action_comments);
        // The count shows the photo's two comments, and tapping it opens the comments for that
        // post id.
        assertEquals("2", comments.getText().toString());
        Await.click(comments);
        Intent open = shadowOf(activity).getNextStartedActivity();
        assertEquals(CommentsActivity.class.getName(), open.getComponent().getClassName());
        assertEquals("p-fb-photo", open.getStringExtra("postId"));
    }

    private static String startedClass(Activity activity) {
        return shadowOf(activity).getNextStartedActivity().getComponent().getClassName();
    }

    @Test
    public void authorBarOpensTheAuthorsTimeline() {
        Await.signedIn("ana@hubit.example", "secret123");
        BigMonsterActivity main = ExploreTest.formulaFeed("Inspiration", "Design");
        // The photo's author timeline lists that author's four posts down to the end footer, and
        // the top bar shows the author's name.
        timeline(main, "p-fb-photo");
        assertEquals(Arrays.asList("photo p-fb-photo", "status p-fb-status", "video p-fb-video", "event p-fb-event"),
                FeedActivityTest.cards(main));
        assertTrue(Await.shows(FeedActivityTest.feed(main), "End of results"));
        assertEquals("Ana Lima", ExploreTest.topBar(main));

        main.onBackPressed();
        // Back from a timeline brings the formula feed back with the cover first and its name in
        // the top bar.
        Await.until("the formula feed again", () -> FeedActivityTest.cards(main).size() == 5);
        assertEquals("cover p-mid-cover", FeedActivityTest.cards(main).get(0));
        assertEquals("Design", ExploreTest.topBar(main));

        // Design Weekly's timeline, back from the same timeline opened on it, refreshed after the author's new post
        timeline(main, "p-rss-article");
        timeline(main, "p-rss-audio");
        main.onBackPressed();
        Await.until("the timeline again", () -> Await.shows(FeedActivityTest.feed(main), "End of results"));
        server.newPost("p-rss-voucher", "p-rss-new");  // a business post: the Design feed of the other tests stays
        MRecycleView timeline = FeedActivityTest.feed(main);
        // Pulling the timeline refreshes it, and the new post is listed first.
        Await.pull(timeline);
        FeedActivityTest.loaded(main);
        assertEquals(Arrays.asList("link p-rss-new", "link p-rss-article", "audio p-rss-audio", "link p-rss-voucher"),
                FeedActivityTest.cards(main));
        timeline.getListView().scrollBy(0, 100000);
        assertTrue(Await.shows(timeline, "End of results"));
    }

    /** Opens the timeline of the post's author from its card's author bar, once loaded to its end. */
    private static void timeline(BigMonsterActivity main, String post) {
        Await.click(FeedActivityTest.card(main, post).findViewById(R.id.entity_wrapper));
        // The looper is advanced by 200 ms so that work the tap posted with a delay runs before
        // the wait begins.
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(200));
        Await.until("timeline", () -> Await.shows(FeedActivityTest.feed(main), "End of results"));
    }

    @Test
    public void loadMoreRowIsInsertedAsTheLastRow() {
        FeedActivity activity = designFeed();
        MRecyclerViewAdapter adapter = FeedActivityTest.feed(activity).getAdapter();
        List<Integer> inserted = new ArrayList<>();
        adapter.registerAdapterDataObserver(new RecyclerView.AdapterDataObserver() {
            @Override
            public void onItemRangeInserted(int start, int count) {
                // Each inserted range records the view type at its first position; the first range
                // inserted by scrolling is expected to have view type 30000.
                inserted.add(adapter.getItemViewType(start));
            }
        });
        // Scrolling by 100000 px moves to the end of the loaded list at once.
        FeedActivityTest.feed(activity).getListView().scrollBy(0, 100000);
        Await.until("load-more row", () -> !inserted.isEmpty());
        assertEquals(30000, (int) inserted.get(0));
    }

    /** Taps the row of the main screen's list that shows the text, once it is shown. */
    private static void tap(BigMonsterActivity main, int list, String text) {
        // The row must be shown before it is tapped, and it is searched for again for the tap
        // itself.
        Await.until(text, () -> Await.child((ViewGroup) main.findViewById(list), text) != null);
        Await.click(Await.child((ViewGroup) main.findViewById(list), text));
    }

    @Test
    @Config(qualifiers = "h720dp")  // the category's formulas all in sight
    public void backToAFormulaFeedShowsItsOwnNameAndPosts() {
        Await.signedIn("ana@hubit.example", "secret123");
        BigMonsterActivity main = ExploreTest.formulaFeed("Inspiration", "Design");
        ExploreTest.openDrawerEntry(main, "Browse");
        tap(main, R.id.recycler_view, "Inspiration");
        tap(main, R.id.listview, "Tech & Business");
        FeedActivityTest.loaded(main);
        assertFalse(FeedActivityTest.cards(main).contains("cover p-mid-cover"));

        // There is one back press for each of the three screens opened after the Design feed.
        main.onBackPressed();
        main.onBackPressed();
        main.onBackPressed();
        // Both the name and the five cards are required, so a Design title over the other
        // formula's posts does not pass.
        Await.until("the Design feed again", () -> "Design".equals(ExploreTest.topBar(main)) && FeedActivityTest.cards(main).size() == 5);
        assertEquals("cover p-mid-cover", FeedActivityTest.cards(main).get(0));
    }

    @Test
    public void timelineKeepsItsAuthorWhenTheScreenIsRecreated() {
        Await.signedIn("ana@hubit.example", "secret123");
        ActivityController<BigMonsterActivity> screen = Robolectric.buildActivity(BigMonsterActivity.class).setup();
        ExploreTest.openDrawerEntry(screen.get(), "Browse");
        tap(screen.get(), R.id.recycler_view, "Inspiration");
        tap(screen.get(), R.id.listview, "Design");
        FeedActivityTest.loaded(screen.get());
        timeline(screen.get(), "p-fb-photo");
        // recreate rebuilds the activity, and the timeline's author name and its four posts must
        // survive it.
        screen.recreate();
        assertEquals("Ana Lima", ExploreTest.topBar(screen.get()));
        Await.until("the timeline again", () -> FeedActivityTest.cards(screen.get()).size() == 4);
        screen.pause().stop().destroy();
    }

    /** The card (a new one when null) bound to the adapter's post at the position, as the list binds it. */
    private static View bind(SelvatraAdapter adapter, RecyclerView.ViewHolder card, int position) {
        // When no holder is given, a new one is made for the position's view type, inside a plain
        // FrameLayout parent.
        if (card == null) card = adapter.onCreateViewHolder(new FrameLayout(MidalorApplication.getInstance()), adapter.getItemViewType(position));
        adapter.onBindViewHolder(card, position);
        // The holder is stored as the view's tag so that a later call can rebind the same view as
        // a recycled card.
        card.itemView.setTag(card);
        return card.itemView;
    }

    private static int at(SelvatraAdapter adapter, String postId) {
        for (int i = 0; ; i++) {
            // The first position whose post has the id is returned; a match must exist, as the
            // loop has no bound.
            if (adapter.getItem(i).getId().equals(postId)) return i;
        }
    }

    private static int colour(View card) {
        // The type circle's colour is read from the default colour of its GradientDrawable
        // background.
        return ((GradientDrawable) card.findViewById(R.id.typeCircleColor).getBackground()).getColor().getDefaultColor();
    }

    @Test
    public void recycledCardsShowTheirOwnPictureAndColour() throws InterruptedException {
        FeedActivity activity = designFeed();
        SelvatraAdapter adapter = new SelvatraAdapter(activity);
        SignedIn.load("cards", "p-mid-cover", "p-rss-audio", "p-mid-event", "p-fb-event");
        adapter.addAll(FeedManager.getInstance().getFeed("cards").getResponse());
        for (String id : Arrays.asList("p-mid-cover", "p-rss-audio")) {
            Pictures pictures = adapter.getItem(at(adapter, id)).getMedia().getPictures();
            pictures.setLarge(pictures.getLarge() + "?new");  // a picture not loaded before in this run
            View card = bind(adapter, null, at(adapter, id));
            // The post is then given an empty Pictures, and the same view is rebound while the
            // first bind's picture is still loading.
            adapter.getItem(at(adapter, id)).getMedia().pictures = new Pictures();
            bind(adapter, (RecyclerView.ViewHolder) card.getTag(), at(adapter, id));  // recycled, while its picture loads, for a post without one
            // The drawable after the rebind is kept, and the late load of the first picture must
            // not replace it.
            Drawable placeholder = ((ImageView) card.findViewById(R.id.contentPic)).getDrawable();
            // Eight rounds of 250 ms on the looper and 50 ms of real sleep give the first load
            // time to finish: 2 s of looper time and 400 ms of wall time.
            for (int i = 0; i < 8; i++) {
                shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(250));
                Thread.sleep(50);
            }
            // The very same drawable object must remain, and the id as the message names the post
            // on failure.
            assertSame(id, placeholder, ((ImageView) card.findViewById(R.id.contentPic)).getDrawable());
        }
        View concert = bind(adapter, null, at(adapter, "p-mid-event")), exhibition = bind(adapter, null, at(adapter, "p-fb-event"));
        // Each event post gets its own type colour: #E91E63 for p-mid-event and #3F51B5 for
        // p-fb-event.
        assertEquals(Color.parseColor("#E91E63"), colour(concert));
        assertEquals(Color.parseColor("#3F51B5"), colour(exhibition));
    }
}
