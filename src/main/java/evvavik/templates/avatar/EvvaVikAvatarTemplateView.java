/*
 * Shows a block of avatar filters in a non-scrolling four-column grid and keeps the select-all
 * label in step with the item states.
 */
package evvavik.templates.avatar;

import android.content.Context;

import java.util.List;

import evvavik.EvvaVikAdapterCallback;
import evvavik.EvvaVikUtils;
import evvavik.templates.EvvaVikTemplateBaseView;

import rest.models.NatureObject;

public class EvvaVikAvatarTemplateView extends EvvaVikTemplateBaseView implements EvvaVikTemplateBaseView.EvvavikOnClickListener{

    private EvvaVikAvatarTemplateAdapter mAdapter;

    public EvvaVikAvatarTemplateView(Context context, List<NatureObject.Filter> item) {
        super(context, item);
    }

    @Override
    public int getLayout() {
        return 2130903187;
    }

    @Override
    public void setUpRecyclerView() {

        // This method runs from the base constructor. mAdapter has no initializer, so the adapter
        // stored here is not overwritten when this class's own initialisation runs afterwards.
        mAdapter = new EvvaVikAvatarTemplateAdapter(mItems);

        final int spanCount = 4;
        recyclerView.setLayoutManager(new EvvaVikGridLayoutManager(getContext(), spanCount));

        recyclerView.setAdapter(mAdapter);

        // Registering as listener makes each single click recompute the select-all label through
        // onItemClicked.
        mAdapter.setListener(this);
        ((EvvaVikAdapterCallback)getContext()).adapterCreated(mAdapter);
    }

    @Override
    public void refresh() {
        mAdapter.notifyDataSetChanged();
    }

    @Override
    public void onItemClicked() {
        // The label offers the opposite action: Unselect All once every item is checked, Select
        // All otherwise, matching onSelectAllClicked.
        if (EvvaVikUtils.isAllSelected(mItems)) {
            selectAllButton.setText("Unselect All");
        } else {
            selectAllButton.setText("Select All");
        }
    }
}
