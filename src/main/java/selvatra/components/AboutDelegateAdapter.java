/*
 * Renders "profile-field" rows (view type 111) of SelvatraAdapter. onCreateItemViewHolder inflates
 * the about layout and wraps it in ViewHolderAbout, whose constructor binds the views with
 * ButterKnife. createItem stretches the row across the grid and shows the item's description as
 * HTML. It also wires "read more" back through SelvatraActions, where a "profile-field" item opens
 * ProfileAboutActivity.
 */
package selvatra.components;

import android.content.Context;
import android.support.v7.widget.RecyclerView;
import android.text.Html;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import butterknife.Bind;
import butterknife.ButterKnife;

import feed.adapters.binders.tickets.BaseDelegateAdapter;

import rest.models.SelvatraItem;

import utils.GridLayoutUtils;

import selvatra.SelvatraActions;
import selvatra.SelvatraAdapter;

public class AboutDelegateAdapter extends BaseDelegateAdapter {

    public AboutDelegateAdapter(Context context, SelvatraAdapter adapter) {
        super(context, adapter);
    }

    @Override
    public RecyclerView.ViewHolder onCreateItemViewHolder(ViewGroup parent, int viewType) {
        View v = LayoutInflater.from(parent.getContext()).inflate(2130903102, parent, false);
        return new ViewHolderAbout(v);
    }

    @Override
    public void createItem(RecyclerView.ViewHolder holder, int position) {
        // Full span makes this row occupy the whole width instead of one grid cell.
        GridLayoutUtils.setFullSpan(holder, true);

        final SelvatraItem item = getAdapter().getItem(position);
        ViewHolderAbout h = (ViewHolderAbout) holder;

        // Html.fromHtml turns the description's tags into styled text rather than showing them
        // literally.
        h.description.setText(Html.fromHtml(item.getDescription()));

        // The listener is replaced on every bind, so a recycled holder opens the item it currently
        // shows.
        h.readmore.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                SelvatraActions.onContentProjectItemClicked(getContext(), item);
            }
        });
    }

    public class ViewHolderAbout extends RecyclerView.ViewHolder {
        @Bind(2131624142)
        TextView description;
        @Bind(2131624197)
        TextView readmore;

        public ViewHolderAbout(View v) {
            super(v);
            ButterKnife.bind(this, v);
        }
    }
}
