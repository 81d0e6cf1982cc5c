/*
 * Binds the content project's entity-card rows for a SelvatraAdapter. Each row spans the full grid
 * width and shows the item's avatar cropped to a circle, its name and its description. A tap
 * passes the item to SelvatraActions. The view holder looks up its three views once when it is
 * created, and createItem reuses them for every position it binds.
 */
package content_project.adapters;

import android.content.Context;
import android.support.v7.widget.RecyclerView;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.TextView;

import com.squareup.picasso.Picasso;

import feed.adapters.binders.tickets.BaseDelegateAdapter;

import images.CircleTransform;

import net.midalor.hubit.R;

import rest.models.SelvatraItem;

import selvatra.SelvatraActions;
import selvatra.SelvatraAdapter;

import utils.GridLayoutUtils;
import utils.StringUtils;

/** Content project component "entity-card": an entity's round avatar, name and description; a tap opens it. */
public class EntityCardAdapter extends BaseDelegateAdapter {

    public EntityCardAdapter(Context context, SelvatraAdapter adapter) {
        super(context, adapter);
    }

    @Override
    public RecyclerView.ViewHolder onCreateItemViewHolder(ViewGroup parent, int viewType) {
        View v = LayoutInflater.from(parent.getContext()).inflate(R.layout.content_project_entity_card, parent, false);
        return new ViewHolder(v);
    }

    @Override
    public void createItem(RecyclerView.ViewHolder holder, int position) {
        // Set on every bind, so a recycled holder always spans all columns.
        GridLayoutUtils.setFullSpan(holder, true);

        // Captured by the click listener. Each bind installs a new listener, so a recycled row
        // opens the item it currently shows.
        final SelvatraItem item = getAdapter().getItem(position);
        ViewHolder h = (ViewHolder) holder;

        // An empty avatar string is turned into null, because Picasso rejects an empty path but
        // shows the placeholder for null; the default avatar therefore appears when there is no
        // picture.
        Picasso.with(getContext()).load(StringUtils.emptyToNull(item.getAvatar()))
                .transform(new CircleTransform())
                .placeholder(R.drawable.default_avatar)
                .into(h.avatar);
        h.name.setText(item.getName());
        h.description.setText(item.getDescription());

        holder.itemView.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                SelvatraActions.onContentProjectItemClicked(getContext(), item);
            }
        });
    }

    public static class ViewHolder extends RecyclerView.ViewHolder {
        ImageView avatar;
        TextView name;
        TextView description;

        public ViewHolder(View v) {
            super(v);
            avatar = (ImageView) v.findViewById(R.id.avatar);
            name = (TextView) v.findViewById(R.id.name);
            description = (TextView) v.findViewById(R.id.description);
        }
    }
}
