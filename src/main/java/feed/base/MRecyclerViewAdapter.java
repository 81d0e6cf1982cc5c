/*
 * Adapter base that lays out an optional header row, then the data items, then an optional footer
 * row, then an optional load-more row, and hands only item positions to subclasses.
 * getItemViewType and getItemId map a list position to one of these zones. For item rows they
 * subtract one when a header is present before calling getType or getUniqueId, and
 * onBindViewHolder does the same before createItem. Header and footer views come from the caller
 * and are moved into a static layout on each bind.
 */
package feed.base;

import android.os.Handler;
import android.support.v7.widget.RecyclerView;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import feed.adapters.holders.FooterHolder;
import feed.adapters.holders.GenericHolder;

import java.util.ArrayList;
import java.util.List;

import utils.GridLayoutUtils;

import net.midalor.hubit.R;

public abstract class MRecyclerViewAdapter<T> extends RecyclerView.Adapter<RecyclerView.ViewHolder> {
    private enum Type {HEADER, FOOTER, ITEM}

    /**
     * Each counter is 0 or 1: addHeader and addFooter cap at one and load-more only sets 1, which
     * the minus-one shift in the item paths relies on.
     */
    private int nHeader = 0, nFooter = 0, nLoadmore = 0;
    private View headerView, footerView;
    private List<T> mItems = new ArrayList<T>();

    @Override
    public RecyclerView.ViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        RecyclerView.ViewHolder itemView;
        // view types: 10000 header, 20000 footer, 30000 load-more indicator
        if (viewType == 10000) {
            itemView = onCreateStaticView(parent, Type.HEADER);
        } else if (viewType == 20000) {
            itemView = onCreateStaticView(parent, Type.FOOTER);
        } else if (viewType == 30000) {
            View view = LayoutInflater.from(parent.getContext()).inflate(R.layout.listview_load_more, null);
            itemView = new FooterHolder(view);
        } else {
            itemView = onCreateItemViewHolder(parent, viewType);
        }
        return itemView;
    }

    @Override
    public void onBindViewHolder(RecyclerView.ViewHolder holder, int position) {


        if (holder instanceof FooterHolder) {
            /*
             * setup loading indicator to occupy full span
             */
            GridLayoutUtils.setFullSpan(holder, true);
        } else if (holder instanceof GenericHolder) {
            // Header and footer holders come from onCreateStaticView, whose toString returns the
            // enum name, so valueOf recovers which view to show.
            bindStaticView(holder, Type.valueOf(holder.toString()));
        } else {

            if (hasHeader()) {
                position = position - 1;
            }
            createItem(holder, position);
        }
    }

    private RecyclerView.ViewHolder onCreateStaticView(ViewGroup parent, final Type type) {
        View itemView = LayoutInflater.from(parent.getContext()).inflate(R.layout.static_layout, null);
        return new GenericHolder(itemView) {
            public String toString() {
                return type.toString();
            }
        };
    }

    private void bindStaticView(RecyclerView.ViewHolder holder, Type type) {
        GenericHolder staticHolder = (GenericHolder) holder;
        staticHolder.rootLayout.removeAllViews();
        View view = type == Type.FOOTER ? footerView : headerView;
        // the view outlives its holder: a list rebuilt (back to the fragment) or a holder still animating out keeps it
        if (view.getParent() != null) ((ViewGroup) view.getParent()).removeView(view);
        staticHolder.rootLayout.addView(view);
        GridLayoutUtils.setFullSpan(holder, true);
    }

    @Override
    public int getItemCount() {
        return mItems.size() + nFooter + nHeader + nLoadmore;
    }

    @Override
    public int getItemViewType(int position) {


        if (position < nHeader) {
            return 10000;
        } else if (getItemCount() - (nFooter + nLoadmore) <= position) {
            // Worked: a header, 5 items, a footer and the load-more row give 8 rows; position 0 is
            // the header, 1 to 5 are items 0 to 4, 6 is the footer and 7 the load-more row.
            return nLoadmore == 1 && (getItemCount()) - 1 == position ? 30000 : 20000;
        } else {
            if (hasHeader()) {
                position = position - 1;
            }
            return getType(position);
        }
    }


    @Override
    public long getItemId(int position) {
        if (position < nHeader) {
            // Fixed ids keep the non-item rows apart from items; getUniqueId must not return these
            // three values.
            return 123124323;
        } else if (getItemCount() - (nFooter + nLoadmore) <= position) {
            return nLoadmore == 1 && (getItemCount()) - 1 == position ? 213234345 : 34234565;
        } else {
            if (hasHeader()) {
                position = position - 1;
            }
            return getUniqueId(position);
        }
    }

    public abstract RecyclerView.ViewHolder onCreateItemViewHolder(ViewGroup parent, int viewType);

    public void addHeader(View view) {
        if (nHeader < 1)
            nHeader++;


        this.headerView = view;
        notifyDataSetChanged();
    }

    public void addFooter(View view) {
        if (nFooter < 1)
            nFooter++;


        this.footerView = view;
        notifyDataSetChanged();


    }

    public void addLoadmore() {
        // The insert is posted to a later main-thread message because this runs from inside the
        // list's scroll callback, where RecyclerView rejects adapter changes.
        Handler handler = new Handler();
        Runnable r = new Runnable() {
            public void run() {
                nLoadmore = 1;
                notifyItemInserted(getItemCount() - 1);
            }
        };
        handler.post(r);

    }

    public void removeLoadmore() {

        if (nLoadmore != 0) {
            nLoadmore = 0;
            // After nLoadmore drops to 0, getItemCount equals the old last index; with 8 rows the
            // load-more row was at 7 and the count is now 7.
            notifyItemRemoved(getItemCount());
        }
    }

    public void removeFooter() {


        nFooter = 0;
        notifyDataSetChanged();

    }

    public void addAll(List<T> items) {
        if (items != null) {
            mItems.addAll(items);

            notifyDataSetChanged();
        }
    }

    public T getItem(int position) {
        return mItems.get(position);
    }

    public void clear() {
        // Sends no change notification; the list keeps showing the old rows until something else
        // notifies, such as addAll.
        mItems.clear();
    }

    public boolean hasHeader() {
        return nHeader > 0;
    }


    public abstract void createItem(RecyclerView.ViewHolder holder, int position);

    public abstract int getType(int position);

    public abstract long getUniqueId(int position);


}
