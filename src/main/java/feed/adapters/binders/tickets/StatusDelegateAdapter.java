/*
 * Binds a status ticket as a text-only card. The shared inflater fills the header bar, message,
 * story, tags and actions, with no title, description or picture section. The date view then gets
 * the share helper, and the card takes a full row.
 */
package feed.adapters.binders.tickets;

import android.content.Context;
import android.support.v7.widget.RecyclerView;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import feed.adapters.binders.common.CommonAdapter;
import feed.adapters.binders.common.CommonAdapterInflater;
import feed.adapters.holders.ViewHolder;

import models.timelinenew.Ticket;

import utils.GridLayoutUtils;

import selvatra.SelvatraAdapter;

public class StatusDelegateAdapter extends BaseDelegateAdapter {


    public StatusDelegateAdapter(Context context, SelvatraAdapter selvatraAdapter) {
        super(context, selvatraAdapter);
    }

    @Override
    public RecyclerView.ViewHolder onCreateItemViewHolder(ViewGroup viewGroup, int viewType) {
        View v;
        v = LayoutInflater.from(viewGroup.getContext()).inflate(2130903083, null);
        ViewHolder vh = new ViewHolder(v);
        return vh;
    }

    @Override
    public void createItem(final RecyclerView.ViewHolder hold, final int position) {
        Ticket item = getAdapter().getItem(position);

        ViewHolder holder = (ViewHolder) hold;
        CommonAdapterInflater inflater = CommonAdapterInflater.getInstance(getContext(), holder, item, position);
        // Actions and the content wrapper are active only while the adapter is not paging, because
        // the negated flag is passed.
        inflater.fromBar().message().story().tags().actions(!getAdapter().isPagingEnabled()).contentWrapper(!getAdapter().isPagingEnabled());

        CommonAdapter.shareJsonTicket(getContext(), holder.date, item);

        // Setting full span to true keeps the status card across the whole row of the grid.
        GridLayoutUtils.setFullSpan(hold, true);

    }
}
