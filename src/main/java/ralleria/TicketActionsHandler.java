/*
 * Handles a click on one ticket control, with the action fixed when the handler is built. Link
 * actions open InBrowsing with the ticket's link or origin URL. Like, bookmark and read toggle the
 * ticket's matching tag and the icon at once, then send the request through Actions. If a request
 * that sets a tag fails, the callback reverts the tag and icon and shows a toast. Requests that
 * clear a tag carry no callback, so their failures change nothing here.
 */
package ralleria;

import android.content.Context;
import android.content.Intent;
import android.view.View;
import android.widget.ImageView;
import android.widget.Toast;

import com.daimajia.androidanimations.library.Techniques;
import com.daimajia.androidanimations.library.YoYo;

import inbrowser.InBrowsing;

import models.timelinenew.Ticket;

import utils.IconUtils;
import utils.Logger;

import webServices.Actions;

public class TicketActionsHandler implements View.OnClickListener {

    public enum ActionType {
        LIKE,
        GO2LINK,
        GO2SOURCE,
        BOOKMARK,
        READ;
    }

    public TicketActionsHandler(Context context,  ActionType type, Ticket ticket) {
        this.type = type;
        this.ticket = ticket;
        this.context = context;
    }
    /**
     * These fields are public and read on every click, so changing type or ticket after
     * construction changes what the next click does.
     */
    public ActionType type;
    public Ticket ticket;
    private Context context;

    @Override
    public void onClick(View v) {
        // LIKE, BOOKMARK and READ cast the clicked view to ImageView, so for those types the
        // listener must be set on an ImageView; GO2LINK and GO2SOURCE ignore the view.
        switch (type) {
            case LIKE:
                like((ImageView)v);
                break;
            case GO2LINK:
                go2Url(ticket.getUrl());
                break;
            case BOOKMARK:
                bookmark((ImageView)v);
                break;
            case READ:
                read((ImageView) v);
                break;
            case GO2SOURCE:
                go2Url(ticket.getOriginUrl());
                break;
        }
    }

    private void go2Url(String url) {
        Intent i = new Intent(context, InBrowsing.class);
        // The target URL travels in the "url" extra, and the activity starts without a transition
        // animation.
        i.addFlags(Intent.FLAG_ACTIVITY_NO_ANIMATION);
        i.putExtra("url", url);
        context.startActivity(i);
    }

    private void like(final ImageView actionView) {
        String requestURL = "";
        if (!ticket.getTags().isLiked()) {
            // The request URL is a string resource, then a slash, then the like action's path from
            // the ticket.
            requestURL = context.getResources().getString(2131165307) + "/" + ticket.getActions().getLike().getUrl();
            // Tag and icon change before the request is sent, so the UI shows the new state at
            // once; onFail undoes both.
            ticket.getTags().setLiked(true);
            if (actionView != null) {
                actionView.setImageResource(2130837605);
            }
            Actions.like(requestURL, true, ticket.getId(), ticket.getSource(), new Actions.ActionResponse() {
                @Override
                public void onSuccess() {
                }

                @Override
                public void onFail() {
                    ticket.getTags().setLiked(false);
                    if (actionView != null) {
                        actionView.setImageResource(2130837599);
                    }
                    Toast.makeText(context,"Action failed",Toast.LENGTH_SHORT).show();
                }
            });
        } else {
            requestURL = context.getResources().getString(2131165307) + "/" + ticket.getActions().getLike().getUrl();
            ticket.getTags().setLiked(false);
            if (actionView != null) {
                actionView.setImageResource(2130837599);
            }
            // Un-liking sends a null callback, so a failed request leaves the tag cleared, with no
            // rollback or toast.
            Actions.like(requestURL, false, ticket.getId(), ticket.getSource(), null);
        }
        // Logs the URL built by whichever branch ran.
        utils.Logger.printDebug(requestURL);
    }

    private void bookmark(final ImageView actionView) {
        String fav_requestURL = "";
        if (!ticket.getTags().isBookmarked()) {
            fav_requestURL = context.getResources().getString(2131165307) + "/" + ticket.getActions().getBookmark().getUrl();
            ticket.getTags().setBookmarked(true);
            if (actionView != null) {
                // The icon is updated through IconUtils, and a 600 ms Tada animation from the YoYo
                // library plays on it.
                IconUtils.updateIcon(actionView,true);
                YoYo.with(Techniques.Tada)
                        .duration(600)
                        .playOn(actionView);
            }
            Actions.bookmark(fav_requestURL, ticket, new Actions.ActionResponse() {
                @Override
                public void onSuccess() {
                }

                @Override
                public void onFail() {
                    ticket.getTags().setBookmarked(false);
                    if (actionView != null) {
                        // On failure the icon gets a fixed resource and is then passed to
                        // IconUtils.updateIcon with false.
                        actionView.setImageResource(2130837625);
                        IconUtils.updateIcon(actionView, false);
                    }
                    Toast.makeText(context,"Action failed",Toast.LENGTH_SHORT).show();
                }
            });
        } else {
            fav_requestURL = context.getResources().getString(2131165307) + "/" + ticket.getActions().getBookmark().getUrl();
            ticket.getTags().setBookmarked(false);
            if (actionView != null) {
                IconUtils.updateIcon(actionView,false);
            }
            // Removal is sent through Actions.unBookmark with the URL only, so nothing reverts on
            // failure.
            Actions.unBookmark(fav_requestURL);
        }
    }

    private void read(final ImageView actionView) {
        String requestReadURL = "";
        if (!ticket.getTags().isRead()) {
            requestReadURL = context.getResources().getString(2131165307) + "/" + ticket.getActions().getRead().getUrl();
            ticket.getTags().setRead(true);
            if (actionView != null) {
                actionView.setImageResource(2130837603);
                YoYo.with(Techniques.Tada)
                        .duration(600)
                        .playOn(actionView);
            }
            // Read state is sent through Actions.like with the read action's URL, the same
            // true/false flag convention, and the ticket id and source.
            Actions.like(requestReadURL, true, ticket.getId(), ticket.getSource(), new Actions.ActionResponse() {
                @Override
                public void onSuccess() {

                }

                @Override
                public void onFail() {
                    ticket.getTags().setRead(false);
                    if (actionView != null) {
                        actionView.setImageResource(2130837602);
                    }
                    Toast.makeText(context,"Action failed",Toast.LENGTH_SHORT).show();
                }
            });
        } else {
            requestReadURL = context.getResources().getString(2131165307) + "/" + ticket.getActions().getRead().getUrl();
            ticket.getTags().setRead(false);
            if (actionView != null) {
                actionView.setImageResource(2130837602);
            }
            // Clearing read passes false and a null callback, the same as the un-like branch.
            Actions.like(requestReadURL, false, ticket.getId(), ticket.getSource(), null);
        }

        utils.Logger.printDebug(requestReadURL);

    }
}
