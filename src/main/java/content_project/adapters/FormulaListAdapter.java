/*
 * Binds the content project's list-formula rows. Each row spans the full grid width and shows the
 * item's name above a vertical list built by hand from the item's components, with one inflated
 * row per formula showing its name and avatar. The inner rows are created fresh in createItem
 * rather than recycled, so the container is emptied and refilled from the current item on each
 * bind. A tap on a formula row passes that formula, not the parent item, to SelvatraActions.
 */
package content_project.adapters;

import android.content.Context;
import android.support.v7.widget.RecyclerView;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.squareup.picasso.Picasso;

import feed.adapters.binders.tickets.BaseDelegateAdapter;

import net.midalor.hubit.R;

import rest.models.SelvatraItem;

import selvatra.SelvatraActions;
import selvatra.SelvatraAdapter;

import utils.GridLayoutUtils;
import utils.StringUtils;

/** Content project component "list-formula": its name over a list of its formulas (components); a tap opens one. */
public class FormulaListAdapter extends BaseDelegateAdapter {

    public FormulaListAdapter(Context context, SelvatraAdapter adapter) {
        super(context, adapter);
    }

    @Override
    public RecyclerView.ViewHolder onCreateItemViewHolder(ViewGroup parent, int viewType) {
        View v = LayoutInflater.from(parent.getContext()).inflate(R.layout.content_project_formula_list, parent, false);
        return new ViewHolder(v);
    }

    @Override
    public void createItem(RecyclerView.ViewHolder holder, int position) {
        GridLayoutUtils.setFullSpan(holder, true);

        SelvatraItem item = getAdapter().getItem(position);
        ViewHolder h = (ViewHolder) holder;

        h.title.setText(item.getName());

        // Cleared before refilling; without this, a recycled holder would keep the previous item's
        // formula rows above the new ones.
        h.list.removeAllViews();
        // A null component list leaves the inner list empty, but the title is still shown.
        if (item.getComponents() != null) {
            LayoutInflater inflater = LayoutInflater.from(getContext());
            for (final SelvatraItem formula : item.getComponents()) {
                // Inflated against the container so that its layout params apply, but not attached
                // yet; addView attaches it once it has been filled.
                View row = inflater.inflate(R.layout.content_project_formula_list_item, h.list, false);
                ((TextView) row.findViewById(R.id.name)).setText(formula.getName());
                ImageView avatar = (ImageView) row.findViewById(R.id.avatar);
                // An empty avatar is turned into null so that the placeholder colour shows instead
                // of Picasso rejecting an empty path.
                Picasso.with(getContext()).load(StringUtils.emptyToNull(formula.getAvatar()))
                        .placeholder(R.color.readlist_item_placeholder)
                        .into(avatar);
                row.setOnClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View v) {
                        // formula is a new final variable on each loop pass, so each row's
                        // listener opens its own formula.
                        SelvatraActions.onContentProjectItemClicked(getContext(), formula);
                    }
                });
                h.list.addView(row);
            }
        }
    }

    public static class ViewHolder extends RecyclerView.ViewHolder {
        TextView title;
        LinearLayout list;

        public ViewHolder(View v) {
            super(v);
            title = (TextView) v.findViewById(R.id.title);
            list = (LinearLayout) v.findViewById(R.id.formula_list);
        }
    }
}
