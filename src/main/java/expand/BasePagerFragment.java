package expand;

import android.content.Context;
import android.support.v4.app.Fragment;
import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import com.squareup.picasso.Callback;
import com.squareup.picasso.Picasso;

import feed.adapters.binders.common.ActionsClickHandler;

import models.timelinenew.Entities;
import models.timelinenew.Ticket;

import net.midalor.hubit.R;

import org.apache.commons.lang3.StringUtils;

import utils.Time;

/**
 * A page of the expanded-ticket pager: holds the ticket it shows, its position in the pager and its read state.
 */
public class BasePagerFragment extends Fragment {

    /**
     * Set only by subclass constructors. A page rebuilt through the empty constructor has none.
     */
    protected Ticket recent;
    protected int position;
    protected Context context;
    protected boolean isRead;

    public BasePagerFragment() {
    }

    @Override
    public void onAttach(Context context) {
        super.onAttach(context);
        // Keeps the activity, which is used later for Picasso and the read action.
        this.context = getActivity();
        if (recent != null) {
            isRead = recent.getTags().isRead();
        }
        // the pager can make a page visible before it is attached: do the visible-page work now
        if (getUserVisibleHint()) {
            setUserVisibleHint(true);
        }
    }

    @Override
    public void setUserVisibleHint(boolean isVisibleToUser) {
        super.setUserVisibleHint(isVisibleToUser);
        // Before attach, getActivity is null and this check fails; onAttach sends the call again.
        if (isVisibleToUser && recent != null && getActivity() instanceof CommunicationInterface) {
            ((CommunicationInterface) getActivity()).onFragmentVisible(recent);
        }
    }

    /**
     * Marks the ticket read or unread, on the server too when its state changes.
     */
    public void setReadState(boolean read) {
        isRead = read;
        // The server is called only once attached and only when the new state differs from the
        // ticket's tag. Otherwise only the field changes.
        if (context != null && recent != null && recent.getTags().isRead() != read) {
            new ActionsClickHandler(context, ActionsClickHandler.actionType.READ, recent, null, position).setRead();
        }
    }

    /**
     * Fills the header of the page: avatar, name and date of the ticket's author.
     */
    public void setFromHeader(View v) {
        // Needs recent to be set; a page without a ticket throws here.
        final Entities.TicketEntity from = recent.getEntities().getFromUnique();

        TextView fromName = (TextView) v.findViewById(R.id.from_name);
        final ImageView avatar = (ImageView) v.findViewById(R.id.from_avatar);
        TextView date = (TextView) v.findViewById(R.id.from_date);

        String name = from.getName().getFull();
        // An empty full name falls back to the first name.
        if (StringUtils.isEmpty(name)) name = from.getName().getFirst();
        fromName.setText(name);

        // The default avatar is set first and stays when the large avatar URL is empty.
        avatar.setImageResource(R.drawable.default_avatar);
        String avatarUrl = from.getAvatars().getLarge();
        if (StringUtils.isNotEmpty(avatarUrl)) {
            Picasso.with(context).load(avatarUrl).placeholder(R.drawable.default_avatar).into(avatar, new Callback() {
                @Override
                public void onSuccess() {
                }

                @Override
                public void onError() {
                    // fall back to the original-size avatar
                    if (StringUtils.isNotEmpty(from.getAvatars().getOriginal())) {
                        Picasso.with(context).load(from.getAvatars().getOriginal()).placeholder(R.drawable.default_avatar).into(avatar);
                    }
                }
            });
        }

        date.setText(Time.formatHumanFriendly(recent.getCreated().getUnix()));
    }
}
