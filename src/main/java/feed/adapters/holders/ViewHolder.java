/*
 * Holds the views of one feed post row, from author name and date through message text, pictures
 * and action icons to tag and link areas, so an adapter can fill them without repeated lookups.
 */
package feed.adapters.holders;

import android.support.v7.widget.RecyclerView;
import android.view.View;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import butterknife.Bind;
import butterknife.ButterKnife;

import views.LinkifyTextView;

import net.midalor.hubit.R;

/**
 * Every field is public and set by the binder, and any field may be null when the inflated row
 * lacks its id, so code filling a row should check before use.
 */
public class ViewHolder extends RecyclerView.ViewHolder {
    @Bind(R.id.from_name)
    public TextView fromName;
    @Bind(R.id.story)
    public TextView story;
    @Bind(R.id.linkName) public
    TextView linkName;
    @Bind(R.id.linkDescription) public
    TextView linkDescription;
    @Bind(R.id.from_desc) public
    TextView fromDescripion;
    @Bind(R.id.date) public
    TextView date;
    @Bind(R.id.source_label) public
    TextView sourceLabel;
    /**
     * Declared as LinkifyTextView rather than TextView, so the layout must use that view class
     * under this id.
     */
    @Bind(R.id.message) public
    LinkifyTextView message;
    @Bind(R.id.avatar) public
    ImageView avatar;
    @Bind(R.id.contentPic) public
    ImageView contentPic;
    @Bind(R.id.actionLink) public
    ImageView actionLink;
    @Bind(R.id.actionLike) public
    ImageView actionLike;
    @Bind(R.id.actionFav) public
    ImageView actionFav;
    @Bind(R.id.expand) public
    ImageView expand;
    @Bind(R.id.actionNetwork) public
    ImageView actionNetwork;
    @Bind(R.id.actionRead) public
    ImageView actionRead;
    @Bind(R.id.actionShare) public
    ImageView actionShare;
    @Bind(R.id.message_content)
    public
    RelativeLayout message_content;
    @Bind(R.id.actions_wrapper) public
    RelativeLayout actions_wrapper;
    @Bind(R.id.linklayout)
    public
    RelativeLayout linklayout;
    @Bind(R.id.content_wrapper)
    public
    FrameLayout content_wrapper;
    @Bind(R.id.entity_wrapper)
    public
    FrameLayout entity_wrapper;
    @Bind(R.id.tag1)
    public
    ImageView tag1;
    @Bind(R.id.tag2)
    public
    TextView tag2;
    @Bind(R.id.action_comments)
    public
    TextView action_comments;
    @Bind(R.id.tags_wrapper)
    public
    LinearLayout tags_wrapper;

    /**
     * Binding happens once here, so later binds of the same holder reuse these references rather
     * than searching the row again.
     */
    public ViewHolder(View itemView){
        super(itemView);
        ButterKnife.bind(this,itemView);
    }

}
