/*
 * Binds one feed card's ViewHolder to a Ticket, showing, hiding and filling each section according
 * to the ticket's content and its builder's preview flags. The constructor captures the context,
 * holder, ticket and adapter position, and each section method writes only its own views and
 * returns this, so a caller can chain the sections in one expression. Because a recycled holder
 * may still show another ticket, several methods reset their views first by cancelling image
 * loads, clearing text or forcing visibility. Click listeners capture the ticket and position and
 * lead to the expanded post, comments, an entity filter or a ticket action.
 */
package feed.adapters.binders.common;

import ralleria.TicketActionsHandler;

import android.content.Context;
import android.content.Intent;
import android.os.Handler;
import android.text.Html;
import android.text.util.Linkify;
import android.view.View;
import android.widget.LinearLayout;

import com.squareup.picasso.Callback;
import com.squareup.picasso.Picasso;

import comments.CommentsActivity;

import expand.PagerActivity;

import feed.adapters.holders.ViewHolder;

import images.DrawableRetrieve;
import images.PicassoPlus;

import models.timelinenew.Builder;
import models.timelinenew.Ticket;

import net.midalor.hubit.ClickHandler;
import net.midalor.hubit.MidalorSettings;
import net.midalor.hubit.R;

import org.apache.commons.lang3.StringUtils;

import utils.Analytics;
import utils.CustomLinkMovementMethod;
import utils.IconUtils;
import utils.Time;
import utils.ViewUtils;

public class CommonAdapterInflater {

    Ticket ticket;
    /**
     * Adapter position of the card, handed to CommonAdapter.expand when the card is expanded
     * inside the regular feed.
     */
    int position;
    Context context;
    ViewHolder vh;
    /**
     * Preview flags read once in the constructor; fromBar, actions and tags consult this field,
     * while title and the action visibility block read the same preview again through the ticket's
     * builder.
     */
    Builder.Fields previewFlags;

    /**
     * The ticket and its builder must be non-null here, since the preview is fetched immediately.
     */
    public CommonAdapterInflater(Context context, ViewHolder vh, Ticket ticket, int position) {
        this.context = context;
        this.vh = vh;
        this.ticket = ticket;
        this.position = position;
        this.previewFlags = ticket.getBuilder().getPreview();
    }

    /**
     * Creates a new inflater on every call, so no state carries over between binds.
     */
    public static CommonAdapterInflater getInstance(Context context, ViewHolder vh, Ticket ticket, int position) {
        return new CommonAdapterInflater(context, vh, ticket, position);
    }

    /**
     * When the entity-card flag is off, it hides the header and returns early, leaving the date
     * view untouched.
     */
    public CommonAdapterInflater fromBar() {
        if (!previewFlags.isEntityCard()) {
            ViewUtils.hide(vh.entity_wrapper);
            return this;
        }
        ViewUtils.show(vh.entity_wrapper);
        String fromName = ticket.getEntities().getFromUnique().getName().getFull();
        // StringUtils.isEmpty treats null as empty, so a missing full name also falls back to the
        // first name.
        if(StringUtils.isEmpty(fromName)) fromName = ticket.getEntities().getFromUnique().getName().getFirst() ;
        vh.fromName.setText(CommonAdapter.getSpannableName(fromName));

        String avatarUrl = ticket.getEntities().getFromUnique().getAvatars().getLarge();
        // Cancelling the pending load first stops a late request for a previous ticket from
        // replacing this avatar; the default picture then shows until the new load finishes.
        Picasso.with(context).cancelRequest(vh.avatar);
        vh.avatar.setImageDrawable(context.getResources().getDrawable(R.drawable.defaul_pic_3x));
        // With no large avatar URL, the default picture set just above stays in place.
        if (avatarUrl != null && avatarUrl.length() != 0) {
            Picasso.with(context).load(avatarUrl).placeholder(R.drawable.defaul_pic_3x).into(vh.avatar,new Callback() {
                @Override
                public void onSuccess() {

                }

                @Override
                public void onError() {
                    // Fall back to the original-size avatar when the large one fails to load
                    if(StringUtils.isNotEmpty(ticket.getEntities().getFromUnique().getAvatars().getOriginal())) {
                        Picasso.with(context).load(ticket.getEntities().getFromUnique().getAvatars().getOriginal()).placeholder(R.drawable.defaul_pic_3x).into(vh.avatar);
                    }
                }
            });
        }

        vh.entity_wrapper.setOnClickListener(new View.OnClickListener() {

            @Override
            public void onClick(View v) {

                // The filter runs 200 ms after the tap and reads the author's fields only then,
                // inside the Runnable.
                new Handler().postDelayed(new Runnable() {
                    public void run() {
                        Analytics.logEvent("APP", "master", Analytics.Action.CLICK, Analytics.Categorie.POSTS);

                        String id = ticket.getEntities().getFromUnique().getId(),
                                name = ticket.getEntities().getFromUnique().getName().getFull(),
                                url = ticket.getEntities().getFromUnique().getAvatars().getLarge(),
                                source = ticket.getSource(),
                                description = ticket.getEntities().getFromUnique().getDescription().getText(),
                                type = ticket.getEntities().getFromUnique().getType();
                        CommonAdapter.filterEntity(context, id, name, url, source, description, type);
                    }
                }, 200);
            }

        });

        // The date shows only when the preview's date flag is visible, formatted from the ticket's
        // creation time in Unix form.
        if (!previewFlags.getDate().isVisible())
            ViewUtils.hide(vh.date);
        else {
            ViewUtils.show(vh.date);
            vh.date.setText(Time.formatHumanFriendly(ticket.getCreated().getUnix()));
        }
        return this;
    }

    /**
     * The pending load is cancelled and a fixed drawable resource is set before any new picture
     * loads, so recycled views never flash an older image.
     */
    public CommonAdapterInflater contentPic() {
        Picasso.with(context).cancelRequest(vh.contentPic);
        vh.contentPic.setImageDrawable(context.getResources().getDrawable(2131558601));
        // Only the first picture decides visibility; when it is empty, the whole view is hidden
        // and nothing loads.
        if (StringUtils.isEmpty(ticket.getMedia().getPictures().getOne()))
            vh.contentPic.setVisibility(View.GONE);
        else {
            vh.contentPic.setVisibility(View.VISIBLE);
            PicassoPlus.getInstance(context, ticket.getMedia().getPictures(), vh.contentPic, true, ticket.isFacebook()).load();
            // Link-type tickets get no click handler on the picture here.
            if(!ticket.getContentType().equals("link")) vh.contentPic.setOnClickListener(new ClickHandler(ticket, context));
        }
        return this;
    }

    /**
     * Web URLs in the message become links, a tap on plain text expands the post at this position,
     * and a tap on a link goes to the base method's handling.
     */
    public CommonAdapterInflater message() {
        if (StringUtils.isNotEmpty(ticket.getMessage())) {
            vh.message_content.setVisibility(View.VISIBLE);
            vh.message.setText(ticket.getMessage());
            Linkify.addLinks(vh.message, Linkify.WEB_URLS);
            vh.message.setMovementMethod(new CustomLinkMovementMethod(context) {
                @Override
                public void onTextViewClick() {
                    super.onTextViewClick();
                    CommonAdapter.expand(context, position);
                }

                @Override
                public void onLinkClick(String url) {
                    super.onLinkClick(url);
                }
            });
        } else if (vh.message != null) vh.message_content.setVisibility(View.GONE);
        return this;
    }

    public CommonAdapterInflater title() {
        // The title is hidden when it is empty or when the preview's body flag turns titles off.
        if (StringUtils.isEmpty(ticket.getTitle()) || !ticket.getBuilder().getPreview().getBody().isTitle())
            vh.linkName.setVisibility(View.GONE);
        else {
            vh.linkName.setVisibility(View.VISIBLE);
            vh.linkName.setText(ticket.getTitle());
        }
        return this;
    }

    public CommonAdapterInflater description() {
        // Clearing the text first stops a recycled view from keeping an old description while
        // hidden.
        vh.linkDescription.setText("");
        if (StringUtils.isNotEmpty(ticket.getDescription())) {
            vh.linkDescription.setVisibility(View.VISIBLE);
            vh.linkDescription.setText(Html.fromHtml(ticket.getDescription()));
        } else if (StringUtils.isEmpty(ticket.getTitle())) {
            vh.linkDescription.setVisibility(View.GONE);
            vh.contentPic.getLayoutParams().width = LinearLayout.LayoutParams.MATCH_PARENT;
        } else
            vh.linkDescription.setVisibility(View.GONE);
        return this;
    }

    /**
     * The story starts hidden and stays hidden when CommonAdapter.getStory returns null; otherwise
     * it is rendered as HTML, and a tap on it expands the post.
     */
    public CommonAdapterInflater story() {
        vh.story.setVisibility(View.GONE);
        String story = CommonAdapter.getStory(ticket);
        if (story!=null) {
            vh.story.setText(Html.fromHtml(story));
            vh.story.setMovementMethod(new CustomLinkMovementMethod(context) {
                @Override
                public void onTextViewClick() {
                    super.onTextViewClick();
                    CommonAdapter.expand(context, position);
                }
            });
            vh.story.setVisibility(View.VISIBLE);
        } else vh.story.setVisibility(View.GONE);
        return this;
    }

    public CommonAdapterInflater actions(final boolean notRegularFeed) {

        // The action bar appears only when the preview enables actions and the ticket carries an
        // actions object; otherwise the wrapper is hidden and no listeners are set.
        if (previewFlags.isActions() && ticket.getActions() != null) {
            ViewUtils.show(vh.actions_wrapper);
            vh.actionNetwork.setVisibility(View.VISIBLE);
            // The network icon is chosen by source string; a source outside these five leaves the
            // previous icon visible.
            if (ticket.getSource().equals("facebook"))
                vh.actionNetwork.setImageResource(R.drawable.ico_fb);
            else if (ticket.getSource().equals("linkedin"))
                vh.actionNetwork.setImageResource(R.drawable.ico_linkedin);
            else if (ticket.getSource().equals("feedly"))
                vh.actionNetwork.setImageResource(R.drawable.ico_feedly);
            else if (ticket.getSource().equals("twitter"))
                vh.actionNetwork.setImageResource(R.drawable.ico_twitter);
            else if (ticket.getSource().equals("midalor"))
                vh.actionNetwork.setVisibility(View.GONE);

            // With no origin URL, the source button is hidden whatever the source.
            if (StringUtils.isEmpty(ticket.getOriginUrl()))
                try {
                    vh.actionNetwork.setVisibility(View.GONE);
                } catch (Exception e) {
                }
            if (!ticket.getTags().isLiked())
                vh.actionLike.setImageResource(R.drawable.like);
            else vh.actionLike.setImageResource(R.drawable.liked);
            IconUtils.updateIcon(vh.actionFav, ticket.getTags().isBookmarked());
            vh.actionNetwork.setOnClickListener(new TicketActionsHandler(context, TicketActionsHandler.ActionType.GO2SOURCE, ticket));
            // The like button needs a like action on the ticket; the outer check already ensures
            // getActions is non-null.
            if (ticket.getActions() != null && ticket.getActions().getLike() != null) {
                vh.actionLike.setOnClickListener(new TicketActionsHandler(context, TicketActionsHandler.ActionType.LIKE, ticket));
                vh.actionLike.setVisibility(View.VISIBLE);
            } else vh.actionLike.setVisibility(View.GONE);

            vh.actionFav.setOnClickListener(new TicketActionsHandler(context, TicketActionsHandler.ActionType.BOOKMARK, ticket));
            // Share stays visible when either the URL or the origin URL is present, and hides only
            // when both are empty.
            if (StringUtils.isEmpty(ticket.getUrl()) && StringUtils.isEmpty(ticket.getOriginUrl()))
                vh.actionShare.setVisibility(View.GONE);
            else {
                vh.actionShare.setVisibility(View.VISIBLE);
                vh.actionShare.setOnClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View v) {
                        Analytics.logEvent("APP", "share", Analytics.Action.CLICK, Analytics.Categorie.POSTS);
                        CommonAdapter.share(ticket,context);
                    }
                });
            }
            if (!ticket.getTags().isRead())
                vh.actionRead.setImageResource(R.drawable.ico_checkoff);
            else vh.actionRead.setImageResource(R.drawable.ico_checkon);
            // The read icon is set from the read tag, but the view is hidden at once; the
            // visibility block below runs afterwards.
            vh.actionRead.setVisibility(View.GONE);
            vh.actionRead.setOnClickListener(new TicketActionsHandler(context, TicketActionsHandler.ActionType.READ, ticket));
            vh.expand.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    Analytics.logEvent("APP", "expand - action", Analytics.Action.CLICK, Analytics.Categorie.POSTS);
                    // Outside the regular feed the ticket itself is passed to PagerActivity as an
                    // extra with the external flag; inside it, only the position is used.
                    if (notRegularFeed) {
                        Intent i = new Intent(context, PagerActivity.class);
                        i.putExtra("external", true);
                        i.putExtra("ticket", ticket);
                        context.startActivity(i);
                    } else
                        CommonAdapter.expand(context, position);
                }
            });

            // The link button gets a ClickHandler only when the ticket has a URL; otherwise it is
            // hidden.
            if (StringUtils.isNotEmpty(ticket.getUrl()))
                vh.actionLink.setOnClickListener(new ClickHandler(ticket, context));
            else vh.actionLink.setVisibility(View.GONE);

            if (MidalorSettings.COMMENTS_ENABLED) {
                vh.action_comments.setOnClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View v) {
                        CommentsActivity.open(context, ticket.getId());
                    }
                });
                // The count stays 0 if any step of the actions, comment or count chain throws.
                int commentNumber = 0;
                try {
                    commentNumber = ticket.getActions().getComment().getCount();
                } catch (Exception e) {
                }
                vh.action_comments.setText("" + commentNumber);
            } else vh.action_comments.setVisibility(View.GONE);
            // These calls run after every earlier visibility choice in this method, so whatever
            // ViewUtils.setVisibility applies from the preview's action flags is what remains; the
            // expand button is always passed false.
            Builder.Fields.Actions actions = ticket.getBuilder().getPreview().getActions();
            ViewUtils.setVisibility(vh.actionFav, actions.isBookmark());
            ViewUtils.setVisibility(vh.actionLink, actions.isGoToLink());
            ViewUtils.setVisibility(vh.actionNetwork, actions.isGoToSource());
            ViewUtils.setVisibility(vh.actionLike, actions.isLike());
            ViewUtils.setVisibility(vh.actionRead, actions.isMarkAsRead());
            ViewUtils.setVisibility(vh.actionShare, actions.isShare());
            ViewUtils.setVisibility(vh.expand, false);
        } else ViewUtils.hide(vh.actions_wrapper);

        return this;

    }

    /**
     * With the tags flag off, the wrapper ends hidden; the first line already hid it, so a
     * recycled card never keeps old tags.
     */
    public CommonAdapterInflater tags() {
        vh.tags_wrapper.setVisibility(View.GONE);
        if (!previewFlags.isTags()) {
            ViewUtils.hide(vh.tags_wrapper);
            return this;
        }
        ViewUtils.show(vh.tags_wrapper);
        // The first format tag's name is mapped to an image resource, so at least one format tag
        // must exist or get(0) throws.
        int resID = DrawableRetrieve.getTicketTag(ticket.getTags().getFormat().get(0).getName());
        vh.tag1.setImageResource(resID);
        vh.tag2.setVisibility(View.VISIBLE);
        // The second slot uses the second format tag if one exists, otherwise the author's first
        // entity tag if it is visible. Example: format tags [a] and author tags [x, visible] show
        // x; with no author tags, the slot is hidden.
        if (ticket.getTags().getFormat().size() >= 2)
            vh.tag2.setText(ticket.getTags().getFormat().get(1).getName());
        else if (ticket.getEntities().getFromUnique().getTags().getEntity().size() == 0)
            vh.tag2.setVisibility(View.GONE);
        else {
            if (ticket.getEntities().getFromUnique().getTags().getEntity().get(0).isVisible())
                vh.tag2.setText(ticket.getEntities().getFromUnique().getTags().getEntity().get(0).getName());
            else
                vh.tag2.setVisibility(View.GONE);
        }


        return this;
    }

    /**
     * A tap anywhere on the content takes the same path as the expand button and is logged under a
     * different analytics label.
     */
    public CommonAdapterInflater contentWrapper(final boolean notRegularFeed) {
        vh.content_wrapper.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                Analytics.logEvent("APP", "expand - post", Analytics.Action.CLICK, Analytics.Categorie.POSTS);
                if (notRegularFeed) {
                    Intent i = new Intent(context, PagerActivity.class);
                    i.putExtra("external", true);
                    i.putExtra("ticket", ticket);
                    context.startActivity(i);
                } else
                    CommonAdapter.expand(context, position);
            }
        });
        return this;
    }


}
