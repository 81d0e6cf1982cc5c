/*
 * Shows a block of text filters as a vertical list with scrolling switched off and a drawable
 * divider between rows. It keeps the select-all label in step with the item states.
 */
package evvavik.templates.text;

import android.content.Context;

import base.MidalorItemDecorator;

import java.util.List;

import evvavik.EvvaVikAdapterCallback;
import evvavik.EvvaVikUtils;
import evvavik.templates.EvvaVikTemplateBaseView;

import rest.models.NatureObject;

public class EvvaVikTextTemplateView  extends EvvaVikTemplateBaseView implements EvvaVikTemplateBaseView.EvvavikOnClickListener {

    private EvvaVikTextTemplateAdapter mAdapter;

    public EvvaVikTextTemplateView(Context context, List<NatureObject.Filter> item) {
        super(context, item);
    }

    @Override
    public int getLayout() {
        return 2130903187;
    }

    @Override
    public void setUpRecyclerView() {

        // This runs from the base constructor through init(), so mItems is already set but this
        // class's constructor body has not run yet.
        mAdapter = new EvvaVikTextTemplateAdapter(mItems);

        final EvvaVikLinearLayoutManager layoutManager = new EvvaVikLinearLayoutManager(getContext());
        // With scrolling disabled, canScrollVertically reports false, so the list does not scroll
        // vertically by itself.
        layoutManager.setScrollEnabled(false);
        recyclerView.setLayoutManager(layoutManager);

        recyclerView.setAdapter(mAdapter);

        mAdapter.setListener(this);
        // The decoration is added once per view, because setUpRecyclerView runs only once, during
        // construction.
        recyclerView.addItemDecoration(new MidalorItemDecorator.FuzeSimpleItemDecorator(getContext().getResources()
                .getDrawable(2130837909)));

        ((EvvaVikAdapterCallback)getContext()).adapterCreated(mAdapter);
    }

    @Override
    public void refresh() {
        mAdapter.notifyDataSetChanged();
    }

    @Override
    public void onItemClicked() {
        // This uses the same labelling rule as the avatar template: Unselect All only when every
        // item is checked.
        if (EvvaVikUtils.isAllSelected(mItems)) {
            selectAllButton.setText("Unselect All");
        } else {
            selectAllButton.setText("Select All");
        }
    }
}
