/*
 * Per-ticket-type delegate: one method creates a holder, the other binds the ticket at a position.
 */
package feed.adapters.binders.tickets;

import android.support.v7.widget.RecyclerView;
import android.view.ViewGroup;

public interface FeedBinderDelegate  {

    RecyclerView.ViewHolder onCreateItemViewHolder(ViewGroup parent, int viewType);

    void createItem(RecyclerView.ViewHolder holder, final int pos);
}
