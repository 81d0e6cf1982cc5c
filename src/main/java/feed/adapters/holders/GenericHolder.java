/*
 * Wraps a header or footer row whose single FrameLayout receives the static view that
 * MRecyclerViewAdapter adds on each bind.
 */
package feed.adapters.holders;

import android.support.v7.widget.RecyclerView;
import android.view.View;
import android.widget.FrameLayout;

import butterknife.Bind;
import butterknife.ButterKnife;

import net.midalor.hubit.R;

public class GenericHolder extends RecyclerView.ViewHolder {
    @Bind(R.id.layout)
    public FrameLayout rootLayout;

    public GenericHolder(View itemView) {
        super(itemView);
        // Binding in the constructor fills rootLayout before any bind step can call removeAllViews
        // on it.
        ButterKnife.bind(this,itemView);
    }
}
