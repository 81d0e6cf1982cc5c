/*
 * Shows filter items as rows, each with a name and a checkbox. Binding sets the name and seeds the
 * checkbox from the item's checked flag. A tap anywhere on the row toggles the checkbox, copies
 * its new state into the item, reports it to the context and then tells the optional listener.
 */
package evvavik.templates.text;

import android.support.design.R;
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

import rest.models.NatureObject;

import widgets.MidalorCheckBox;

public class EvvaVikTextTemplateAdapter extends RecyclerView.Adapter {

    private List<NatureObject.Filter> mItems;

    public EvvaVikTextTemplateAdapter(List<NatureObject.Filter> items) {
        this.mItems = items;
    }

    private EvvaVikTemplateBaseView.EvvavikOnClickListener mListener;

    @Override public RecyclerView.ViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        View v = LayoutInflater.from(parent.getContext()).inflate(2130903186, parent, false);
        ViewHolder viewHolder = new ViewHolder(v);
        return viewHolder;
    }

    @Override public void onBindViewHolder(final RecyclerView.ViewHolder holder, int position) {

        final ViewHolder viewHolder = (ViewHolder)holder;
        // The holder and item are captured by the click listener, which each bind replaces, so a
        // recycled row edits only its current item.
        final NatureObject.Filter item = mItems.get(position);

        viewHolder.name.setText(item.getName());
        viewHolder.checkBox.setDefault(item.isChecked());

        viewHolder.itemView.setOnClickListener(new View.OnClickListener() {
            @Override public void onClick(View view) {
                // For a click, the checkbox is the source of truth: it is toggled first, and its
                // isChecked value is then written to the item and passed to the callback.
                viewHolder.checkBox.toggle();
                item.setIsChecked(viewHolder.checkBox.isChecked());
                ((EvvaVikAdapterCallback)(holder.itemView.getContext())).onItemCheckedChange(viewHolder.checkBox.isChecked());
                // This is called after the item changes, so the listener's all-selected check
                // includes this click.
                if (mListener != null) mListener.onItemClicked();
            }
        });
    }

    @Override public int getItemCount() {
        return mItems.size();
    }

    public void setListener(EvvaVikTemplateBaseView.EvvavikOnClickListener listener) {
        mListener = listener;
    }

    public static class ViewHolder extends RecyclerView.ViewHolder {
        @Bind(2131624091) TextView name;
        @Bind(R.id.checkbox) MidalorCheckBox checkBox;

        public ViewHolder(View itemView) {
            super(itemView);
            ButterKnife.bind(this, itemView);
        }
    }
}
