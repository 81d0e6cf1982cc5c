/*
 * Builds a pager page for a Twitter ticket: the HTML message with web links, a header, a row of
 * action buttons, and an expand area filled over the network. generateExpand fetches the ticket's
 * expand URL and parses it as a TwitterMetaDataSolr result. A first document with info is rendered
 * by constructSolrData, while an HTTP failure, a parse error, zero hits or a document without info
 * drop to constructMetaData. constructMetaData posts the link from the expand fallback URL to a
 * metadata endpoint and renders the returned document the same way, or hides the area. Without an
 * expand action, photo tickets show their picture directly.
 */
package expand;

import android.annotation.SuppressLint;
import android.content.Context;
import android.content.Intent;
import android.net.Uri;
import android.os.Bundle;
import android.text.Html;
import android.text.util.Linkify;
import android.util.Log;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.animation.Animation;
import android.view.animation.AnimationUtils;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import animations.ActionBarAnimations;

import com.google.gson.Gson;
import com.google.gson.GsonBuilder;
import com.google.gson.JsonParseException;
import com.handmark.pulltorefresh.library.R;
import com.loopj.android.http.AsyncHttpClient;
import com.loopj.android.http.AsyncHttpResponseHandler;
import com.loopj.android.http.RequestParams;
import com.squareup.picasso.Picasso;

import feed.adapters.binders.common.ActionsClickHandler;
import feed.adapters.binders.common.CommonAdapter;

import models.timeline.TwitterMetaDataSolr;
import models.timelinenew.Ticket;

import net.fredericosilva.andlog.AndLog;
import net.midalor.hubit.ClickHandler;

import org.apache.commons.lang3.StringUtils;
import org.apache.http.Header;

import photoView.PhotoViewActivity;

import utils.CustomLinkMovementMethod;

/**
 * The lint check is suppressed because the fragment also has a constructor that takes arguments.
 */
@SuppressLint("ValidFragment")
public class TwitterPagerFragment extends BasePagerFragment {

    private FrameLayout expandFrame;
    private ImageView go2twitter, favorite, tag, share, read;
    /**
     * Holds the last parsed expand response and is overwritten on each successful GET in
     * generateExpand.
     */
    TwitterMetaDataSolr tm = null;

    /**
     * Used by the framework on recreation; the ticket and position are then left unset.
     */
    public TwitterPagerFragment(){
        super();
    }

    /**
     * Stores the ticket and pager position in inherited fields used throughout the page.
     */
    public TwitterPagerFragment(Ticket recent, int position){
        this.recent = recent;
        this.position = position;
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container,
                             Bundle savedInstanceState) {

        // The layout is inflated with the activity's inflater instead of the one passed in.
        return createTwitterView(getActivity().getLayoutInflater(), container, savedInstanceState);
    }

    private View createTwitterView(LayoutInflater inflater, ViewGroup parent, Bundle savedInstanceState)
    {
        View v = inflater.inflate(R.layout.pager_twitter, parent, false);

        // The shared action layout is attached to actions_bottom before the button lookups below,
        // which search the whole page view.
        FrameLayout actionsFrame = (FrameLayout) v.findViewById(R.id.actions_bottom);
        View actionView = inflater.inflate(R.layout.item_actions, parent, false);
        actionsFrame.addView(actionView);

        TextView message = (TextView) v.findViewById(R.id.message);
        message.setVisibility(View.VISIBLE);
        // The message is parsed as HTML, then plain web addresses are linkified; taps on links go
        // through CustomLinkMovementMethod.
        message.setText(Html.fromHtml(recent.getMessage()));
        message.setMovementMethod(CustomLinkMovementMethod.getInstance(context));
        Linkify.addLinks(message, Linkify.WEB_URLS);

        expandFrame =  (FrameLayout)v.findViewById(R.id.expand_frame);

        setFromHeader(v);

        go2twitter = (ImageView) v.findViewById(R.id.go2twitter);
        favorite = (ImageView) v.findViewById(R.id.favorite);
        tag = (ImageView) v.findViewById(R.id.tag);
        share = (ImageView) v.findViewById(R.id.share);
        read = (ImageView) v.findViewById(R.id.read);

        // The tag icon depends on the content type, and the favorite icon starts from the ticket's
        // current bookmark flag.
        tag.setImageResource(CommonAdapter.getTagImg(recent.getContentType(), false));
        if(!recent.getTags().isBookmarked()) {

            favorite.setImageResource(R.drawable.favorites_deactive);
        }else{

            favorite.setImageResource(R.drawable.favorites_active);
        }
        // The override draws the icon for the opposite of the current bookmark flag, then hands
        // off to super.setFavorite().
        favorite.setOnClickListener(new ActionsClickHandler(context, ActionsClickHandler.actionType.FAVORITE, recent, null, position){
            @Override
            public void setFavorite() {
                Log.d("FRED", "setFavorite:"+recent.getTags().isBookmarked());
                if(!recent.getTags().isBookmarked()) {
                    favorite.setImageResource(R.drawable.favorites_active);
                } else{
                    favorite.setImageResource(R.drawable.favorites_deactive);
                }
                super.setFavorite();
            }
        });

        // The go button reuses ActionsClickHandler with the GO2FACEBOOK action type.
        go2twitter.setOnClickListener(new ActionsClickHandler(context, ActionsClickHandler.actionType.GO2FACEBOOK, recent, null, position));
        share.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                CommonAdapter.share(recent, context);
            }
        });

        // The read icon always starts active here, whatever the inherited isRead flag holds.
        read.setImageResource(R.drawable.action_eye_active);
        read.setOnClickListener(new View.OnClickListener() {

            @Override
            public void onClick(View v) {
                int readImgRes;
                // The icon is chosen from isRead before the toggle: when the page is unread it
                // shows the active eye, and setReadState(true) follows.
                if (!isRead) {
                    readImgRes = R.drawable.action_eye_active;
                } else {
                    readImgRes = R.drawable.action_eye_deactive;
                }
                read.setImageResource(readImgRes);
                setReadState(!isRead);
            }
        });

        // Starts filling expandFrame; the network work finishes after this method has returned the
        // view.
        generateExpand();

        return v;
    }

    private void generateExpand() {

        // A missing expand action skips the network entirely and goes to the picture fallback in
        // the else branch.
        if(recent.getActions().getExpand() != null){
            final AsyncHttpClient client = new AsyncHttpClient();
            // Waits up to 40000 ms and sends 'Android' as the user agent.
            client.setTimeout(40000);
            client.setUserAgent("Android");

            String url = recent.getActions().getExpand().getUrl();
            // With a null URL nothing is requested and the frame keeps its layout contents.
            if(url != null){

                String completeUrl;
                if(url.contains("http"))
                    completeUrl = "";
                else
                    completeUrl = "http://";

                client.get(completeUrl + url, new AsyncHttpResponseHandler() {
                    @Override
                    public void onFailure(int statusCode, Header[] headers, byte[] responseBody, Throwable error) {
                        // A failed request falls back to the metadata endpoint.
                        Log.d("FRED", "ExpandSOlr error: " + statusCode + " - "+ error.getMessage());
                        constructMetaData();
                    }

                    @Override
                    public void onSuccess(int statusCode, Header[] headers, byte[] responseBody) {

                        String response = new String(responseBody);
                        Gson gson = new GsonBuilder().create();
                        try{
                            // A malformed body throws JsonParseException and also takes the
                            // fallback path.
                            tm = gson.fromJson(response, TwitterMetaDataSolr.class);
                        }catch(JsonParseException e){
                            constructMetaData();
                            return;
                        }

                        // No parsed object or no response section clears the frame and collapses
                        // it through expandTest with false, with no fallback.
                        if(tm == null || tm.getResponse() == null){
                            expandFrame.removeAllViewsInLayout();
                            ActionBarAnimations.expandTest(expandFrame, false);
                        }else if(tm.getResponse().getNumFound() == 0){
                            // Zero matching documents also go to the fallback.
                            Log.d("FRED", "0 DOCS");
                            constructMetaData();
                        }else {
                            // Only the first document is used; its hasInfo flag decides between
                            // rendering it and the fallback.
                            TwitterMetaDataSolr.Response.Docs d = tm.getResponse().getDocs().get(0);
                            if (d.getHasInfo()) {
                                Log.d("FRED", "tWITTER sOLR");
                                constructSolrData(d);
                            } else {
                                constructMetaData();
                            }
                        }

                    }
                });
            }
        }else {

            //Fallback para ir buscar a imagem
            expandFrame.removeAllViewsInLayout();

            // Only photo tickets get content here; other types leave the frame empty after it was
            // cleared above.
            if (recent.getContentType().equals("photo")) {

                ImageView img = new ImageView(context);
                img.setLayoutParams(new LinearLayout.LayoutParams(
                        FrameLayout.LayoutParams.MATCH_PARENT,
                        FrameLayout.LayoutParams.WRAP_CONTENT));
                img.setAdjustViewBounds(true);
                final String imgUrl = recent.getMedia().getPictures().getLarge();
                final String imgUrlMediium = recent.getMedia().getPictures().getMedium();
                // The large picture is preferred; the medium one loads only if the large URL is
                // null or empty, and with neither the view is added blank.
                if (imgUrl != null && !imgUrl.equals("")) {
                    Picasso.with(context).load(imgUrl).into(img);
                } else if (imgUrlMediium != null && !imgUrlMediium.equals("")) {
                    Picasso.with(context).load(imgUrlMediium).into(img);
                }

                // Tapping opens PhotoViewActivity with the ticket's whole Pictures object and an
                // empty message.
                img.setOnClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View v) {
                        Intent intent = new Intent(context, PhotoViewActivity.class);
                        intent.putExtra("pictures", recent.getMedia().getPictures());
                        intent.putExtra("msg", "");
                        context.startActivity(intent);
                    }
                });

                expandFrame.addView(img);
            }

        }
    }

    /**
     * Renders one metadata document into expandFrame with one of three layouts picked by its type,
     * replacing what the frame held and fading the new view in.
     */
    private void constructSolrData(TwitterMetaDataSolr.Response.Docs d) {
        String type = d.getType();
        // A missing type is treated as a plain link, which selects the card layout below.
        if(type == null)
            type = "link";

        // photo, gallery and pictures share the image layout; player and video use the video
        // layout; anything else, such as 'link', uses the card.
        if(type.equals("photo") || type.equals("gallery") || type.equals("pictures")){


            final String imgURL = d.getImage();
            final String desc = d.getDescription();

            LayoutInflater layoutInflater = (LayoutInflater) context
                    .getSystemService(Context.LAYOUT_INFLATER_SERVICE);

            // With a null parent the root's layout attributes are not applied; addView below gives
            // it the frame's default params.
            View view = layoutInflater.inflate(R.layout.meta_data_oembed_photo, null);

            TextView tittle = (TextView) view.findViewById(R.id.title);
            TextView description = (TextView) view.findViewById(R.id.description);
            ImageView image = (ImageView) view.findViewById(R.id.image);
            // The title is shown only when it is non-empty, and a tap on it is handled by
            // ClickHandler for the ticket.
            if (d.getTitle() != null && !d.getTitle().equals("")) {
                tittle.setText(d.getTitle());
                tittle.setVisibility(View.VISIBLE);
                tittle.setOnClickListener(new ClickHandler(recent, context));
            } else {
                tittle.setVisibility(View.GONE);
            }

            description.setText(desc);

            // Loading is skipped only when the image field is exactly the empty string.
            if (!"".equals(d.getImage())) {
                Picasso.with(context).load(imgURL).into(image);
            }

            // The viewer receives a new Pictures object holding just this image as the large
            // picture, with the description as its message.
            image.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {

                    Intent intent = new Intent(context,
                            PhotoViewActivity.class);
                    models.timelinenew.Pictures pictures = new models.timelinenew.Pictures();
                    pictures.setLarge(imgURL);
                    intent.putExtra("pictures", pictures);
                    intent.putExtra("msg", desc);
                    context.startActivity(intent);
                }
            });
            // The previous expand content is dropped before the new view is added and faded in.
            expandFrame.removeAllViewsInLayout();
            expandFrame.addView(view);
            Animation fadeInAnimation = AnimationUtils.loadAnimation(context, R.anim.fade_in);
            view.startAnimation(fadeInAnimation);

        }else if(type.equals("player") || type.equals("video")){//VIDEO


            // The player URL is captured for the image tap, which opens it with ACTION_VIEW.
            final String videoURL = d.getVideo_player();

            LayoutInflater layoutInflater = (LayoutInflater) context
                    .getSystemService(Context.LAYOUT_INFLATER_SERVICE);

            View view = layoutInflater.inflate(R.layout.meta_data_oembed_video, null);

            TextView tittle = (TextView) view.findViewById(R.id.title);
            TextView description = (TextView) view.findViewById(R.id.description);
            ImageView image = (ImageView) view.findViewById(R.id.image);
            if (d.getTitle() != null && !d.getTitle().equals("")) {
                tittle.setText(d.getTitle());
                tittle.setVisibility(View.VISIBLE);
                // Unlike the other layouts, the title here opens the ticket's own URL through
                // CommonAdapter.openInMeshWeb.
                tittle.setOnClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View v) {
                        CommonAdapter.openInMeshWeb(context, recent.getUrl());
                    }
                });
            } else {
                tittle.setVisibility(View.GONE);
            }

            description.setText(d.getDescription());

            if (!"".equals(d.getImage())) {
                Picasso.with(context).load(d.getImage()).into(image);
            }

            image.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {

                    Intent tostart = new Intent(Intent.ACTION_VIEW, Uri.parse(videoURL));
                    context.startActivity(tostart);
                }
            });


            expandFrame.removeAllViewsInLayout();
            expandFrame.addView(view);
            Animation fadeInAnimation = AnimationUtils.loadAnimation(context, R.anim.fade_in);
            view.startAnimation(fadeInAnimation);

        }else{


            LayoutInflater layoutInflater = (LayoutInflater) context
                    .getSystemService(Context.LAYOUT_INFLATER_SERVICE);
            View view = layoutInflater.inflate(R.layout.meta_data_oembed_card, null);
            TextView tittle = (TextView) view.findViewById(R.id.title);
            TextView description = (TextView) view.findViewById(R.id.description);
            ImageView image = (ImageView) view.findViewById(R.id.image);


            if (d.getTitle() != null && !d.getTitle().equals("")) {
                tittle.setText(d.getTitle());
                tittle.setVisibility(View.VISIBLE);
                tittle.setOnClickListener(new ClickHandler(recent, context));
            } else {
                tittle.setVisibility(View.GONE);
            }

            // An empty description hides that view and widens the image to full width with wrapped
            // height; a null description is still set as text.
            if(d.getDescription() != null && d.getDescription().equals("")) {
                description.setVisibility(View.GONE);
                LinearLayout.LayoutParams lparms = new LinearLayout.LayoutParams(LinearLayout.LayoutParams.MATCH_PARENT, LinearLayout.LayoutParams.WRAP_CONTENT);
                image.setLayoutParams(lparms);
            }else{
                description.setText(d.getDescription());
                description.setVisibility(View.VISIBLE);
            }

            // Without an image, the description takes the full width instead; both rules can apply
            // to one card.
            if (!"".equals(d.getImage())) {
                Picasso.with(context).load(d.getImage()).into(image);
                image.setVisibility(View.VISIBLE);
            } else {
                image.setVisibility(View.GONE);
                LinearLayout.LayoutParams lparms = new LinearLayout.LayoutParams(LinearLayout.LayoutParams.MATCH_PARENT, LinearLayout.LayoutParams.WRAP_CONTENT);
                description.setLayoutParams(lparms);
            }

            expandFrame.removeAllViewsInLayout();
            expandFrame.addView(view);
            Animation fadeInAnimation = AnimationUtils.loadAnimation(context, R.anim.fade_in);
            view.startAnimation(fadeInAnimation);

        }

    }

    /**
     * Fallback path for expand content; it runs only while the fragment is attached, because
     * getString needs an attached fragment.
     */
    private void constructMetaData() {
        if(isAdded()){
            final AsyncHttpClient client = new AsyncHttpClient();
            client.setTimeout(40000);
            client.setUserAgent("Android");
            RequestParams params = new RequestParams();

            String expandFallbackUrl;
            try{
                // Any exception while reaching the fallback URL, such as a missing actions or
                // fallback object, is logged and ends the fallback.
                expandFallbackUrl = recent.getActions().getExpandFallback().getUrl();
            }catch(Exception e){
                AndLog.e("Twitter expand fallback error", e);
                return;
            }
            // StringUtils.contains returns false for null, so a null URL also stops here.
            if (!StringUtils.contains(expandFallbackUrl, "/?url=")) {
                return;
            }
            String finalLink = expandFallbackUrl.substring(expandFallbackUrl.indexOf("/?url=")+6);
            String endpoint = expandFallbackUrl.substring(0, expandFallbackUrl.indexOf("/?url="));
            params.add("url", finalLink);

            Log.d("FRED", getString(R.string.tags_SOLR) + "/" + endpoint);
            // The link is posted as the form field 'url' to the endpoint appended to the tags_SOLR
            // base string.
            client.post(getString(R.string.tags_SOLR) + "/" + endpoint, params, new AsyncHttpResponseHandler() {
                @Override
                public void onFailure(int statusCode, Header[] headers, byte[] responseBody, Throwable error) {
                    // On failure the frame is left as it was.
                    Log.e("FRED", "ExpandMetaData error: " + error.getMessage());
                }

                @Override
                public void onSuccess(int statusCode, Header[] headers, byte[] responseBody) {

                    String response = new String(responseBody);
                    Gson gson = new Gson();
                    TwitterMetaDataSolr.Response.Docs d;
                    try{
                        // Here the body is parsed as a single document rather than a full response
                        // wrapper.
                        d = gson.fromJson(response, TwitterMetaDataSolr.Response.Docs.class);
                    }catch(JsonParseException e){
                        Log.e("FRED", "ExpandMetaData: "+e.getMessage());
                        return;
                    }

                    // A document with info is rendered; otherwise the frame is cleared and hidden.
                    if (d != null && d.getHasInfo()) {

                        Log.d("FRED", "Expand Arcaidco");
                        constructSolrData(d);
                    } else {
                        expandFrame.removeAllViewsInLayout();
                        expandFrame.setVisibility(View.GONE);

                    }
                }
            });
        }
    }
}
