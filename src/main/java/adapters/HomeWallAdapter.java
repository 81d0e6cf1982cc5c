/*
 * Feeds a RecyclerView with a profile header and rows of read-list categories. The header shows
 * the session user's avatar, full name, a settings button and an empty-state view when there are
 * no items, and hides a logcat mail shortcut behind rapid avatar taps. Each row's layout is picked
 * from its preview template through getViewType and onCreateItemViewHolder. Row taps and popup
 * menu choices go to the AdapterCallback supplied by the owner. Binding and click handlers share
 * the mData reference, which updateAdapter replaces as a whole.
 */
package adapters;

import android.content.Context;
import android.os.Handler;
import android.support.design.R;
import android.support.v7.widget.PopupMenu;
import android.support.v7.widget.RecyclerView;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.MenuItem;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageButton;
import android.widget.ImageView;
import android.widget.TextView;

import base.HeaderRecyclerViewAdapter;

import butterknife.Bind;
import butterknife.ButterKnife;

import com.makeramen.roundedimageview.RoundedImageView;
import com.squareup.picasso.Picasso;

import java.io.IOException;
import java.util.List;

import models.explore.RealistCategories;

import net.midalor.hubit.MidalorApplication;

import settings.SettingsActivity;

import utils.Logger;
import utils.NavUtils;
import utils.StringUtils;

import views.PopupMenuWithIcons;

public class HomeWallAdapter extends HeaderRecyclerViewAdapter<RecyclerView.ViewHolder> {

    private Context mContext;
    private List<RealistCategories.ReadListItem> mData;

    /**
     * Owner-supplied receiver for row taps and popup menu choices.
     */
    AdapterCallback callback;

    /**
     * Implemented by the owner to open a row's item, remove a category by its id, or show a QR
     * code string.
     */
    public interface AdapterCallback {
        public void openContentProject(RealistCategories.ReadListItem item);

        public void removeCategorie(String id);

        public void showQRCode(String qr_code);
    }

    public HomeWallAdapter(Context context, List<RealistCategories.ReadListItem> datas,
                           AdapterCallback callback) {
        mData = datas;
        mContext = context;
        this.callback = callback;
    }

    /**
     * Keeps the caller's list reference itself and redraws every row, so later changes the caller
     * makes to that same list appear on the next bind.
     */
    public void updateAdapter(List<RealistCategories.ReadListItem> datas) {
        mData = datas;
        notifyDataSetChanged();
    }

    /**
     * Maps the preview template to a view type: "square-corporate" gives 4, "square-top-black" 2,
     * "square-bottom" 3, and "square-top-white", any other string or null all give 1.
     */
    @Override
    public int getViewType(int position) {
        String preview = mData.get(position).getPreviewTemplate();

        // Null is handled first because equals is called on preview below.
        if(preview == null){
            return 1;
        }

        if (preview.equals("square-corporate")) {
            return 4;
        } else if (preview.equals("square-top-black")) {
            return 2;
        } else if (preview.equals("square-top-white")) {
            return 1;
        } else if (preview.equals("square-bottom")) {
            return 3;
        } else {
            return 1;
        }
    }




    /**
     * Here we initialize and create new adapter header view
     *
     * @param parent ViewGroup
     * @return ViewHolder
     */
    @Override
    public RecyclerView.ViewHolder onCreateHeaderViewHolder(ViewGroup parent, int headerType) {
        // attachToRoot is false so the RecyclerView, not the inflater, adds the view to parent.
        View v = LayoutInflater.from(parent.getContext()).inflate(2130903149, parent, false);
        ViewHolderHeader vh = new ViewHolderHeader(v);
        return vh;
    }

    /**
     * Tap counter for the hidden log-mail gesture, shared by the avatar click listener and the
     * reset runnable and set to 0 on each header bind.
     */
    private int debug;

    /**
     * Here we bind just created header view from method
     * onCreateHeaderViewHolder(ViewGroup parent, int headerType)
     *
     * @param holder ViewHolder
     */
    @Override
    public void onBindHeaderViewHolder(RecyclerView.ViewHolder holder, int i) {

        ViewHolderHeader h = (ViewHolderHeader) holder;

        String url = MidalorApplication.getInstance().getSessionData().getAvatar();
        // Picasso is skipped for an empty URL, leaving the avatar with whatever image it already
        // had; with a URL the placeholder shows until loading finishes.
        if (!TextUtils.isEmpty(url)) {
            Picasso
                    .with(mContext)
                    .load(StringUtils.emptyToNull(url))
                    .placeholder(2130837897)
                    .into(h.avatar);
        }

        h.settings.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                NavUtils.startActivity(mContext, SettingsActivity.class);
            }
        });

        // First and last name are joined by a single space, read fresh from the session data on
        // each bind.
        String full_name = TextUtils.concat(MidalorApplication.getInstance().
                getSessionData().getFirst_name(), " ",
                MidalorApplication.getInstance().getSessionData().getLast_name()).toString();
        h.name.setText(full_name);

        // A null or empty list gives 0 from getNumberOfItems, which makes the empty-state view
        // visible; any item hides it.
        h.emptyFeedbackView.setVisibility(getNumberOfItems() == 0 ? View.VISIBLE : View.GONE);

        // Tapping the avatar repeatedly in quick succession mails the logcat output
        debug = 0;
        // The Handler is created on the binding thread, so the reset runnable runs on the same
        // thread as the click listener that changes debug.
        final Handler handler = new Handler();
        final Runnable run = new Runnable() {
            @Override
            public void run() {
                debug = 0;
            }
        };

        h.avatar.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                // Each tap cancels the pending reset, so the count survives only while taps come
                // less than a second apart. Taps one to five raise debug to 5, each scheduling a
                // reset 1000 ms later; a sixth tap within that second finds debug at 5, clears it
                // and mails the logcat details.
                handler.removeCallbacks(run);
                if (debug >= 5) {
                    debug = 0;

                    try {
                        Logger.sendMail(mContext, Logger.getLogCatDetails(), true);
                    } catch (IOException e) {
                        e.printStackTrace();
                    }
                } else {
                    debug += 1;
                    handler.postDelayed(run, 1000);
                }
            }
        });

    }

    @Override
    public RecyclerView.ViewHolder onCreateItemViewHolder(ViewGroup parent, int viewType) {
        // Starts at the type-1 layout so a view type outside 1 to 4 falls back to it.
        int id = 2130903114;

        switch (viewType) {
            case 1:
                id = 2130903114;
                break;
            case 2:
                id = 2130903113;
                break;
            case 3:
                id = 2130903111;
                break;
            case 4:
                id = 2130903112;
                break;
        }

        View v = LayoutInflater.from(parent.getContext()).inflate(id, parent, false);
        ViewHolderItem vh = new ViewHolderItem(v);
        return vh;
    }

    @Override
    public void onBindItemViewHolder(RecyclerView.ViewHolder holder, final int position) {
        int w = MidalorApplication.getInstance().getScreen_width();
        if (w != 0) w = w / 2;

        RealistCategories.ReadListItem data = mData.get(position);

        ViewHolderItem h = (ViewHolderItem) holder;
        // Picasso throws on an empty path string but treats null as no request, so emptyToNull
        // maps an empty avatar to null first.
        Picasso
                .with(mContext)
                .load(StringUtils.emptyToNull(data.getAvatar()))
                .into(h.cover);

        h.title.setText(data.getName());

        h.description.setText(data.getDescription());

        // Listeners are re-created on each bind and capture this bind's position, then look the
        // item up again in mData when clicked.
        h.itemView.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                callback.openContentProject(mData.get(position));
            }
        });

        h.categorie_options.setVisibility(View.VISIBLE);
        h.categorie_options.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {

                PopupMenuWithIcons popup = new PopupMenuWithIcons(v.getContext(), v);
                // The two item ids checked below select remove or show QR code; any other menu id
                // is consumed with no action.
                popup.inflate(2131689472);
                popup.setOnMenuItemClickListener(new PopupMenu.OnMenuItemClickListener() {
                    public boolean onMenuItemClick(MenuItem item) {
                        // Returning false leaves the menu click unhandled when no callback was
                        // given.
                        if (callback == null) return false;
                        if (item.getItemId() == 2131624420) {
                            callback.removeCategorie(mData.get(position).getId());
                        } else if (item.getItemId() == 2131624421) {
                            // Passes the QR code string from the item's actions object to the
                            // owner.
                            callback.showQRCode(mData.get(position).getActions().getQrcode());
                        }
                        return true;
                    }
                });

                popup.show();

            }
        });

    }

    @Override
    public int getNumberOfItems() {
        // A null list counts as zero items, which also shows the header's empty-state view.
        return mData == null ? 0 : mData.size();
    }

    /**
     * One category row; ButterKnife fills its fields in the constructor, so each of the four item
     * layouts must contain all four ids.
     */
    public static class ViewHolderItem extends RecyclerView.ViewHolder {

        @Bind(R.id.title)
        TextView title;

        @Bind(2131624202)
        ImageView cover;

        @Bind(2131624204)
        ImageView categorie_options;

        @Bind(2131624142)
        TextView description;

        public ViewHolderItem(View itemView) {
            super(itemView);
            ButterKnife.bind(this, itemView);
        }
    }

    /**
     * Header row holding the avatar, settings button, name and empty-state view, bound by
     * ButterKnife when constructed.
     */
    public static class ViewHolderHeader extends RecyclerView.ViewHolder {

        @Bind(2131624090)
        RoundedImageView avatar;

        @Bind(2131624196)
        ImageButton settings;

        @Bind(2131624091)
        TextView name;

        @Bind(2131624263)
        View emptyFeedbackView;


        public ViewHolderHeader(View view) {
            super(view);
            ButterKnife.bind(this, itemView);
        }
    }

}
