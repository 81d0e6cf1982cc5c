/*
 * Shows one event ticket as a page of the expanded pager: its title, start month and day, start
 * time, place, type and text. The ticket and the pager position are set through the two-argument
 * constructor before the view is created. onCreateView expects a ticket that carries an event with
 * a calendar start time.
 */
package expand;

import android.annotation.SuppressLint;
import android.os.Bundle;
import android.text.TextUtils;
import android.text.util.Linkify;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import models.timelinenew.Event;
import models.timelinenew.Ticket;

import net.midalor.hubit.R;

import utils.CustomLinkMovementMethod;
import utils.Time;
import utils.ViewUtils;

/**
 * Expanded event: title, day and hour of its start, place, type and text.
 */
@SuppressLint("ValidFragment")
public class EventPagerFragment extends BasePagerFragment {

    public EventPagerFragment() {
        super();
    }

    public EventPagerFragment(Ticket recent, int position) {
        this.recent = recent;
        this.position = position;
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        View v = inflater.inflate(R.layout.pager_event, container, false);

        TextView title = (TextView) v.findViewById(R.id.title);
        TextView date = (TextView) v.findViewById(R.id.date);
        TextView hour = (TextView) v.findViewById(R.id.hour);
        TextView location = (TextView) v.findViewById(R.id.location);
        TextView type = (TextView) v.findViewById(R.id.type);
        TextView message = (TextView) v.findViewById(R.id.message);

        Event event = recent.getEvent();

        title.setText(recent.getTitle());

        // The start time arrives as a UTC string. It is converted to unix time to get the month
        // and day, while the hour is formatted from the string itself.
        String utc = event.getCalendar().getStart().getUtc();
        long unixTime = Time.convertUTCtoUnix(utc);
        // getMonth returns a string, which is parsed to an int for num2month; the day follows
        // after a single space.
        date.setText(Time.num2month(Integer.parseInt(Time.getMonth(unixTime))) + " " + Time.getDay(unixTime));
        hour.setText(Time.getTimeAmPmFormat(utc));

        // Place, type and message each hide their view when the value is missing, so no empty
        // label is shown.
        if (event.getPlace() != null && !TextUtils.isEmpty(event.getPlace().getName())) {
            location.setText(event.getPlace().getName());
        } else {
            ViewUtils.hide(location);
        }

        if (!TextUtils.isEmpty(event.getType())) {
            type.setText(event.getType());
        } else {
            ViewUtils.hide(type);
        }

        // The message is preferred; the description is used only when the message is empty.
        String text = !TextUtils.isEmpty(recent.getMessage()) ? recent.getMessage() : recent.getDescription();
        if (!TextUtils.isEmpty(text)) {
            message.setText(text);
            // Web addresses become links, and the custom movement method, built with the page's
            // context, handles taps on them.
            Linkify.addLinks(message, Linkify.WEB_URLS);
            message.setMovementMethod(CustomLinkMovementMethod.getInstance(context));
        } else {
            ViewUtils.hide(message);
        }

        return v;
    }
}
