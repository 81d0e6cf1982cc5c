/*
 * Builds the detail page for one ticket shown in a pager. onCreateView picks one of three builders
 * by the ticket's content type. Each builder inflates the same detail layout, fills or hides its
 * message, attached content and story sections, then has setFromHeader fill the header. The ticket
 * and position arrive through the second constructor and live in inherited fields that every
 * builder and the click handler read. Title and thumbnail taps are registered to this fragment's
 * onClick, which opens the link, plays the video or shows the photos.
 */
package expand;

import android.annotation.SuppressLint;
import android.content.Intent;
import android.net.Uri;
import android.os.Bundle;
import android.text.Html;
import android.text.util.Linkify;
import android.util.Log;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.handmark.pulltorefresh.library.R;
import com.squareup.picasso.Callback;
import com.squareup.picasso.Picasso;

import feed.adapters.binders.common.CommonAdapter;

import images.PicassoPlus;

import models.timelinenew.Ticket;

import net.midalor.hubit.MidalorApplication;

import org.apache.commons.lang3.StringUtils;

import photoView.PhotoViewActivity;

import utils.CustomLinkMovementMethod;
import utils.Pixel;

/**
 * Needed because the fragment has a constructor with arguments; Android recreates fragments only
 * through the empty constructor.
 */
@SuppressLint("ValidFragment")
public class FacebookPagerFragment extends BasePagerFragment implements View.OnClickListener {
    private boolean isScrollable = false;

    public FacebookPagerFragment() {

    }

    /**
     * Only this constructor supplies the ticket. A recreated fragment goes through the empty
     * constructor instead, which sets neither field.
     */
    public FacebookPagerFragment(Ticket recent, int position) {
        super();
        this.recent = recent;
        this.position = position;
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container,
                             Bundle savedInstanceState) {
        View returnView = null;
        // With no ticket, no view is created and the method returns null.
        if (recent == null) {
            returnView = null;
        } else {
            Log.d("FRED", recent.getContentType());
            String type = recent.getContentType();
            // Content type decides the builder: "status" gets the status view; "connection",
            // "connection-company" and "group" get the connection view; every other type, such as
            // "link", "video" or "cover", falls through to the link view.
            if (type.equals("status")) {
                // The builders inflate with the activity's inflater rather than the one passed in.
                // container only supplies layout params, because each inflate call passes
                // attachToRoot as false.
                returnView = createStatusView(getActivity().getLayoutInflater(), container);
            } else if (type.equals("connection") || type.equals("connection-company") || type.equals("group")) {
                returnView = createConnectionView(getActivity().getLayoutInflater(), container);
            } else {
                returnView = createLinkView(getActivity().getLayoutInflater(), container);
            }
        }

        return returnView;
    }

    /**
     * Fills the message, then an attached content card with title, description and thumbnail, then
     * the story line and the go-to-link button. The same layout is used for links, videos, covers
     * and any unrecognised type.
     */
    private View createLinkView(LayoutInflater inflater, ViewGroup container) {
        View v = inflater.inflate(R.layout.detailfacebooklayout, container, false);
        //init message
        TextView message = (TextView) v.findViewById(R.id.message);
        // A null or empty message hides the whole message block with GONE, so it takes no space.
        if (recent.getMessage() == null || recent.getMessage().equals("")) {
            RelativeLayout msg_content = (RelativeLayout) v.findViewById(R.id.msg_content);
            msg_content.setVisibility(View.GONE);
        } else {
            message.setText(recent.getMessage());
            // Plain web URLs in the message become spans. The movement method below makes them
            // tappable, and its overrides add nothing to the parent's handling.
            Linkify.addLinks(message, Linkify.WEB_URLS);
            message.setMovementMethod(new CustomLinkMovementMethod(context) {
                @Override
                public void onTextViewClick() {
                }

                @Override
                public void onLinkClick(String url) {
                    super.onLinkClick(url);
                }
            });
        }
        //init link
        View linkContent;
        // Videos get their own card layout. Both layouts must provide the ids looked up below.
        if (recent.getContentType().equals("video")) {
            linkContent = inflater.inflate(R.layout.link_content_video, container, false);
        } else {
            linkContent = inflater.inflate(R.layout.link_content, container, false);
        }
        TextView title_txtView = (TextView) linkContent.findViewById(R.id.link_title);
        TextView description_txtView = (TextView) linkContent.findViewById(R.id.link_description);
        final ImageView img = (ImageView) linkContent.findViewById(R.id.thumb);
        if (recent.getContentType().equals("link")) {
            // Plain links cap the thumbnail at 300 dp, converted to pixels for the screen density,
            // and crop it centred to fill that box.
            img.setMaxHeight(Pixel.convertDpToPixel(300, context));
            img.setScaleType(ImageView.ScaleType.CENTER_CROP);
        }
        String title = recent.getTitle();
        String description = recent.getDescription();
        // The large picture URL only decides whether the thumbnail area is shown at all. Which
        // image is loaded depends on the type below.
        String avatar_url = recent.getMedia().getPictures().getLarge();
        if (!StringUtils.isEmpty(title)) {
            title_txtView.setText(title);
            // Routed to onClick's link_title case, which opens the ticket URL.
            title_txtView.setOnClickListener(this);
        } else {
            title_txtView.setVisibility(View.GONE);
        }
        if (!StringUtils.isEmpty(description)) {
            description_txtView.setText(description);
        } else {
            description_txtView.setVisibility(View.GONE);
        }
        if (!StringUtils.isEmpty(avatar_url)) {

            if (recent.getContentType().equals("cover")) {
                // Covers load the "one" size first. If that fails, onError falls back to the
                // original picture.
                Picasso.with(context).load(recent.getMedia().getPictures().getOne()).into(img, new Callback() {
                    @Override
                    public void onSuccess() {

                    }

                    @Override
                    public void onError() {
                        // A target height of 0 lets Picasso keep the picture's aspect ratio while
                        // scaling it to the screen width.
                        Picasso.with(context)
                                .load(recent.getMedia().getPictures().getOriginal())
                                .resize(MidalorApplication.getInstance().getScreen_width(), 0)
                                .into(img);

                    }
                });

            } else {
                PicassoPlus.getInstance(context,
                        recent.getMedia().getPictures(),
                        img, false, true).load();
            }
            // Routed to onClick's thumb case, which plays videos or opens the photo viewer.
            img.setOnClickListener(this);
        } else {
            // Without a large picture URL, the whole thumbnail container is hidden, not just the
            // image.
            linkContent.findViewById(R.id.thumb_container).setVisibility(View.GONE);
        }
        ((FrameLayout) v.findViewById(R.id.linkcontainer)).addView(linkContent);

        TextView story_txtView = (TextView) v.findViewById(R.id.story);
        // The story line appears only when both the post type and the story are present.
        // CommonAdapter.getStory then turns the ticket into the HTML shown.
        if (recent.getPostType() == null || recent.getPostType().equals("")) {
            story_txtView.setVisibility(View.GONE);
        } else {
            if (recent.getStory() == null || recent.getStory().equals("")) {
                story_txtView.setVisibility(View.GONE);
            } else {
                String story = CommonAdapter.getStory(recent);
                if (story != null) {
                    story_txtView.setText(Html.fromHtml(story));
                    // Html.fromHtml turns the story's markup into spans, and this movement method
                    // makes its links tappable.
                    story_txtView.setMovementMethod(CustomLinkMovementMethod.getInstance(context));
                } else {
                    story_txtView.setVisibility(View.GONE);
                }
            }
        }
        TextView go2link = (TextView) v.findViewById(R.id.go2link);
        // Only links force the button visible. Other types keep whatever visibility the layout
        // gives it, yet the click listener is attached either way.
        if (recent.getContentType().equals("link"))
            go2link.setVisibility(View.VISIBLE);
        go2link.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                CommonAdapter.openInMeshWeb(context, recent.getUrl());
            }
        });
        // Runs after the body is built, so the header is filled on the finished view.
        setFromHeader(v);
        return v;
    }

    /**
     * Builds a view with only the message and the story, with no attached content card.
     */
    private View createStatusView(LayoutInflater inflater, ViewGroup container) {
        View v = inflater.inflate(R.layout.detailfacebooklayout, container, false);
        //init message
        TextView message = (TextView) v.findViewById(R.id.message);
        // The text is set before the emptiness check below, so an empty message still reaches the
        // text view.
        message.setText(recent.getMessage());
        Linkify.addLinks(message, Linkify.WEB_URLS);
        message.setMovementMethod(new CustomLinkMovementMethod(context) {
            @Override
            public void onTextViewClick() {
            }

            @Override
            public void onLinkClick(String url) {
                super.onLinkClick(url);
            }
        });
        if (recent.getMessage() == null || recent.getMessage().equals("")) {
            // INVISIBLE, unlike GONE in the other builders, keeps the empty message block's space
            // in the layout.
            v.findViewById(R.id.msg_content).setVisibility(View.INVISIBLE);
        }
        TextView story_txtView = (TextView) v.findViewById(R.id.story);
        // This builder is reached only with content type "status", which is never empty, so this
        // check passes and the story alone decides.
        if (recent.getContentType() == null || recent.getContentType().equals("")) {
            story_txtView.setVisibility(View.GONE);
        } else {
            if (recent.getStory() == null || recent.getStory().equals("")) {
                story_txtView.setVisibility(View.GONE);
            } else {
                String story = CommonAdapter.getStory(recent);
                if (story != null) {
                    story_txtView.setText(Html.fromHtml(story));
                    story_txtView.setMovementMethod(CustomLinkMovementMethod.getInstance(context));
                } else {
                    story_txtView.setVisibility(View.GONE);
                }
            }
        }
        setFromHeader(v);
        return v;
    }

    /**
     * Builds a card for the ticket's first "to" entity, or a bare group card, with a type-specific
     * icon that a downloaded avatar may replace.
     */
    private View createConnectionView(LayoutInflater inflater, ViewGroup container) {
        View v = inflater.inflate(R.layout.detailfacebooklayout, container, false);
        //init message
        TextView message = (TextView) v.findViewById(R.id.message);
        if (recent.getMessage() == null || recent.getMessage().equals("")) {
            RelativeLayout msg_content = (RelativeLayout) v.findViewById(R.id.msg_content);
            msg_content.setVisibility(View.GONE);
        } else {
            // Unlike the other builders, the message is not linkified here.
            message.setText(recent.getMessage());
        }
        View linkContent;
        linkContent = inflater.inflate(R.layout.linkcontentconnection, container, false);
        TextView name_txtView = (TextView) linkContent.findViewById(R.id.name);
        TextView description_txtView = (TextView) linkContent.findViewById(R.id.description);
        final ImageView avatar = (ImageView) linkContent.findViewById(R.id.avatar);
        // Groups skip the entity lookup and clear the description. The name keeps whatever text
        // the layout gives it.
        if (!recent.getContentType().equals("group")) {
            if (recent.getEntities().getTo().size() == 0) {
                // An empty "to" list shows the literal text "Null" in both fields rather than
                // leaving them blank.
                name_txtView.setText("Null");
                description_txtView.setText("Null");
            } else {
                name_txtView.setText(recent.getEntities().getTo().get(0).getName().getFull());

                description_txtView.setText(recent.getEntities().getTo().get(0).getDescription().getText());
            }
        } else {
            description_txtView.setText("");
        }
        name_txtView.setOnClickListener(this);

        if (recent.getContentType().equals("connection"))
            avatar.setImageDrawable(context.getResources().getDrawable(R.drawable.feed_ico_connection));
        else if (recent.getContentType().equals("connection-company"))
            avatar.setImageDrawable(context.getResources().getDrawable(R.drawable.feed_ico_ignore));
        else if (recent.getContentType().equals("group"))
            avatar.setImageDrawable(context.getResources().getDrawable(R.drawable.feed_ico_group));


        // The size check comes before get(0), and && stops evaluation early, so an empty list
        // never reaches get(0). The avatar loads only for non-group tickets with a non-empty large
        // avatar URL.
        if (!recent.getContentType().equals("group") && recent.getEntities().getTo().size() != 0
                && recent.getEntities().getTo().get(0).getAvatars().getLarge() != null
                && recent.getEntities().getTo().get(0).getAvatars().getLarge().length() != 0) {
            // The connection icon is the placeholder while the avatar downloads.
            Picasso.with(context)
                    .load(recent.getEntities().getTo().get(0).getAvatars().getLarge())
                    .placeholder(R.drawable.feed_ico_connection)
                    .into(avatar);


        }

        FrameLayout fl = (FrameLayout) v.findViewById(R.id.linkcontainer);
        fl.addView(linkContent);
        TextView story_txtView = (TextView) v.findViewById(R.id.story);
        if (recent.getStory() == null || recent.getStory().equals("")) {
            story_txtView.setVisibility(View.GONE);
        } else {
            // Here the story's own text is rendered directly, instead of going through
            // CommonAdapter.getStory as the other builders do.
            String story = recent.getStory().getText();
            if (story != null) {
                story_txtView.setText(Html.fromHtml(story));
                story_txtView.setMovementMethod(CustomLinkMovementMethod.getInstance(context));
            } else {
                story_txtView.setVisibility(View.GONE);
            }
        }

        setFromHeader(v);

        return v;
    }

    @Override
    public void onClick(View v) {
        // Dispatches on the tapped view's id. Ids without a case fall to the default branch and do
        // nothing.
        switch (v.getId()) {
            case R.id.link_title:
                CommonAdapter.openInMeshWeb(context, recent.getUrl());
                break;
            case R.id.thumb:
                // Videos open the embeddable URL with ACTION_VIEW. Any other thumbnail opens the
                // photo viewer with the ticket's pictures, message, description and expandable
                // flag.
                if (recent.getContentType().equals("video")) {
                    Intent tostart = new Intent(Intent.ACTION_VIEW, Uri.parse(recent.getMedia().getEmbeddable()));
                    if (recent.getMedia().getEmbeddable().contains(".mp4") || recent.getMedia().getEmbeddable().contains(".3gp"))
                        tostart.setDataAndType(Uri.parse(recent.getMedia().getEmbeddable()), "video/*");
                    context.startActivity(tostart);
                } else {
                    PhotoViewActivity.open(context,
                            recent.getMedia().getPictures(),
                            recent.getMessage(),
                            recent.getDescription(),
                            recent.isExpandable());
                }
                break;
            case R.id.share_btn:
                CommonAdapter.share(recent, context);
                break;
            default:
                break;
        }

    }
}
