/*
 * Feeds a RecyclerView with the posts of one SelvatraItem, choosing one of four row layouts per
 * post from its content type and whether it has a first picture. getItemViewType maps each post to
 * a number from 0 to 3, and onCreateViewHolder inflates the matching layout and holder.
 * onBindViewHolder then dispatches on the holder's class to a bind method that fills text and
 * loads images with Picasso. Every row opens PagerActivity with the tapped post as an "external"
 * ticket.
 */
package readlist.carousel;

import android.content.Intent;
import android.support.design.R;
import android.support.v7.widget.RecyclerView;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.TextView;

import butterknife.Bind;
import butterknife.ButterKnife;

import com.squareup.picasso.Picasso;

import expand.PagerActivity;

import models.timelinenew.Ticket;

import rest.models.SelvatraItem;

import utils.StringUtils;

public class CarouselAdapter extends RecyclerView.Adapter {

    /**
     * The single data source. getPosts() is looked up on every call and never stored here, so
     * later changes to that list must be followed by a notify call.
     */
    private SelvatraItem mItem;

    public CarouselAdapter(SelvatraItem item) {
        mItem = item;
    }

    /**
     * Type codes: 0 is a link with a first picture, 1 is a link whose first picture is null or
     * empty, 2 is a photo or video, and 3 is anything else. For example, a "link" post with
     * picture "" gives 1 and the no-photo layout. getContentType() must be non-null, and for links
     * so must getMedia() and getPictures().
     */
    @Override
    public int getItemViewType(int position) {
        SelvatraItem item = mItem.getPosts().get(position);
        if(item.getContentType().equals("link")){
            if(TextUtils.isEmpty(item.getMedia().getPictures().getOne())){
                return 1;
            }else {
                return 0;
            }
        } else if(item.getContentType().equals("photo") || item.getContentType().equals("video")){
            return 2;
        } else {
            return 3;
        }

    }

    @Override
    public RecyclerView.ViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {

        // viewH would stay null only for a type outside 0 to 3, which getItemViewType does not
        // return.
        RecyclerView.ViewHolder viewH = null;
        View v;
        int layout = 0;

        switch (viewType){

            case 0: //LinkPhoto
                layout = R.layout.u_readlist_carousel_item_link_photo;
                v = LayoutInflater.from(parent.getContext()).inflate(layout, parent, false);
                viewH = new ViewHolderLinkPhoto(v);
                break;

            case 1: //LinkNoPhoto
                layout = R.layout.u_readlist_carousel_item_link_no_photo;
                v = LayoutInflater.from(parent.getContext()).inflate(layout, parent, false);
                viewH = new ViewHolderLinkNoPhoto(v);
                break;

            case 2: //Photo
                layout = R.layout.u_readlist_carousel_item_photo;
                v = LayoutInflater.from(parent.getContext()).inflate(layout, parent, false);
                viewH = new ViewHolderPhoto(v);
                break;

            case 3: //Status
                layout = R.layout.u_readlist_carousel_item_status;
                v = LayoutInflater.from(parent.getContext()).inflate(layout, parent, false);
                viewH = new ViewHolderStatus(v);
                break;

        }

        return viewH;
    }

    @Override
    public void onBindViewHolder(RecyclerView.ViewHolder holder, int position) {
        // Dispatch goes by holder class rather than viewType, which works because each type code
        // gets its own holder class.
        if(holder instanceof ViewHolderLinkPhoto)
            bindLinkPhoto(holder, position);
        else if(holder instanceof ViewHolderLinkNoPhoto)
            bindLinkNoPhoto(holder, position);
        else if(holder instanceof ViewHolderPhoto)
            bindPhoto(holder, position);
        else if(holder instanceof ViewHolderStatus)
            bindStatus(holder,position);
    }

    /**
     * emptyToNull hands Picasso null instead of "", since Picasso rejects an empty path but
     * accepts null and then loads nothing into the view.
     */
    private void bindLinkPhoto(RecyclerView.ViewHolder holder, final int position){

        Ticket ticket =  mItem.getPosts().get(position);
        ViewHolderLinkPhoto h = (ViewHolderLinkPhoto) holder;

        Picasso.with(holder.itemView.getContext()).load(StringUtils.emptyToNull(ticket.getMedia().getPictures().getOne())).into(h.image);
        h.source.setText(ticket.getSourceLabel());
        h.title.setText(ticket.getTitle());

        // The click opens PagerActivity with "external" set to true and the post read again from
        // mItem at the bound position when tapped, the same as setIitemClick does for the other
        // types.
        h.itemView.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                Intent i = new Intent(holder.itemView.getContext(), PagerActivity.class);
                i.putExtra("external", true);
                i.putExtra("ticket", mItem.getPosts().get(position));
                holder.itemView.getContext().startActivity(i);
            }
        });

    }

    /**
     * Link rows without a picture show source, title and description text only, with no image
     * load.
     */
    private void bindLinkNoPhoto(RecyclerView.ViewHolder holder, final int position){

        Ticket ticket =  mItem.getPosts().get(position);
        ViewHolderLinkNoPhoto h = (ViewHolderLinkNoPhoto) holder;

        h.source.setText(ticket.getSourceLabel());
        h.title.setText(ticket.getTitle());
        h.description.setText(ticket.getDescription());

        setIitemClick(h.itemView, holder, position);

    }

    /**
     * Photo and video rows show only the first picture; video posts get no separate handling here.
     */
    private void bindPhoto(RecyclerView.ViewHolder holder, final int position){

        Ticket ticket =  mItem.getPosts().get(position);
        ViewHolderPhoto h = (ViewHolderPhoto) holder;

        Picasso.with(holder.itemView.getContext()).load(StringUtils.emptyToNull(ticket.getMedia().getPictures().getOne())).into(h.image);

        setIitemClick(h.itemView, holder, position);

    }

    private void bindStatus(RecyclerView.ViewHolder holder, final int position){

        Ticket ticket =  mItem.getPosts().get(position);
        ViewHolderStatus h = (ViewHolderStatus) holder;

        h.source.setText(ticket.getSourceLabel());
        // Status rows show getMessage() where the other text rows show getDescription().
        h.description.setText(ticket.getMessage());

        setIitemClick(h.itemView, holder, position);

    }

    /**
     * Shared click handler for types 1 to 3: it captures the position from bind time and fetches
     * the post from mItem only when the row is tapped.
     */
    private void setIitemClick(View v, final RecyclerView.ViewHolder holder, final int position){
        v.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                Intent i = new Intent(holder.itemView.getContext(), PagerActivity.class);
                i.putExtra("external", true);
                i.putExtra("ticket", mItem.getPosts().get(position));
                holder.itemView.getContext().startActivity(i);
            }
        });
    }

    @Override
    public int getItemCount() {
        // Returns 0 while the item or its post list is null, so an empty carousel shows without
        // error.
        return (mItem != null && mItem.getPosts() != null)? mItem.getPosts().size() : 0;
    }

    /**
     * Holder for type 0. Its fields are filled in the constructor by ButterKnife.bind, which uses
     * the matching ViewBinder for this class.
     */
    public class ViewHolderLinkPhoto extends RecyclerView.ViewHolder {

        @Bind(2131624141) ImageView image;
        @Bind(R.id.title) TextView title;
        @Bind(R.id.source) TextView source;

        public ViewHolderLinkPhoto(View itemView) {
            super(itemView);
            ButterKnife.bind(this, itemView);
        }
    }

    /**
     * Holder for type 1, with the title, description and source views bound in the constructor.
     */
    public class ViewHolderLinkNoPhoto extends RecyclerView.ViewHolder {

        @Bind(R.id.title) TextView title;
        @Bind(R.id.description) TextView description;
        @Bind(R.id.source) TextView source;

        public ViewHolderLinkNoPhoto(View itemView) {
            super(itemView);
            ButterKnife.bind(this, itemView);
        }
    }

    /**
     * Holder for types 2 (photo and video), bound to a single image view.
     */
    public class ViewHolderPhoto extends RecyclerView.ViewHolder {

        @Bind(R.id.image) ImageView image;

        public ViewHolderPhoto(View itemView) {
            super(itemView);
            ButterKnife.bind(this, itemView);
        }
    }

    /**
     * Holder for type 3, the status row, with description and source views.
     */
    public class ViewHolderStatus extends RecyclerView.ViewHolder {

        @Bind(R.id.description) TextView description;
        @Bind(R.id.source) TextView source;

        public ViewHolderStatus(View itemView) {
            super(itemView);
            ButterKnife.bind(this, itemView);
        }
    }
}
