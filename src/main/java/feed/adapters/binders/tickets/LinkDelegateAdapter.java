/*
 * Binds a link ticket into a full-width card and sizes its preview from which of title,
 * description and picture are present. The shared inflater fills the common sections first. Then
 * this code adjusts picture width, link block visibility, the description and name line limits,
 * and the source label.
 */
package feed.adapters.binders.tickets;

import android.content.Context;
import android.support.v7.widget.RecyclerView;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import feed.adapters.binders.common.CommonAdapter;
import feed.adapters.binders.common.CommonAdapterInflater;
import feed.adapters.holders.ViewHolder;

import models.timelinenew.Ticket;

import org.apache.commons.lang3.StringUtils;

import utils.GridLayoutUtils;
import utils.ViewUtils;

import selvatra.SelvatraAdapter;

public class LinkDelegateAdapter extends BaseDelegateAdapter {

    public LinkDelegateAdapter(Context context, SelvatraAdapter selvatraAdapter) {
        super(context, selvatraAdapter);
    }

    @Override
    public RecyclerView.ViewHolder onCreateItemViewHolder(ViewGroup viewGroup, int viewType) {
        View v;
        v = LayoutInflater.from(viewGroup.getContext()).inflate(2130903081, null);
        ViewHolder vh = new ViewHolder(v);
        return vh;
    }

    @Override
    public void createItem(RecyclerView.ViewHolder hold, final int position) {
        Ticket item = getAdapter().getItem(position);

        ViewHolder holder = (ViewHolder) hold;
        CommonAdapterInflater inflater = CommonAdapterInflater.getInstance(getContext(), holder, item, position);
        // Actions and the content wrapper are enabled only while the adapter is not paging.
        inflater.fromBar().contentPic().title().message().description().message().story().tags().actions(!getAdapter().isPagingEnabled()).contentWrapper(!getAdapter().isPagingEnabled());


        // With neither a title nor a description, the picture spans the full width. Otherwise it
        // takes a fixed width from a dimension resource, leaving room for text beside it.
        if(StringUtils.isEmpty(item.getTitle()) && StringUtils.isEmpty(item.getDescription())){
           holder.contentPic.getLayoutParams().width = ViewGroup.LayoutParams.MATCH_PARENT;
        }else{
            holder.contentPic.getLayoutParams().width =   getContext().getResources().getDimensionPixelSize(2131230745);
        }

        // The link block is hidden only when title, description and picture are all empty; any one
        // of them keeps it visible.
        if(StringUtils.isEmpty(item.getTitle()) && StringUtils.isEmpty(item.getDescription()) && StringUtils.isEmpty(item.getMedia().getPictures().getOne())){

            ViewUtils.hide(holder.linklayout);

        }else{
            ViewUtils.show(holder.linklayout);
        }

        CommonAdapter.shareJsonTicket(getContext(), holder.date, item);
        // With a picture, the link description is hidden and the name may use up to 4 lines.
        // Without one, the description shows and the name is limited to 2 lines.
        if (!TextUtils.isEmpty(item.getMedia().getPictures().getOne())) {
            holder.linkDescription.setVisibility(View.GONE);
            holder.linkName.setMaxLines(4);
        } else {
            holder.linkDescription.setVisibility(View.VISIBLE);
            holder.linkName.setMaxLines(2);
        }

        // An empty source label hides the view, so a recycled holder does not show a label from a
        // previous link.
        if (TextUtils.isEmpty(item.getSourceLabel())) {
            holder.sourceLabel.setVisibility(View.GONE);
        } else {
            holder.sourceLabel.setVisibility(View.VISIBLE);
            holder.sourceLabel.setText(item.getSourceLabel());
        }
        GridLayoutUtils.setFullSpan(hold, true);
    }
}
