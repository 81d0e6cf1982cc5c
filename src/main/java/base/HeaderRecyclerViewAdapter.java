/*
 * Adapter that can put one header row at adapter position 0, ahead of the subclass's items. When
 * the header is on, each position after it is shifted down by one before it reaches the subclass,
 * and the item count gets one added.
 */
package base;

import android.support.v7.widget.RecyclerView;
import android.view.ViewGroup;

import utils.GridLayoutUtils;

/**
 * Base recycler view adapter to support header items.
 */
public abstract class HeaderRecyclerViewAdapter<T extends RecyclerView.ViewHolder> extends RecyclerView.Adapter<T> {

    /**
     * Off by default and set through setHeader.
     */
    private boolean hasHeader;

    @Override
    public T onCreateViewHolder(ViewGroup parent, int viewType) {
        // View type 0 always means the header, so getViewType must not return 0 for items, or
        // those items get header holders.
        if (viewType==0){
            return onCreateHeaderViewHolder(parent, viewType);
        }else{
            return onCreateItemViewHolder(parent, viewType);
        }
    }

    @Override
    public void onBindViewHolder(T holder, int position) {
        if (position==0 && hasHeader){
            GridLayoutUtils.setFullSpan(holder, true);
            onBindHeaderViewHolder(holder, position);
        }else {
            // Example: with a header, adapter position 3 binds item 2; without one, it binds item
            // 3.
            onBindItemViewHolder(holder, position-(hasHeader?1:0));
        }
    }

    @Override
    public int getItemViewType(int position) {
        if (hasHeader && position==0){
            return 0;
        }else{
            return getViewType(position-(hasHeader?1:0));
        }
    }

    @Override
    public int getItemCount() {
        int count = getNumberOfItems();
        if (hasHeader){
            return count+1;
        }
        return count;
    }

    public void setHeader(boolean hasHeader){
        this.hasHeader = hasHeader;
    }

    public abstract void onBindHeaderViewHolder(T holder, int position);

    public abstract void onBindItemViewHolder(T holder, int position);

    public abstract T onCreateHeaderViewHolder(ViewGroup parent, int viewType);

    public abstract T onCreateItemViewHolder(ViewGroup parent, int viewType);

    public abstract int getViewType(int position);

    public abstract int getNumberOfItems();
}
