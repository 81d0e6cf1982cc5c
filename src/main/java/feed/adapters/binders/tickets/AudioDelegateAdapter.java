/*
 * Binds an audio ticket into a feed card. The owning adapter supplies the ticket for a position,
 * and a shared inflater fills the header bar, text, tag and action sections. The picture is then
 * loaded into the holder's content image with Picasso. Actions and the content wrapper are
 * switched on only while the adapter is not paging.
 */
package feed.adapters.binders.tickets;

import android.content.Context;
import android.support.v7.widget.RecyclerView;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import com.squareup.picasso.Picasso;

import feed.adapters.binders.common.CommonAdapter;
import feed.adapters.binders.common.CommonAdapterInflater;
import feed.adapters.holders.ViewHolder;

import models.timelinenew.Ticket;

import net.midalor.hubit.ClickHandler;

import org.apache.commons.lang3.StringUtils;

import utils.GridLayoutUtils;

import selvatra.SelvatraAdapter;

public class AudioDelegateAdapter extends BaseDelegateAdapter {


    public AudioDelegateAdapter(Context context, SelvatraAdapter selvatraAdapter) {
        super(context, selvatraAdapter);
    }

    @Override
    public RecyclerView.ViewHolder onCreateItemViewHolder(ViewGroup viewGroup, int viewType) {
        View v;
        v = LayoutInflater.from(viewGroup.getContext()).inflate(2130903077, null);
        ViewHolder vh = new ViewHolder(v);
        return vh;
    }

    @Override
    public void createItem(final RecyclerView.ViewHolder hold, final int position) {
        final Ticket item = getAdapter().getItem(position);
        ViewHolder holder = (ViewHolder) hold;
        CommonAdapterInflater inflater = CommonAdapterInflater.getInstance(getContext(), holder, item, position);
        // Each section is enabled in the order called; the negated paging flag means actions and
        // the wrapper are active only outside paging mode.
        inflater.fromBar().title().message().description().story().tags().actions(!getAdapter().isPagingEnabled()).contentWrapper(!getAdapter().isPagingEnabled());

        CommonAdapter.shareJsonTicket(getContext(), holder.date, item);

        String pic = item.getMedia().getPictures().getOne();
        // Cancelling any pending load first stops an image requested for an earlier ticket from
        // landing in this recycled holder.
        Picasso.with(getContext()).cancelRequest(holder.contentPic);
        // The placeholder is set before the emptiness check, so a ticket with a null or empty
        // picture still replaces the previous image.
        holder.contentPic.setImageDrawable(getContext().getResources().getDrawable(2130837607));
        if (StringUtils.isNotEmpty(pic)) {
            Picasso.with(getContext()).load(pic).placeholder(2130837607).into(holder.contentPic);
        }
        // A tap on the picture goes to a ClickHandler built from this ticket and context.
        holder.contentPic.setOnClickListener(new ClickHandler(item,getContext()));
        GridLayoutUtils.setFullSpan(hold, true);
    }

}
