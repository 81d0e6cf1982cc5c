/*
 * Shows a list of comment tickets in a RecyclerView, one swipeable row per ticket, with the
 * author's name, avatar, message and date. Swiping reveals edit and remove actions, which report
 * the row's position to a CommentActionCallback; swipe is enabled only on rows whose author's full
 * name matches the session user's. The owner calls notifyRemoved after a removal to drop the item
 * and refresh the rows. getItemCount also reports through the callback whether the list is empty,
 * so the owner can toggle an empty state.
 */
package comments;

import android.content.Context;
import android.support.v7.widget.RecyclerView;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.TextView;

import butterknife.Bind;
import butterknife.ButterKnife;

import com.daimajia.swipe.SwipeLayout;
import com.squareup.picasso.Callback;
import com.squareup.picasso.Picasso;

import feed.adapters.binders.common.CommonAdapter;

import java.util.ArrayList;
import java.util.List;

import models.timelinenew.Ticket;

import net.midalor.hubit.MidalorApplication;

import org.apache.commons.lang3.StringUtils;

import utils.Time;
import utils.ViewUtils;

import views.LinkifyTextView;

public class CommentsAdapter extends RecyclerView.Adapter {

  /**
   * Edit and remove receive the adapter position captured at bind time. noComments is called from
   * getItemCount, so it fires on each count query, not only when the list changes.
   */
  public interface CommentActionCallback {
    void onEditClicked(int position);
    void onRemoveClicked(int position);
    void noComments(boolean isEmpty);
  }

  /**
   * The constructor replaces this with the caller's list reference, so removals in notifyRemoved
   * also change the caller's list.
   */
  private List<Ticket> mItems = new ArrayList<>();
  private Context mContext;
  private CommentActionCallback mCallback;

  public CommentsAdapter(Context context, CommentActionCallback callback, List<Ticket> list) {
    mContext    = context;
    mCallback   = callback;
    mItems      = list;
  }

  /**
   * The full refresh after notifyItemRemoved rebinds every row, which matters because click
   * listeners hold the position from their last bind. Without it, rows below the removed one would
   * report positions one too high, e.g. the old row 3 would still send 3 after row 1 is removed.
   */
  public void notifyRemoved(int position) {
    mItems.remove(position);
    notifyItemRemoved(position);
    notifyDataSetChanged();
  }

  @Override public RecyclerView.ViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
    View itemView = LayoutInflater
        .from(parent.getContext())
        .inflate(2130903078, null);
    return new CommentsViewHolder(itemView);
  }

  @Override public void onBindViewHolder(final RecyclerView.ViewHolder holder, final int position) {
    final Ticket item = mItems.get(position);
    final CommentsViewHolder vh = (CommentsViewHolder) holder;

    // An empty or null full name falls back to the first name for display.
    String fromName =  item.getEntities().getFromUnique().getName().getFull();
    if (StringUtils.isEmpty(fromName)) {
      fromName = item.getEntities().getFromUnique().getName().getFirst();
    }

    vh.fromName.setText(CommonAdapter.getSpannableName(fromName));

    String avatar = item.getEntities().getFromUnique().getAvatars().getLarge();
    // Rows are recycled, so any pending load for this ImageView is cancelled and the placeholder
    // reset first. Otherwise an avatar still loading for the row's previous comment could land on
    // this one.
    Picasso.with(mContext).cancelRequest(vh.avatar);
    vh.avatar.setImageDrawable(mContext.getResources().getDrawable(2130837897));
    // With no large avatar URL, the placeholder set above stays.
    if (avatar != null && avatar.length() != 0) {
      Picasso.with(mContext).load(avatar).placeholder(2130837897).into(vh.avatar, new Callback() {
        @Override public void onSuccess() {

        }

        // Fall back to the original-size avatar when the large one fails to load
        @Override public void onError() {
          if (StringUtils.isNotEmpty(item.getEntities().getFromUnique().getAvatars().getOriginal())) {
            Picasso.with(mContext).load(item.getEntities().getFromUnique().getAvatars().getOriginal())
                .placeholder(2130837897).into(vh.avatar);
          }
        }
      });
    }

    vh.message.setText(item.getMessage());

    // Only visibility follows the preview's date flag; the text below is set either way.
    if (!item.getBuilder().getPreview().getDate().isVisible()) {
      ViewUtils.hide(vh.date);
    } else {
      ViewUtils.show(vh.date);
    }
    vh.date.setText(Time.formatHumanFriendly(item.getCreated().getUnix()));
    CommonAdapter.shareJsonTicket(mContext, vh.date, item);

    vh.swipeLayout.addDrag(SwipeLayout.DragEdge.Left, vh.editAction);
    vh.swipeLayout.addDrag(SwipeLayout.DragEdge.Right, vh.removeAction);

    // Listeners are replaced on every bind, so each click reports the position of the comment
    // currently shown.
    vh.editAction.setOnClickListener(new View.OnClickListener() {
      @Override public void onClick(View v) {
        mCallback.onEditClicked(position);
      }
    });

    vh.removeAction.setOnClickListener(new View.OnClickListener() {
      @Override public void onClick(View v) {
        mCallback.onRemoveClicked(position);
      }
    });

    // The match uses the author's raw full name, not the first-name fallback shown in the row.
    String myName = MidalorApplication.getInstance().getSessionData().getFullName();
    String userName = item.getEntities().getFromUnique().getName().getFull();

    boolean isMeMario = myName.equals(userName);

    // Only the comment's own author may swipe to edit or remove it
    vh.swipeLayout.setSwipeEnabled(isMeMario);
  }

  // Also tells the callback whether there are any comments to show
  @Override public int getItemCount() {
    // A null list counts as zero items and is reported as empty, the same as an empty list.
    int size = 0;
    if (mItems == null) {
      mCallback.noComments(true);
    } else {
      if (mItems.size() == 0) {
        mCallback.noComments(true);
      } else {
        mCallback.noComments(false);
      }
      size = mItems.size();
    }

    return size;
  }

  /**
   * Fields are filled by the generated ViewBinder when the constructor calls ButterKnife.bind. The
   * package-private swipe fields are read only by the adapter.
   */
  public static class CommentsViewHolder extends RecyclerView.ViewHolder {

    @Bind(2131624168) public TextView fromName;
    @Bind(2131624127) public TextView date;
    @Bind(2131624117) public LinkifyTextView message;
    @Bind(2131624169) public TextView fromDescripion;
    @Bind(2131624090) public ImageView avatar;
    @Bind(2131624121) SwipeLayout swipeLayout;
    @Bind(2131624122) View editAction;
    @Bind(2131624123) View removeAction;

    public CommentsViewHolder(View rootView) {
      super(rootView);
      ButterKnife.bind(this, rootView);
    }
  }
}
