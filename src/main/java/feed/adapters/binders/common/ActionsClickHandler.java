/*
 * Runs the action bound to one button of a feed item, chosen by the actionType given at
 * construction. The like, read and bookmark actions change the item's tag at once, swap the icon
 * on the bound view holder if there is one, and then send the request through Actions. Only the
 * "turn on" direction passes a callback: on failure it reverts the tag and icon and shows a toast.
 * The "turn off" direction sends its request with no callback, or through Actions.unBookmark. The
 * two link actions open InBrowsing on the item with its bookmark state. Each request URL is the
 * same string resource joined by "/" to the action's own url.
 */
package feed.adapters.binders.common;

import android.content.Context;
import android.content.Intent;
import android.view.View;
import android.widget.Toast;

import feed.adapters.holders.ViewHolder;

import inbrowser.InBrowsing;

import models.timelinenew.Ticket;

import utils.Logger;

import webServices.Actions;

/**
 * Manages Click Events on the Ticket Item ActionBar
 */
public class ActionsClickHandler implements View.OnClickListener {


    /**
     * One handler per button and item; position is passed on unchanged as the "position" extra
     * whenever a browser screen opens.
     */
    public ActionsClickHandler(Context context, actionType type, Ticket recent, ViewHolder viewHolder, int position) {
        this.type = type;
        this.recent = recent;
        this.context = context;
        this.viewHolder = viewHolder;
        this.position = position;
    }

    private actionType type;
    private Context context;
    private Ticket recent;
    /**
     * May be null. Every icon change checks it, so the handler still updates the item's tags when
     * no view is bound.
     */
    private ViewHolder viewHolder;
    private int position;

    @Override
    public void onClick(View view) {

        switch (type) {

            case LIKE:
                String requestURL;

                // The tag and icon change before the request returns, and the failure callback
                // below restores both.
                if (!recent.getTags().isLiked()) {
                    requestURL = context.getResources().getString(2131165307)+ "/" + recent.getActions().getLike().getUrl();

                    recent.getTags().setLiked(true);
                    if (viewHolder != null)
                        viewHolder.actionLike.setImageResource(2130837605);

                    Actions.like(requestURL, true, recent.getId(), recent.getSource(), new Actions.ActionResponse() {
                        @Override
                        public void onSuccess() {

                        }

                        @Override
                        public void onFail() {
                            recent.getTags().setLiked(false);
                            if (viewHolder != null)
                                viewHolder.actionLike.setImageResource(2130837599);

                            Toast.makeText(context, "Action failed", Toast.LENGTH_SHORT).show();
                        }
                    });

                    // Liking an unread item also marks it read through setRead, which sends its
                    // own request; unliking never changes the read state.
                    if (!recent.getTags().isRead())
                        setRead();

                } else {
                    requestURL = context.getResources().getString(2131165307) + "/" + recent.getActions().getLike().getUrl();
                    recent.getTags().setLiked(false);
                    if (viewHolder != null)
                        viewHolder.actionLike.setImageResource(2130837599);
                    // Unliking sends false with no callback, so its failure is neither reverted
                    // nor reported.
                    Actions.like(requestURL, false, recent.getId(), recent.getSource(), null);

                }

                // Logs the URL built by either branch.
                Logger.printDebug(requestURL);
                break;
            case GO2LINK:
                // Opens the item's own url with no transition animation and passes the bookmark
                // url, the bookmarked flag, the source as "network" and the list position.
                Intent intent = new Intent(context, InBrowsing.class);
                intent.addFlags(Intent.FLAG_ACTIVITY_NO_ANIMATION);
                intent.putExtra("url", recent.getUrl());
                intent.putExtra("bookmark", recent.getTags().isBookmarked() ? recent.getActions().getBookmark().getUrl() : recent.getActions().getBookmark().getUrl());
                intent.putExtra("isBookmarked", recent.getTags().isBookmarked());
                intent.putExtra("network", recent.getSource());
                intent.putExtra("position", position);

                context.startActivity(intent);

                break;

            case GO2FACEBOOK:

                String url;
                // For content type "company-job" the item's url is opened, and for any other type
                // its origin url. equals is called on the content type, so it must be non-null.
                // Unlike GO2LINK, no "network" extra is sent.
                if (!recent.getContentType().equals("company-job"))
                    url = recent.getOriginUrl();
                else
                    url = recent.getUrl();


                Intent intentGo2Network = new Intent(context, InBrowsing.class);
                intentGo2Network.addFlags(Intent.FLAG_ACTIVITY_NO_ANIMATION);
                intentGo2Network.putExtra("url", url);
                intentGo2Network.putExtra("bookmark", recent.getTags().isBookmarked() ? recent.getActions().getBookmark().getUrl() : recent.getActions().getBookmark().getUrl());
                intentGo2Network.putExtra("isBookmarked", recent.getTags().isBookmarked());
                intentGo2Network.putExtra("position", position);
                context.startActivity(intentGo2Network);
                break;


            case READ:
                setRead();
                break;

            case FAVORITE:
                setFavorite();
                break;
        }

    }

    /**
     * Toggles the read tag in the same way LIKE toggles the liked tag: it uses the read action's
     * url but also goes through Actions.like. Called by the READ case, and by LIKE when the item
     * is still unread.
     */
    public void setRead() {
        String requestReadURL;

        if (!recent.getTags().isRead()) {
            requestReadURL = context.getResources().getString(2131165307)+ "/" + recent.getActions().getRead().getUrl();

            recent.getTags().setRead(true);
            if (viewHolder != null)
                viewHolder.actionRead.setImageResource(2130837603);
            Actions.like(requestReadURL, true, recent.getId(), recent.getSource(), new Actions.ActionResponse() {
                @Override
                public void onSuccess() {
                }

                @Override
                public void onFail() {
                    recent.getTags().setRead(false);
                    if (viewHolder != null)
                        viewHolder.actionRead.setImageResource(2130837602);
                    Toast.makeText(context, "Action failed", Toast.LENGTH_SHORT).show();
                }
            });


        } else {
            requestReadURL = context.getResources().getString(2131165307) + "/" + recent.getActions().getRead().getUrl();
            recent.getTags().setRead(false);
            if (viewHolder != null)
                viewHolder.actionRead.setImageResource(2130837602);
            // Marking unread sends false with no callback, so a failed request leaves the item
            // shown as unread.
            Actions.like(requestReadURL, false, recent.getId(), recent.getSource(), null);

        }

        Logger.printDebug(requestReadURL);
    }

    /**
     * Bookmarking passes the whole item to Actions.bookmark, with a callback that reverts on
     * failure. Removing a bookmark passes only the url to Actions.unBookmark and is not reverted.
     * Unlike the other toggles, nothing is logged.
     */
    public void setFavorite() {
        String fav_requestURL;

        if (!recent.getTags().isBookmarked()) {
            fav_requestURL = context.getResources().getString(2131165307) + "/" + recent.getActions().getBookmark().getUrl();
            recent.getTags().setBookmarked(true);
            if (viewHolder != null)
                viewHolder.actionFav.setImageResource(2130837627);
            Actions.bookmark(fav_requestURL, recent, new Actions.ActionResponse() {
                @Override
                public void onSuccess() {
                }

                @Override
                public void onFail() {
                    recent.getTags().setBookmarked(false);
                    if (viewHolder != null)
                        viewHolder.actionFav.setImageResource(2130837592);
                    Toast.makeText(context, "Action failed", Toast.LENGTH_SHORT).show();
                }
            });

        } else {
            fav_requestURL = context.getResources().getString(2131165307) + "/" + recent.getActions().getBookmark().getUrl();
            recent.getTags().setBookmarked(false);
            if (viewHolder != null)
                viewHolder.actionFav.setImageResource(2130837592);
            Actions.unBookmark(fav_requestURL);
        }
    }


    /**
     * Picks the branch onClick runs: FAVORITE leads to setFavorite and READ to setRead.
     */
    public enum actionType {
        LIKE,
        GO2LINK,
        GO2FACEBOOK,
        FAVORITE,
        READ
    }

}
