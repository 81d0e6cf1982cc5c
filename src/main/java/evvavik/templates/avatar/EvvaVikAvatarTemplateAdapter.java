/*
 * Shows filter items as avatars with names and lets the user toggle each one. Each bind takes the
 * avatar's selected state and the name colour from the item's checked flag. A click flips the
 * view's selected state, writes it back to the item, recolours the name, reports it to the context
 * and then tells the optional listener. The adapter keeps the list reference it was given, so
 * edits to items are shared with the template view.
 */
package evvavik.templates.avatar;

import android.support.v7.widget.RecyclerView;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import butterknife.Bind;
import butterknife.ButterKnife;

import java.util.List;

import evvavik.EvvaVikAdapterCallback;
import evvavik.templates.EvvaVikTemplateBaseView;
import evvavik.views.EvvaVikAvatarView;

import rest.models.NatureObject;

public class EvvaVikAvatarTemplateAdapter extends RecyclerView.Adapter {

    private List<NatureObject.Filter> mItems;

    private EvvaVikTemplateBaseView.EvvavikOnClickListener mListener;

    public EvvaVikAvatarTemplateAdapter(List<NatureObject.Filter> items) {
        this.mItems = items;
    }

    @Override public RecyclerView.ViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        View v = LayoutInflater.from(parent.getContext()).inflate(2130903181, parent, false);
        ViewHolder viewHolder = new ViewHolder(v);
        return viewHolder;
    }

    @Override public void onBindViewHolder(final RecyclerView.ViewHolder holder, int position) {

        final ViewHolder viewHolder = (ViewHolder)holder;
        // The item is captured for this bind, and setOnClickListener below replaces the listener
        // from the holder's previous binding, so a recycled holder only edits the item it
        // currently shows.
        final NatureObject.Filter item = mItems.get(position);

        viewHolder.avatar.setAvatar(item.getAvatar());
        viewHolder.avatar.setSelected(item.isChecked());
        viewHolder.avatar.setOnClickListener(new View.OnClickListener() {
            @Override public void onClick(View view) {
                // The new state is read from the view rather than the item; the two are set equal
                // at bind time and after every click.
                boolean isSelected = !viewHolder.avatar.isSelected();
                item.setIsChecked(isSelected);
                viewHolder.avatar.setSelected(isSelected);
                setTextColor(viewHolder.name, isSelected);
                ((EvvaVikAdapterCallback) (holder.itemView.getContext())).onItemCheckedChange(isSelected);
                // The listener runs after the item is updated, so its all-selected check sees this
                // click.
                if (mListener != null) mListener.onItemClicked();
            }
        });

        viewHolder.name.setText(item.getName());
        setTextColor(viewHolder.name, item.isChecked());
    }

    private void setTextColor(TextView textView, boolean isSelected) {
        textView.setTextColor(isSelected
                ? textView.getResources().getColor(2131558582)
                : textView.getResources().getColor(2131558635));
    }

    public void setListener(EvvaVikTemplateBaseView.EvvavikOnClickListener listener) {
        mListener = listener;
    }

    @Override public int getItemCount() {
        return mItems.size();
    }

    public static class ViewHolder extends RecyclerView.ViewHolder {
        @Bind(2131624318) EvvaVikAvatarView avatar;
        @Bind(2131624091) TextView name;

        public ViewHolder(View itemView) {
            super(itemView);
            ButterKnife.bind(this, itemView);
        }
    }
}
