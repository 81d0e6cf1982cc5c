/*
 * Binds a video ticket into a full-width feed card. The shared inflater fills the header bar,
 * content picture, title, description, message, story, tags and actions. The date view and ticket
 * then go to the share helper, and the card spans the full row.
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

public class VideoDelegateAdapter extends BaseDelegateAdapter {

    public VideoDelegateAdapter(Context context, SelvatraAdapter selvatraAdapter) {
        super(context, selvatraAdapter);
    }


    @Override
    public RecyclerView.ViewHolder onCreateItemViewHolder(ViewGroup viewGroup, int viewType) {
        View v;
        v = LayoutInflater.from(viewGroup.getContext()).inflate(2130903084, null);
        ViewHolder vh = new ViewHolder(v);
        return vh;
    }

    @Override
    public void createItem(final RecyclerView.ViewHolder hold, final int position) {
        final ViewHolder holder = (ViewHolder) hold;
        final Ticket item = getAdapter().getItem(position);

        CommonAdapterInflater inflater = CommonAdapterInflater.getInstance(getContext(), holder, item, position);
        // The negated paging flag enables actions and the content wrapper only outside paging
        // mode.
        inflater.fromBar().contentPic().title().description().message().story().tags().actions(!getAdapter().isPagingEnabled()).contentWrapper(!getAdapter().isPagingEnabled());

        CommonAdapter.shareJsonTicket(getContext(), holder.date, item);


        // Setting full span to true makes the video card take the whole grid row.
        GridLayoutUtils.setFullSpan(hold, true);
    }
}
