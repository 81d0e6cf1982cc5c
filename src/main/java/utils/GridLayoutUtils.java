/*
 * Gives a RecyclerView item fresh StaggeredGridLayoutManager layout params (match-parent width,
 * wrap-content height) and makes it span all columns when full is true. Any margins set earlier
 * are lost.
 */
package utils;

import android.support.v7.widget.RecyclerView;
import android.support.v7.widget.StaggeredGridLayoutManager;

public class GridLayoutUtils {
    public static void setFullSpan(RecyclerView.ViewHolder holder, boolean full) {
        StaggeredGridLayoutManager.LayoutParams params = new StaggeredGridLayoutManager.LayoutParams(StaggeredGridLayoutManager.LayoutParams.MATCH_PARENT, StaggeredGridLayoutManager.LayoutParams.WRAP_CONTENT);
        params.setFullSpan(full);
        holder.itemView.setLayoutParams(params);
    }
}
