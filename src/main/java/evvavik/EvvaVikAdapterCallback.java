/*
 * Lets template views report check changes and created adapters to the host activity.
 */
package evvavik;

import android.support.v7.widget.RecyclerView;

public interface EvvaVikAdapterCallback {
    public void onItemCheckedChange(boolean b);
    public void adapterCreated(RecyclerView.Adapter adapter);
}
