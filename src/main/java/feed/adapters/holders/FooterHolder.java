/*
 * Holds the load-more row's view and keeps a handle to its progress bar, found once when the
 * holder is built.
 */
package feed.adapters.holders;

import android.support.v7.widget.RecyclerView;
import android.view.View;
import android.widget.ProgressBar;

import net.midalor.hubit.R;

public class FooterHolder extends RecyclerView.ViewHolder{
    ProgressBar pb;
    public  FooterHolder(View itemView){
        super(itemView);
        pb  =   (ProgressBar)itemView.findViewById(R.id.progress_bar);
    }
}
