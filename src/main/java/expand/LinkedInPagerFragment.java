/*
 * Builds the full-page view of one LinkedIn feed ticket inside the pager and picks one of three
 * layouts from the ticket's content type. onCreateView hands off to a status, connection/group or
 * link builder. Each builder inflates the shared item_expand layout, fills the message, an
 * inserted content block and the story, then calls setFromHeader and setActionBar, so every
 * variant ends with the same header and action row. The ticket and its pager position are given
 * through the two-argument constructor and are read by every builder and click handler. The
 * fragment is also the click listener for the share button and the recipient name.
 */
package expand;

import android.annotation.SuppressLint;
import android.content.Intent;
import android.os.Bundle;
import android.text.Html;
import android.util.Log;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.handmark.pulltorefresh.library.R;
import com.squareup.picasso.Picasso;

import feed.adapters.binders.common.ActionsClickHandler;
import feed.adapters.binders.common.CommonAdapter;

import inbrowser.InBrowsing;

import models.timelinenew.Ticket;

import utils.CustomLinkMovementMethod;

/**
 * The lint suppression is there because pages are created through the constructor that takes
 * arguments; when the framework re-creates the fragment through the no-argument constructor, this
 * class sets neither recent nor position.
 */
@SuppressLint("ValidFragment")
public class LinkedInPagerFragment extends BasePagerFragment implements View.OnClickListener {

    public LinkedInPagerFragment(Ticket rec, int pos) {
        this.recent = rec;
        this.position = pos;
    }

    public LinkedInPagerFragment() {
    }

    /**
     * Only the change to visible marks the ticket read; becoming hidden leaves the read state
     * alone, so swiping away does not undo it.
     */
    @Override
    public void setUserVisibleHint(boolean isVisibleToUser) {
        super.setUserVisibleHint(isVisibleToUser);

        if (isVisibleToUser) {
            setReadState(true);
        }
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container,
            Bundle savedInstanceState) {
        // Status tickets get the bare message view; "connection", "connection-company" and "group"
        // get the recipient card; any other type, including "link" and "video", gets the link
        // preview. Each builder uses the activity's inflater, not the one passed in.
        String type = recent.getContentType();
        if (type.equals("status")) {
            return createStatusView(getActivity().getLayoutInflater(), container);
        } else if (type.equals("connection") || type.equals("connection-company") || type.equals("group")) {
            return createConnectionView(getActivity().getLayoutInflater(), container);
        } else {
            return createLinkView(getActivity().getLayoutInflater(), container);
        }
    }

    /**
     * Fills item_expand with the message, a link preview card placed into linkWrapper and the
     * story line, and hides each part whose text is null or empty.
     */
    private View createLinkView(LayoutInflater inflater, ViewGroup container) {
        View v = inflater.inflate(R.layout.item_expand, container, false);

        // message
        TextView message = (TextView)v.findViewById(R.id.message);
        // An absent message hides the whole msg_content container, not only the text view, so no
        // blank block is left.
        if(recent.getMessage() != null && !recent.getMessage().equals("")) {
            message.setText(recent.getMessage());
        } else {
            RelativeLayout msg_content = (RelativeLayout)v.findViewById(R.id.msg_content);
            msg_content.setVisibility(View.GONE);
        }

        // link content
        View linkContent;
        if(recent.getContentType().equals("video")) {
            linkContent = inflater.inflate(R.layout.link_content_video, container, false);
        } else {
            linkContent = inflater.inflate(R.layout.link_content, container, false);
        }
        TextView title_txtView = (TextView)linkContent.findViewById(R.id.title);
        TextView description_txtView = (TextView)linkContent.findViewById(R.id.description);
        ImageView img = (ImageView) linkContent.findViewById(R.id.img);

        String title = recent.getTitle();
        String description = recent.getDescription();
        // Prefers the large picture and falls back to medium only when large is null; an empty
        // large string is still chosen and is then treated below as having no image.
        String avatar_url;
        if (recent.getMedia().getPictures().getLarge() == null) {
            avatar_url = recent.getMedia().getPictures().getMedium();
        } else {
            avatar_url = recent.getMedia().getPictures().getLarge();
        }

        if(title != null && !title.equals("")) {
            title_txtView.setText(title);
            // Tapping the title opens the ticket's URL through CommonAdapter.openInMeshWeb.
            title_txtView.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    CommonAdapter.openInMeshWeb(context, recent.getUrl());
                }
            });
        } else {
            title_txtView.setVisibility(View.GONE);
        }

        if(description != null && !description.equals("")) {
            description_txtView.setText(description);
        } else {
            description_txtView.setVisibility(View.GONE);
        }

        // With an image URL, Picasso loads it into img in the background. Without one, a non-video
        // card hides both the play button and the image, while a video card keeps both visible so
        // its play control still shows.
        if(avatar_url != null && !avatar_url.equals("")) {
            Picasso.with(context).load(avatar_url).into(img);
        } else if(!recent.getContentType().equals("video")){
            linkContent.findViewById(R.id.btn_play).setVisibility(View.GONE);
            img.setVisibility(View.GONE);
        }

        // The preview card is attached to the linkWrapper frame only after all its fields are set.
        FrameLayout fl = (FrameLayout)v.findViewById(R.id.linkWrapper);
        fl.addView(linkContent);

        // story
        TextView story_txtView = (TextView)v.findViewById(R.id.story);
        // The story shows only when the post type and story are both non-empty and
        // CommonAdapter.getStory returns text. That text is parsed as HTML and given a movement
        // method so its links respond to taps. If any check fails, the view is hidden.
        if(recent.getPostType() != null && !recent.getPostType().equals("")){
            if(recent.getStory() != null && !recent.getStory().equals("")) {
                String story = CommonAdapter.getStory(recent);
                if(story != null) {
                    story_txtView.setText(Html.fromHtml(story));
                    story_txtView.setMovementMethod(CustomLinkMovementMethod.getInstance(context));
                } else {
                    story_txtView.setVisibility(View.GONE);
                }
            } else {
                story_txtView.setVisibility(View.GONE);
            }
        } else {
            story_txtView.setVisibility(View.GONE);
        }

        setFromHeader(v);
        setActionBar(v);

        return v;
    }

    /**
     * Status tickets show only the message, which is set as given while msg_content stays visible;
     * the story is always hidden here.
     */
    private View createStatusView(LayoutInflater inflater, ViewGroup container) {
        View v = inflater.inflate(R.layout.item_expand, container, false);

        // message
        TextView message = (TextView)v.findViewById(R.id.message);
        message.setText(recent.getMessage());

        // story
        TextView story_txtView = (TextView)v.findViewById(R.id.story);
        story_txtView.setVisibility(View.GONE);

        setFromHeader(v);
        setActionBar(v);

        return v;
    }

    /**
     * Builds a card for the connection target. The first entry of the ticket's "to" entities
     * supplies the name, description and avatar; groups get an empty description, keep the
     * layout's name text and use the default group icon.
     */
    private View createConnectionView(LayoutInflater inflater, ViewGroup container) {
        View v = inflater.inflate(R.layout.item_expand, container, false);

        // message
        TextView message = (TextView)v.findViewById(R.id.message);
        if(recent.getMessage() != null && !recent.getMessage().equals("")) {
            message.setText(recent.getMessage());
        } else {
            RelativeLayout msg_content = (RelativeLayout)v.findViewById(R.id.msg_content);
            msg_content.setVisibility(View.GONE);
        }

        // to content
        View toContent = inflater.inflate(R.layout.to_content, container, false);
        TextView name_txtView = (TextView)toContent.findViewById(R.id.name);
        TextView description_txtView = (TextView)toContent.findViewById(R.id.description);
        ImageView avatar = (ImageView)toContent.findViewById(R.id.avatar);

        if(!recent.getContentType().equals("group")) {
            // With no recipients both fields show the literal text "Null". Only index 0 is read,
            // so further recipients never appear.
            if(recent.getEntities().getTo().size() == 0) {
                name_txtView.setText("Null");
                description_txtView.setText("Null");
            } else {
                name_txtView.setText(recent.getEntities().getTo().get(0).getName().getFull());
                description_txtView.setText(recent.getEntities().getTo().get(0).getDescription().getText());
            }
        } else {
            description_txtView.setText("");
        }

        // The name is clickable for every type; onClick opens the origin URL, or an empty URL for
        // groups.
        name_txtView.setOnClickListener(this);

        // A type-specific default drawable is set first. For a non-group ticket with a non-empty
        // large avatar URL, Picasso then replaces it and shows the profile placeholder while
        // loading.
        if(recent.getContentType().equals("connection")) {
            avatar.setImageDrawable(context.getResources().getDrawable(R.drawable.voyager_profile_picture));
        } else if(recent.getContentType().equals("connection-company")) {
            avatar.setImageDrawable(context.getResources().getDrawable(R.drawable.voyager_default_company_large));
        } else if(recent.getContentType().equals("group")) {
            avatar.setImageDrawable(context.getResources().getDrawable(R.drawable.ln_default_group_icon));
        }

        if(!recent.getContentType().equals("group")) {
            // The size check comes first and the condition short-circuits, so get(0) is never
            // reached on an empty list.
            if (recent.getEntities().getTo().size() != 0 && recent.getEntities().getTo().get(0).getAvatars().getLarge() != null &&
                    recent.getEntities().getTo().get(0).getAvatars().getLarge().length() != 0) {
                Picasso.with(context).load(recent.getEntities().getTo().get(0).getAvatars().getLarge())
                        .placeholder(R.drawable.voyager_profile_picture)
                        .into(avatar);
            }
        }

        FrameLayout fl = (FrameLayout)v.findViewById(R.id.linkWrapper);
        fl.addView(toContent);

        // story
        TextView story_txtView = (TextView)v.findViewById(R.id.story);
        // Unlike the link view, the story here is shown without a post-type check; its text is
        // rendered as HTML with clickable links, and the view is hidden when there is no text.
        if(recent.getStory() != null && !recent.getStory().equals("")) {
            String story = recent.getStory().getText();
            if(story != null) {
                story_txtView.setText(Html.fromHtml(story));
                story_txtView.setMovementMethod(CustomLinkMovementMethod.getInstance(context));
            } else {
                story_txtView.setVisibility(View.GONE);
            }
        } else {
            story_txtView.setVisibility(View.GONE);
        }

        setFromHeader(v);
        setActionBar(v);

        return v;
    }

    /**
     * Sets up the action row: Facebook and link shortcuts, bookmark toggle, content-type tag, read
     * toggle and share. Like is always hidden, and the link shortcut shows only for type "link".
     * Go-to, like and bookmark clicks go to ActionsClickHandler with this ticket and pager
     * position.
     */
    private void setActionBar(View v) {
        ImageView go2face = (ImageView) v.findViewById(R.id.go2face);
        ImageView go2link = (ImageView) v.findViewById(R.id.go2link);
        ImageView share = (ImageView) v.findViewById(R.id.share);
        final ImageView read = (ImageView) v.findViewById(R.id.read);
        ImageView like = (ImageView) v.findViewById(R.id.like);
        final ImageView bookmark = (ImageView) v.findViewById(R.id.bookmark);
        ImageView tag = (ImageView) v.findViewById(R.id.tag);

        // FACEBOOK
        go2face.setImageResource(R.drawable.fb_icon);

        // LINK
        like.setVisibility(View.GONE);
        if (!recent.getContentType().equals("link")) {
            go2link.setVisibility(View.GONE);
        }

        go2face.setOnClickListener(new ActionsClickHandler(context, ActionsClickHandler.actionType.GO2FACEBOOK, recent, null, position));
        go2link.setOnClickListener(new ActionsClickHandler(context, ActionsClickHandler.actionType.GO2LINK, recent, null, position));
        like.setOnClickListener(new ActionsClickHandler(context, ActionsClickHandler.actionType.LIKE, recent, null, position));

        // The first bookmark icon follows the ticket's bookmark tag.
        if (!recent.getTags().isBookmarked()) {
            bookmark.setImageResource(R.drawable.abc_look_add_selector_background);
        } else {
            bookmark.setImageResource(R.drawable.abc_ic_go_search_api_mtrl_alpha);
        }

        // The flag is read before super.setFavorite runs, so the icon shows the state the click is
        // about to produce: an unbookmarked ticket switches to the bookmarked icon, then the
        // handler updates the ticket.
        bookmark.setOnClickListener(new ActionsClickHandler(context, ActionsClickHandler.actionType.FAVORITE, recent, null, position) {
            @Override
            public void setFavorite() {
                Log.d("KIM", "setFavorite:" + LinkedInPagerFragment.this.recent.getTags().isBookmarked());
                if (!LinkedInPagerFragment.this.recent.getTags().isBookmarked()) {
                    bookmark.setImageResource(R.drawable.abc_ic_go_search_api_mtrl_alpha);
                } else {
                    bookmark.setImageResource(R.drawable.abc_look_add_selector_background);
                }
                super.setFavorite();
            }
        });


        // The tag icon comes from CommonAdapter.getTagImg for the content type, with false as the
        // second argument.
        tag.setImageResource(CommonAdapter.getTagImg(recent.getContentType(), false));

        read.setImageResource(R.drawable.abc_look_inventions_selector);
        // The icon is picked from isRead as it stands before the toggle, then
        // setReadState(!isRead) flips the state. For example, when isRead is true the click sets
        // the location icon and calls setReadState(false).
        read.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                int readImgRes;
                if (!isRead) {
                    readImgRes = R.drawable.abc_look_inventions_selector;
                } else {
                    readImgRes = R.drawable.abc_look_location_selector;
                }
                read.setImageResource(readImgRes);
                setReadState(!isRead);
            }
        });

        share.setOnClickListener(this);
    }

    /**
     * Handles the two views that use the fragment itself as listener. Share passes the ticket to
     * CommonAdapter.share. The recipient name opens InBrowsing without a transition animation,
     * passing the URL, a false bookmark flag and this page's position as extras.
     */
    @Override
    public void onClick(View v) {
        switch(v.getId()) {
            case R.id.share:
                CommonAdapter.share(recent, context);
                break;
            case R.id.name:
                String url;
                if(!recent.getContentType().equals("group")) {
                    url = recent.getOriginUrl();
                } else {
                    url = "";
                }
                Intent intent = new Intent(context, InBrowsing.class);
                intent.addFlags(Intent.FLAG_ACTIVITY_NO_ANIMATION);
                intent.putExtra("url", url);
                intent.putExtra("isBookmarked", false);
                intent.putExtra("position", position);
                context.startActivity(intent);
                break;
        }
    }
}
