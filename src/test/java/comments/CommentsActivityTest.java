/*
 * Robolectric tests of the comments screen, signed in through SignedIn, whose backend replies the
 * tests expect by post id. They cover a refused request's error being handed on, opening empty
 * comments from a feed card and adding one, and swiping rows to edit or remove a comment. They
 * also check a recycled adapter row for a comment without an avatar. Helpers start the screens,
 * take the editor that CommentsActivity launched for a result, type and send a message, and hand
 * the editor's result back by hand. Await polls until a condition holds.
 */
package comments;

import android.content.Intent;
import android.graphics.drawable.Drawable;
import android.os.Looper;
import android.support.v7.widget.RecyclerView;
import android.view.View;
import android.widget.EditText;
import android.widget.FrameLayout;
import android.widget.ImageView;

import com.google.gson.Gson;

import java.time.Duration;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;
import java.util.concurrent.atomic.AtomicReference;

import models.timelinenew.Ticket;

import net.midalor.hubit.Await;
import net.midalor.hubit.MidalorApplication;
import net.midalor.hubit.R;
import net.midalor.hubit.SignedIn;

import org.junit.Test;
import org.robolectric.shadows.ShadowActivity;
import org.robolectric.shadows.ShadowToast;

import readlist.FeedActivity;
import readlist.FeedActivityTest;

import rest.models.SelvatraItem;
import rest.responses.MidalorFeedResponse;
import rest.services.MidalorRetrofitServices;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertSame;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

public class CommentsActivityTest extends SignedIn {

    /**
     * The record of the last editor started for a result, kept by editor() so that sent() returns
     * the result for that intent.
     */
    private ShadowActivity.IntentForResult editing;

    /** A feed screen of the one post. */
    private FeedActivity feedOf(String postId) {
        // A formula whose query matches only the given post id, so the feed shows just that post's
        // card.
        SelvatraItem formula = new Gson().fromJson("{\"id\":\"f-one\",\"name\":\"One post\",\"component\":\"formula\","
                + "\"queryExpression\":[{\"mqlField\":\"id\",\"filters\":[{\"value\":\"" + postId + "\",\"isChecked\":true}]}]}", SelvatraItem.class);
        return start(FeedActivity.class, new Intent(MidalorApplication.getInstance(), FeedActivity.class).putExtra("item", formula));
    }

    private CommentsActivity comments(String postId) {
        return start(CommentsActivity.class, "postId", postId);
    }

    /** The NewEditCommentActivity the comments screen started. */
    private NewEditCommentActivity editor(CommentsActivity comments) {
        editing = shadowOf(comments).getNextStartedActivityForResult();
        // 6969 is the request code the comments screen uses to open the editor.
        assertEquals(6969, editing.requestCode);
        // The editor is started with the same intent, so it sees the extras the comments screen
        // put in.
        return start(NewEditCommentActivity.class, editing.intent);
    }

    private static void send(NewEditCommentActivity editor, String message) {
        ((EditText) editor.findViewById(R.id.message)).setText(message);
        // 1123 is the id of the editor's send menu item.
        shadowOf(editor).clickMenuItem(1123);
    }

    /** The editor closes once sent, and hands its result back to the comments screen. */
    private void sent(CommentsActivity comments, NewEditCommentActivity editor) {
        // Waits for the editor to finish, then passes its result code and intent to the comments
        // screen, since the shadows do not carry results between activities on their own.
        Await.until("sent", editor::isFinishing);
        shadowOf(comments).receiveResult(editing.intent, shadowOf(editor).getResultCode(), shadowOf(editor).getResultIntent());
    }

    /** The row of the comment with the given text. */
    private static View row(CommentsActivity comments, String message) {
        // Only attached children are searched, so a row scrolled out of view is not found and
        // gives null.
        RecyclerView list = (RecyclerView) comments.findViewById(R.id.comments_list);
        for (int i = 0; i < list.getChildCount(); i++) {
            if (Await.shows(list.getChildAt(i), message)) return list.getChildAt(i);
        }
        return null;
    }

    /** Swipes the row sideways by dx pixels (positive: to the right). */
    private static void swipe(View row, float dx) {
        // The drag runs along y = 20 from the row's middle; in the tests below, 300 px to the
        // right reveals the edit action and -300 the remove action.
        Await.drag(row, row.getWidth() / 2f, 20, row.getWidth() / 2f + dx, 20);
    }

    @Test
    public void refusedRequestHandsOnTheServersError() {
        AtomicReference<String> error = new AtomicReference<>();
        // Calls the service directly, without a screen, for a post the backend does not have.
        MidalorRetrofitServices.getInstance().getComments("p-none", new MidalorRetrofitServices.OnRequestFinished<MidalorFeedResponse>() {
            @Override
            public void onSuccess(MidalorFeedResponse result) {
            }

            @Override
            public void onError(int httpCode, String errorResponse) {
                error.set(httpCode + " " + errorResponse);
            }

            @Override
            public void onFailure(Throwable t) {
            }
        });
        Await.until("error handed on", () -> error.get() != null);
        // The assertion message carries the received text, so a failure prints what came back.
        assertTrue(error.get(), error.get().startsWith("404 ") && error.get().contains("No such post"));
    }

    @Test
    public void cardCountOpensTheEmptyCommentsWhereOneIsAdded() {
        FeedActivity feed = feedOf("p-tw-link");
        // The card's comment action must be both in the layout and shown before it is read.
        Await.until("card shown", () -> feed.findViewById(R.id.action_comments) != null && feed.findViewById(R.id.action_comments).isShown());
        // p-tw-link has no comments, so the count reads 0.
        assertTrue(Await.shows(feed.findViewById(R.id.action_comments), "0"));
        Await.click(feed.findViewById(R.id.action_comments));
        Intent open = shadowOf(feed).getNextStartedActivity();
        assertEquals(CommentsActivity.class.getName(), open.getComponent().getClassName());

        CommentsActivity comments = start(CommentsActivity.class, open);
        Await.until("no comments shown", () -> comments.findViewById(R.id.comments_empty).isShown());

        Await.click(comments.findViewById(R.id.comments_add));
        NewEditCommentActivity editor = editor(comments);
        assertEquals("Reply", editor.getActionBar().getTitle());
        assertTrue(Await.shows(editor.findViewById(R.id.name), "Ana Sousa"));
        // An empty message is refused with a toast, and the editor stays open for the next try.
        send(editor, "");
        Await.until("empty comment refused", () -> "Fail sending comment".equals(ShadowToast.getTextOfLatestToast()));
        send(editor, "See you at the opening night!");
        sent(comments, editor);
        Await.until("list reloaded", () -> row(comments, "See you at the opening night!") != null);
        // Once a comment exists, the empty view is gone.
        assertFalse(comments.findViewById(R.id.comments_empty).isShown());
    }

    @Test
    public void ownCommentsSwipeOpenToEditOrRemoveAndOthersDoNot() {
        String bruno = "Lovely colours! Is it for sale?", mine = "I hope so, I want one for the kitchen.";
        String edited = "I hope so, one for the kitchen and one for the hall.";
        CommentsActivity comments = comments("p-fb-photo");
        Await.until("comments shown", () -> row(comments, bruno) != null && row(comments, mine) != null);

        View other = row(comments, bruno);
        // Another user's row reveals neither action, whichever way it is swiped.
        swipe(other, 300);
        assertFalse(other.findViewById(R.id.editAction).isShown());
        swipe(other, -300);
        assertFalse(other.findViewById(R.id.removeAction).isShown());

        View own = row(comments, mine);
        swipe(own, 300);
        assertTrue(own.findViewById(R.id.editAction).isShown());
        Await.click(own.findViewById(R.id.editAction));
        NewEditCommentActivity editor = editor(comments);
        assertEquals("Edit", editor.getActionBar().getTitle());
        // The editor opens filled with the comment being edited and titled Edit rather than Reply.
        assertTrue(Await.shows(editor.findViewById(R.id.message), mine));
        send(editor, edited);
        sent(comments, editor);
        Await.until("list reloaded", () -> row(comments, edited) != null);

        View ownEdited = row(comments, edited);
        swipe(ownEdited, -300);
        assertTrue(ownEdited.findViewById(R.id.removeAction).isShown());
        Await.click(ownEdited.findViewById(R.id.removeAction));
        Await.until("comment removed", () -> row(comments, edited) == null);
        // A fresh screen loads again from the backend, so the removal is checked beyond the
        // in-memory list.
        CommentsActivity again = comments("p-fb-photo");
        Await.until("comments shown again", () -> row(again, bruno) != null);
        assertNull(row(again, edited));
    }

    @Test
    public void recycledRowOfACommentWithoutAvatarKeepsThePlaceholder() throws InterruptedException {
        CommentsActivity comments = comments("p-fb-photo");
        String json = FeedActivityTest.backend("GET", "/comments/posts/p-fb-photo", null).getAsJsonArray("response").toString();
        // The first half holds the post's comments with each .png URL given a query; the second
        // half holds the same comments with every http...png URL removed, so they have no avatar.
        List<Ticket> list = new ArrayList<>(Arrays.asList(new Gson().fromJson(json.replace(".png", ".png?new"), Ticket[].class)));
        list.addAll(Arrays.asList(new Gson().fromJson(json.replaceAll("http[^\"]*png", ""), Ticket[].class)));
        CommentsAdapter adapter = new CommentsAdapter(comments, comments, list);
        RecyclerView.ViewHolder row = adapter.onCreateViewHolder(new FrameLayout(comments), 0);
        adapter.onBindViewHolder(row, 0);
        // For n comments the list holds 2n, so index n is the first comment without an avatar.
        adapter.onBindViewHolder(row, list.size() / 2);  // recycled, while the avatar loads, for a comment without one
        ImageView avatar = (ImageView) row.itemView.findViewById(R.id.avatar);
        Drawable placeholder = avatar.getDrawable();
        // Eight rounds of 250 ms main-looper time plus 50 ms of real sleep give the first avatar's
        // load time to finish before the check.
        for (int i = 0; i < 8; i++) {
            shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(250));
            Thread.sleep(50);
        }
        // The same drawable object means the late load of the first avatar did not replace the
        // placeholder of the rebound row.
        assertSame(placeholder, avatar.getDrawable());
    }
}
