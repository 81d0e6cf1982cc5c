/*
 * Binds an event ticket into a full-width card with start date and time, an optional place, an
 * optional colored type label, and a title. The start comes from the event calendar's UTC value,
 * converted once to Unix time for the month and day. A tap opens PagerActivity with the ticket
 * when the adapter is not paging, and otherwise expands the ticket in place. The holder's views
 * are bound through ButterKnife annotations.
 */
package feed.adapters.binders.tickets;

import android.content.Context;
import android.content.Intent;
import android.graphics.Color;
import android.graphics.drawable.GradientDrawable;
import android.support.design.R;
import android.support.v7.widget.CardView;
import android.support.v7.widget.RecyclerView;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.TextView;

import butterknife.Bind;
import butterknife.ButterKnife;

import expand.PagerActivity;

import feed.adapters.binders.common.CommonAdapter;

import models.timelinenew.Event;
import models.timelinenew.Ticket;

import utils.GridLayoutUtils;
import utils.Time;
import utils.ViewUtils;

import selvatra.SelvatraAdapter;

public class EventDelegateAdapter extends BaseDelegateAdapter {

    public EventDelegateAdapter(Context context, SelvatraAdapter selvatraAdapter) {
        super(context, selvatraAdapter);
    }

    @Override
    public RecyclerView.ViewHolder onCreateItemViewHolder(ViewGroup viewGroup, int viewType) {
        View v;
        // Passing the parent with attachToRoot false gives the row layout params from the
        // RecyclerView without adding it; RecyclerView attaches it itself.
        v = LayoutInflater.from(viewGroup.getContext()).inflate(2130903080, viewGroup, false);
        return new EventHolder(v);
    }

    @Override
    public void createItem(RecyclerView.ViewHolder hold, final int position) {
        EventHolder holder = (EventHolder) hold;
        final Ticket ticket = getAdapter().getItem(position);

        Event item = ticket.getEvent();


        GridLayoutUtils.setFullSpan(hold, true);

        long unixTime = Time.convertUTCtoUnix(item.getCalendar().getStart().getUtc());

        // getMonth yields a string that must be numeric to parse. For a month of 3 and a day of
        // 14, the date shows num2month(3), a space, then 14.
        int num_month = Integer.parseInt(Time.getMonth(unixTime));

        holder.date.setText(Time.num2month(num_month) + " " + Time.getDay(unixTime));

        // The hour is formatted from the original UTC string, not from the converted Unix time.
        holder.hour.setText(Time.getTimeAmPmFormat(item.getCalendar().getStart().getUtc()));

        // The place name and its circle icon are shown only when a place exists and its name is
        // non-empty. Otherwise both are hidden, so a recycled holder does not keep an earlier
        // event's place.
        if (item.getPlace() != null && !TextUtils.isEmpty(item.getPlace().getName())) {
            ViewUtils.show(holder.location, holder.locationCircle);
            holder.location.setText(item.getPlace().getName());
        } else {
            ViewUtils.hide(holder.location, holder.locationCircle);
        }

        holder.type.setText(item.getType());
        holder.title.setText(ticket.getTitle());

        holder.cardView.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {


                // The paging flag is read when the card is tapped, not when it was bound.
                if (!getAdapter().isPagingEnabled()) {

                    // Outside paging mode, the whole ticket goes to PagerActivity under "ticket",
                    // with "external" set to true. This requires Ticket to be storable as an
                    // Intent extra.
                    Intent i = new Intent(getContext(), PagerActivity.class);
                    i.putExtra("external", true);
                    i.putExtra("ticket", ticket);
                    getContext().startActivity(i);

                } else {

                    CommonAdapter.expand(getContext(), position);
                }

            }
        });

        // The type text and its circle are hidden or shown together, depending on whether the type
        // is empty.
        if (TextUtils.isEmpty(item.getType())) {
            ViewUtils.hide(holder.type, holder.typeCircleColor);
        } else {
            ViewUtils.show(holder.type, holder.typeCircleColor);
            holder.type.setVisibility(View.VISIBLE);

            // With a type color, the background is mutated before tinting so the new color does
            // not spread to other views sharing that drawable. The cast requires the background to
            // be a GradientDrawable. Without a color, the default circle drawable is restored,
            // which also drops a tint left from an earlier event.
            if (!TextUtils.isEmpty(item.getTypeColor())) {
                GradientDrawable drawable = (GradientDrawable) holder.typeCircleColor.getBackground().mutate();
                drawable.setColor(Color.parseColor(ticket.getEvent().getTypeColor()));
            } else {
                holder.typeCircleColor.setBackgroundResource(R.drawable.feed_event_type_circle);
            }

        }

        GridLayoutUtils.setFullSpan(hold, true);


    }

    protected class EventHolder extends RecyclerView.ViewHolder  {

        @Bind(2131624127)
        public TextView date;
        @Bind(2131624128)
        public TextView hour;

        @Bind(2131624132)
        public TextView type;

        @Bind(2131624130)
        public TextView location;

        @Bind(R.id.title)
        public TextView title;

        @Bind(2131624126)
        public CardView cardView;

        @Bind(2131624131)
        public View typeCircleColor;

        @Bind(2131624129)
        public ImageView locationCircle;


        public EventHolder(View v) {
            super(v);
            ButterKnife.bind(this, v);
        }


    }
}
