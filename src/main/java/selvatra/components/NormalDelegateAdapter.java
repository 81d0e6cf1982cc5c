/*
 * Renders the template rows of SelvatraAdapter, view types 101–109. onCreateItemViewHolder turns
 * the view type into a layout, and the static ViewHolder binds that layout's views with
 * ButterKnife. createItem loads the item's avatar into the cover and sets the name as title. It
 * spans the full width only for "xxl-corporate" and routes taps through
 * SelvatraActions.onContentProjectItemClicked. The same delegate class serves every template; only
 * the inflated layout differs.
 */
package selvatra.components;

import android.content.Context;
import android.support.design.R;
import android.support.v7.widget.RecyclerView;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.TextView;

import butterknife.Bind;
import butterknife.ButterKnife;

import com.squareup.picasso.Picasso;

import feed.adapters.binders.tickets.BaseDelegateAdapter;

import rest.models.SelvatraItem;

import utils.GridLayoutUtils;
import utils.StringUtils;

import selvatra.SelvatraActions;
import selvatra.SelvatraAdapter;

public class NormalDelegateAdapter extends BaseDelegateAdapter {

    public NormalDelegateAdapter(Context context, SelvatraAdapter adapter) {
        super(context, adapter);
    }

    @Override
    public RecyclerView.ViewHolder onCreateItemViewHolder(ViewGroup parent, int viewType) {
        int layoutID;
        // Example: 105 ("xxl-corporate") shares the layout of 104 ("square-corporate"); what
        // differs is the full span set in createItem. Unknown types get the 101 layout.
        switch (viewType) {
            case 101:
                layoutID = 2130903114;
                break;
            case 102:
                layoutID = 2130903113;
                break;
            case 103:
                layoutID = 2130903111;
                break;
            case 104:
            case 105:
                layoutID = 2130903112;
                break;
            case 106:
                layoutID = 2130903110;
                break;
            case 107:
                layoutID = 2130903108;
                break;
            case 108:
                layoutID = 2130903107;
                break;
            case 109:
                layoutID = 2130903109;
                break;
            default:
                layoutID = 2130903114;
                break;
        }
        View v = LayoutInflater.from(parent.getContext()).inflate(layoutID, parent, false);
        ViewHolder vh = new ViewHolder(v);
        return vh;
    }

    @Override
    public void createItem(RecyclerView.ViewHolder holder, int position) {
        final SelvatraItem item = getAdapter().getItem(position);
        ViewHolder h = (ViewHolder) holder;
        // The span is set on every bind, false included, because a recycled holder last used for
        // an "xxl-corporate" row would otherwise keep spanning the full width.
        GridLayoutUtils.setFullSpan(holder, "xxl-corporate".equals(item.getPreviewTemplate()));

        // emptyToNull keeps an empty avatar from reaching Picasso as an empty path.
        Picasso.with(getContext()).load(StringUtils.emptyToNull(item.getAvatar()))
                .into(h.cover);

        h.title.setText(item.getName());

        // Rebinding replaces the listener, so a recycled row always opens the item it currently
        // shows.
        holder.itemView.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                SelvatraActions.onContentProjectItemClicked(getContext(), item);
            }
        });
    }

    public static class ViewHolder extends RecyclerView.ViewHolder {
        @Bind(2131624202)
        ImageView cover;
        @Bind(R.id.title)
        TextView title;
        @Bind(2131624142)
        TextView description;

        public ViewHolder(View v) {
            super(v);
            ButterKnife.bind(this, v);
        }
    }
}
