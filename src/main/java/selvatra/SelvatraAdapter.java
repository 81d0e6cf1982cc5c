/*
 * Drives a RecyclerView of SelvatraItems by handing each row to a FeedBinderDelegate chosen by an
 * integer view type. getType derives that type from the item. Post-like items map their content
 * type to 0–7, and all other items map their component or template to 101–113. Both creating and
 * binding look the delegate up with the same key and fall back to the type-0 delegate. Ids come
 * from each item's id hash, and the adapter also exposes a paging flag and its context to the
 * delegates.
 */
package selvatra;

import android.content.Context;
import android.support.v7.widget.RecyclerView;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.TextView;

import butterknife.Bind;

import com.makeramen.roundedimageview.RoundedImageView;

import content_project.adapters.EntityCardAdapter;
import content_project.adapters.FormulaListAdapter;

import feed.adapters.binders.tickets.AudioDelegateAdapter;
import feed.adapters.binders.tickets.CoverDelegateAdapter;
import feed.adapters.binders.tickets.EventDelegateAdapter;
import feed.adapters.binders.tickets.FeedBinderDelegate;
import feed.adapters.binders.tickets.LinkDelegateAdapter;
import feed.adapters.binders.tickets.PhotoDelegateAdapter;
import feed.adapters.binders.tickets.StatusDelegateAdapter;
import feed.adapters.binders.tickets.VideoDelegateAdapter;
import feed.base.MRecyclerViewAdapter;

import java.util.HashMap;
import java.util.Map;

import rest.models.SelvatraItem;

import selvatra.components.AboutDelegateAdapter;
import selvatra.components.CarouselDelegateAdapter;
import selvatra.components.NormalDelegateAdapter;

public class SelvatraAdapter extends MRecyclerViewAdapter<SelvatraItem> {

    private Context mContext;
    /**
     * Keyed by view type. There is no entry for 4 ("gap"), so gap posts are built and bound by the
     * status delegate.
     */
    private Map<Integer, FeedBinderDelegate> mBinderDelegates;
    private boolean isPagingEnabled;

    public SelvatraAdapter(Context context) {
        setHasStableIds(true);
        mContext = context;
        mBinderDelegates = new HashMap<>();

        // The keys 0–7 match the values returned by getPostType.
        mBinderDelegates.put(2, new LinkDelegateAdapter(context, this));
        mBinderDelegates.put(0, new StatusDelegateAdapter(context, this));
        mBinderDelegates.put(1, new PhotoDelegateAdapter(context, this));
        mBinderDelegates.put(3, new VideoDelegateAdapter(context, this));
        mBinderDelegates.put(5, new AudioDelegateAdapter(context, this));
        mBinderDelegates.put(6, new CoverDelegateAdapter(context, this));
        mBinderDelegates.put(7, new EventDelegateAdapter(context, this));

        // Template view types 101-109 are all handled by the normal delegate
        for (int x = 101; x <= 109; x++)
            mBinderDelegates.put(x, new NormalDelegateAdapter(context, this));
        // Keys 110–113 match the values returned by getComponentType for the non-template
        // components.
        mBinderDelegates.put(112, new EntityCardAdapter(context, this));
        mBinderDelegates.put(113, new FormulaListAdapter(context, this));
        mBinderDelegates.put(111, new AboutDelegateAdapter(context, this));
        mBinderDelegates.put(110, new CarouselDelegateAdapter(context, this));
    }

    @Override
    public RecyclerView.ViewHolder onCreateItemViewHolder(ViewGroup parent, int viewType) {
        // An unmapped type, for example 4, is passed unchanged to the type-0 delegate, so that
        // delegate must cope with foreign viewType values.
        FeedBinderDelegate delegateAdapter = mBinderDelegates.get(viewType);
        if (delegateAdapter == null) {
            return mBinderDelegates.get(0).onCreateItemViewHolder(parent, viewType);
        }
        return delegateAdapter.onCreateItemViewHolder(parent, viewType);
    }

    @Override
    public void createItem(RecyclerView.ViewHolder holder, int position) {
        // The type is recomputed from the item, so it must give the same answer as at creation
        // time; otherwise the delegate would cast a holder of the wrong class.
        int viewType = getType(position);
        FeedBinderDelegate delegateAdapter = mBinderDelegates.get(viewType);
        if (delegateAdapter == null) {
            mBinderDelegates.get(0).createItem(holder, position);
        } else
            delegateAdapter.createItem(holder, position);
    }

    @Override
    public long getUniqueId(int position) {
        long id;
        try {
            // The int hash is widened to long, so ids stay within the int range. If reading the id
            // throws, for instance on a null id, the item's own hashCode is used instead.
            id = Long.valueOf((getItem(position).getId().hashCode()));
        } catch (Exception e) {
            id = Long.valueOf((getItem(position).hashCode()));
        }
        return id;
    }

    @Override
    public int getType(int position) {
        String template = getItem(position).getPreviewTemplate();
        String component = getItem(position).getComponent();
        // A "post-regular" template decides by itself, so component is only checked otherwise.
        // Example: template "post-regular" with content "video" gives 3; component "post" with a
        // null template also goes to getPostType.
        return ("post-regular".equals(template) || component.equals("post")) ? getPostType(position) : getComponentType(position);
    }

    private int getPostType(int position) {
        String type = getItem(position).getContentType();
        int res;
        // Example: "audio" gives 5 and "gap" gives 4. Unknown strings give 0 and are rendered as
        // status posts.
        switch (type) {
            case "status":
                res = 0;
                break;
            case "photo":
                res = 1;
                break;
            case "link":
                res = 2;
                break;
            case "video":
                res = 3;
                break;
            case "audio":
                res = 5;
                break;
            case "gap":
                res = 4;
                break;
            case "event":
                res = 7;
                break;
            case "cover":
                res = 6;
                break;
            default:
                res = 0;
                break;
        }
        return res;
    }

    private int getComponentType(int position) {
        String template = getItem(position).getPreviewTemplate();
        String component = getItem(position).getComponent();
        // Order matters. A null template gives 101 before the component is looked at.
        // "profile-field" and "list-formula" then win over any template, so component
        // "list-formula" with template "square-bottom" gives 113. An unrecognised template falls
        // back to 101.
        return template == null ? 101
                : component.equals("profile-field") ? 111
                : component.equals("list-formula") ? 113
                : template.equals("square-corporate") ? 104
                : template.equals("square-top-black") ? 102
                : template.equals("square-top-white") ? 101
                : template.equals("square-bottom") ? 103
                : template.equals("xxl-corporate") ? 105
                : template.equals("small-dummy") ? 106
                : template.equals("small-bottom-white") ? 107
                : template.equals("small-bottom-black") ? 108
                : template.equals("small-corporate") ? 109
                : template.equals("carousel-top") ? 110
                : template.equals("entity-card") ? 112
                : 101;
    }

    /**
     * Only stores the flag; isPagingEnabled returns it unchanged.
     */
    public void setPagingEnabled(boolean pagingEnabled) {
        isPagingEnabled = pagingEnabled;
    }

    public boolean isPagingEnabled() {
        return isPagingEnabled;
    }

    public Context getContext() {
        return mContext;
    }

    /**
     * The fields are filled by SelvatraAdapter$ViewHolderHeader$$ViewBinder; SelvatraHeaderUtil
     * looks up the same four ids in the header layout.
     */
    public class ViewHolderHeader extends RecyclerView.ViewHolder {
        @Bind(2131624260)
        ImageView background;
        @Bind(2131624194)
        RoundedImageView previewImage;
        @Bind(2131624195)
        TextView title;
        @Bind(2131624257)
        TextView description;

        protected ViewHolderHeader() {
            super(null);
        }
    }
}
