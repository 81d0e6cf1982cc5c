/*
 * Renders "carousel-top" rows (view type 110) of SelvatraAdapter. Each row spans the full grid
 * width and holds a horizontal RecyclerViewPager fed by a CarouselAdapter built from the item. The
 * item's name is the title. The see-all button sends the item's formula, not the carousel item
 * itself, through SelvatraActions.onContentProjectItemClicked, so where it leads depends on that
 * formula's component.
 */
package selvatra.components;

import android.content.Context;
import android.support.design.R;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import butterknife.Bind;
import butterknife.ButterKnife;

import com.lsjwzh.widget.recyclerviewpager.RecyclerViewPager;

import feed.adapters.binders.tickets.BaseDelegateAdapter;

import readlist.carousel.CarouselAdapter;

import rest.models.SelvatraItem;

import utils.GridLayoutUtils;

import selvatra.SelvatraActions;
import selvatra.SelvatraAdapter;

public class CarouselDelegateAdapter extends BaseDelegateAdapter {

    public CarouselDelegateAdapter(Context context, SelvatraAdapter adapter) {
        super(context, adapter);
    }

    @Override
    public RecyclerView.ViewHolder onCreateItemViewHolder(ViewGroup parent, int viewType) {
        View v = LayoutInflater.from(parent.getContext()).inflate(2130903103,
                parent, false);
        return new ViewHolderCarousel(v);
    }

    @Override
    public void createItem(RecyclerView.ViewHolder holder, int position) {
        GridLayoutUtils.setFullSpan(holder, true);

        final SelvatraItem item = getAdapter().getItem(position);
        ViewHolderCarousel h = (ViewHolderCarousel) holder;

        // A fresh horizontal layout manager is set on each bind, because a layout manager can
        // belong to only one RecyclerView at a time.
        LinearLayoutManager layout = new LinearLayoutManager(getContext(), LinearLayoutManager.HORIZONTAL, false);
        h.viewPager.setLayoutManager(layout);

        // Each bind builds a new CarouselAdapter, so a recycled row never shows the previous
        // item's pages.
        h.viewPager.setAdapter(new CarouselAdapter(item));

        h.title.setText(item.getName());

        h.btnSeeAll.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // getFormula is another SelvatraItem, and the usual component routing applies to
                // it; it is resolved at click time, not at bind time.
                SelvatraActions.onContentProjectItemClicked(getContext(), item.getFormula());
            }
        });
    }

    public class ViewHolderCarousel extends RecyclerView.ViewHolder {
        @Bind(R.id.title)
        TextView title;
        @Bind(2131624199)
        RecyclerViewPager viewPager;
        @Bind(2131624198)
        TextView btnSeeAll;

        public ViewHolderCarousel(View v) {
            super(v);
            ButterKnife.bind(this, v);
        }
    }
}
