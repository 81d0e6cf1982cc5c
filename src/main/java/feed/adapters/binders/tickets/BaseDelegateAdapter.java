/*
 * Holds the context and owning adapter shared by every ticket delegate; subclasses read both
 * through the getters while creating and binding view holders.
 */
package feed.adapters.binders.tickets;

import android.content.Context;

import selvatra.SelvatraAdapter;

public abstract  class BaseDelegateAdapter implements FeedBinderDelegate {

    private Context mContext;
    private SelvatraAdapter mAdapter;

    public BaseDelegateAdapter(Context context, SelvatraAdapter selvatraAdapter) {
        mContext = context;
        mAdapter = selvatraAdapter;
    }



    public Context getContext() {
        return mContext;
    }

    public SelvatraAdapter getAdapter() {
        return mAdapter;
    }
}
