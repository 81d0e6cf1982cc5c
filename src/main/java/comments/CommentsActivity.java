/*
 * Shows a post's comments in a RecyclerView backed by mComments, a list shared with
 * CommentsAdapter. The comments are fetched in load() when the activity is created, and again when
 * NewEditCommentActivity returns result 1 or 2. The adapter calls back into this activity for
 * edit, remove and empty-state changes. Adding and editing both open NewEditCommentActivity with
 * the post id; editing also passes the chosen comment's id and text. mLoaded keeps the empty-list
 * text hidden until a load has succeeded.
 */
package comments;

import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.support.v7.app.ActionBar;
import android.support.v7.app.AppCompatActivity;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.view.MenuItem;
import android.view.View;
import android.widget.ProgressBar;
import android.widget.TextView;
import android.widget.Toast;

import java.util.ArrayList;
import java.util.List;

import models.timelinenew.Ticket;

import net.midalor.hubit.R;

import rest.responses.MidalorFeedResponse;
import rest.responses.MidalorResponse;
import rest.responses.SuccessResponse;
import rest.services.MidalorRetrofitServices;

/**
 * The comments of a post. The add button opens NewEditCommentActivity; the user's own comments swipe open
 * to edit or remove them. The list is reloaded when a comment was sent or edited.
 */
public class CommentsActivity extends AppCompatActivity implements CommentsAdapter.CommentActionCallback {

    /**
     * The intent key under which open() stores the post id and onCreate reads it back.
     */
    private static final String EXTRA_POST_ID = "postId";

    private String mPostId;
    /**
     * This is the same list instance given to the adapter, so load() refills it in place with
     * clear and addAll and then notifies the adapter.
     */
    private List<Ticket> mComments = new ArrayList<>();
    private CommentsAdapter mAdapter;
    /**
     * Stays false until a load succeeds, and stays true after later failed reloads; noComments
     * checks it so the empty text never shows before data has arrived.
     */
    private boolean mLoaded;

    private RecyclerView mList;
    private TextView mEmptyView;
    private ProgressBar mProgress;

    public static void open(Context context, String postId) {
        Intent i = new Intent(context, CommentsActivity.class);
        i.putExtra(EXTRA_POST_ID, postId);
        context.startActivity(i);
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_comments);
        // Passed unchanged to every request and to NewEditCommentActivity; it is null if the
        // activity was started without this extra.
        mPostId = getIntent().getStringExtra(EXTRA_POST_ID);

        ActionBar actionBar = getSupportActionBar();
        if (actionBar != null) {
            actionBar.setTitle(getString(R.string.comments));
            actionBar.setDisplayHomeAsUpEnabled(true);
        }

        mList = (RecyclerView) findViewById(R.id.comments_list);
        mEmptyView = (TextView) findViewById(R.id.comments_empty);
        mProgress = (ProgressBar) findViewById(R.id.comments_progress);
        mList.setLayoutManager(new LinearLayoutManager(this));
        mAdapter = new CommentsAdapter(this, this, mComments);
        mList.setAdapter(mAdapter);

        findViewById(R.id.comments_add).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // Opens the editor with a null comment id and text, unlike onEditClicked, which
                // passes the chosen comment's values.
                NewEditCommentActivity.open(CommentsActivity.this, mPostId, null, null);
            }
        });

        load();
    }

    /**
     * Each call is a full reload. It shows the spinner, and on success replaces the whole list
     * with the server's response. On an HTTP error or a network failure it hides the spinner and
     * shows a toast, and the current list stays as it was.
     */
    private void load() {
        mProgress.setVisibility(View.VISIBLE);
        MidalorRetrofitServices.getInstance().getComments(mPostId, new MidalorRetrofitServices.OnRequestFinished<MidalorFeedResponse>() {
            @Override
            public void onSuccess(MidalorFeedResponse result) {
                mProgress.setVisibility(View.GONE);
                mLoaded = true;
                mComments.clear();
                mComments.addAll(result.getResponse());
                mAdapter.notifyDataSetChanged();
            }

            @Override
            public void onError(int httpCode, String errorResponse) {
                loadFailed();
            }

            @Override
            public void onFailure(Throwable t) {
                loadFailed();
            }
        });
    }

    private void loadFailed() {
        mProgress.setVisibility(View.GONE);
        Toast.makeText(this, R.string.comments_load_failed, Toast.LENGTH_LONG).show();
    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        // NewEditCommentActivity: 1 = comment sent, 2 = comment edited
        if (requestCode == 6969 && (resultCode == 1 || resultCode == 2)) {
            // Any other request or result code, including a cancelled editor (result 0), leaves
            // the list untouched.
            load();
        }
    }

    @Override
    public boolean onOptionsItemSelected(MenuItem item) {
        if (item.getItemId() == android.R.id.home) {
            finish();
            return true;
        }
        return super.onOptionsItemSelected(item);
    }

    @Override
    public void onEditClicked(int position) {
        // The position given by the adapter indexes mComments directly, since both share the same
        // list.
        Ticket comment = mComments.get(position);
        NewEditCommentActivity.open(this, mPostId, comment.getId(), comment.getMessage());
    }

    @Override
    public void onRemoveClicked(final int position) {
        Ticket comment = mComments.get(position);
        MidalorRetrofitServices.getInstance().deleteComment(comment.getId(), new MidalorRetrofitServices.OnRequestFinished<MidalorResponse<SuccessResponse>>() {
            @Override
            public void onSuccess(MidalorResponse<SuccessResponse> result) {
                // The position captured when remove was tapped is handed to the adapter; no reload
                // follows here, unlike after a send or an edit.
                mAdapter.notifyRemoved(position);
            }

            // An HTTP error and a network failure both show the same toast and leave the row in
            // place.
            @Override
            public void onError(int httpCode, String errorResponse) {
                Toast.makeText(CommentsActivity.this, R.string.comments_remove_failed, Toast.LENGTH_LONG).show();
            }

            @Override
            public void onFailure(Throwable t) {
                Toast.makeText(CommentsActivity.this, R.string.comments_remove_failed, Toast.LENGTH_LONG).show();
            }
        });
    }

    @Override
    public void noComments(boolean isEmpty) {
        // "No comments" only once the list has come
        mEmptyView.setVisibility(isEmpty && mLoaded ? View.VISIBLE : View.GONE);
    }
}
