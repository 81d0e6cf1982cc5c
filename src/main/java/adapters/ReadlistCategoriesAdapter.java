/*
 * Shows read-list categories in a RecyclerView, one card per item with a background picture, a
 * small logo and the category name. Images are sized from the screen width and a dimension
 * resource before Picasso loads them, with fixed fallbacks when a URL is missing. Tapping a card
 * hands its item to the hosting context through ComunicatorInterface.
 */
package adapters;

import android.content.Context;
import android.graphics.Color;
import android.support.design.R;
import android.support.v7.widget.CardView;
import android.support.v7.widget.RecyclerView;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.TextView;

import butterknife.Bind;
import butterknife.ButterKnife;

import com.squareup.picasso.Picasso;

import java.util.List;

import models.explore.RealistCategories;

import net.midalor.hubit.ComunicatorInterface;
import net.midalor.hubit.MidalorApplication;

import org.apache.commons.lang3.StringUtils;

public class ReadlistCategoriesAdapter extends RecyclerView.Adapter<ReadlistCategoriesAdapter.ViewHolder> {

    private List<RealistCategories.ReadListItem> mData;
    public Context context;

    public ReadlistCategoriesAdapter(Context context, List<RealistCategories.ReadListItem> datas) {
        mData = datas;
        this.context = context;
    }

    public void updateAdapter(List<RealistCategories.ReadListItem> datas) {
        mData = datas;
        notifyDataSetChanged();
    }


    @Override
    public ViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        View v = LayoutInflater.from(parent.getContext()).inflate(2130903193, parent, false);
        ViewHolder vh = new ViewHolder(v);
        return vh;
    }

    @Override
    public void onBindViewHolder(ViewHolder holder, final int position) {
        String url = mData.get(position).getAvatar();
        int w = MidalorApplication.getInstance().getScreen_width();
        // When the stored screen width is 0, 400 px is used; otherwise each background is half the
        // screen wide, e.g. 1080 gives 540.
        if(w == 0) {
            w = 400;
        }else {
            w = w/2;
        }

        if (StringUtils.isNotEmpty(url)) {
            // Resized to a w by w square and scaled with centerInside, so the whole picture fits
            // without cropping.
            Picasso.with(context).load(url).resize(w,w).centerInside().into(holder.img_background);
        } else {
            // A null or empty URL shows a fixed drawable, which also replaces any image left on a
            // recycled card.
            holder.img_background.setImageResource(2131558600);
        }

        url = mData.get(position).getIcon();

        // The logo is loaded at twice this dimension on each side, e.g. a value of 45 px gives a
        // 90 by 90 image.
        int px30 = context.getResources().getDimensionPixelSize(2131230892);
        if (StringUtils.isNotEmpty(url)) {
            Picasso.with(context).load(url).resize(px30*2,px30*2).into(holder.img_logo);
        } else {
            // Transparent when there is no icon URL, clearing a recycled card's old logo.
            holder.img_logo.setImageResource(android.R.color.transparent);
        }

        holder.name.setText(mData.get(position).getCategory());
        holder.mLayout.setCardBackgroundColor(Color.GRAY);

        holder.mLayout.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                ((ComunicatorInterface) v.getContext()).loadReadList(mData.get(position));
            }
        });
    }

    @Override
    public int getItemCount() {
        return mData == null ? 0 : mData.size();
    }

    public static class ViewHolder extends RecyclerView.ViewHolder {
        public CardView mLayout;

        @Bind(2131624335)
        ImageView img_background;

        @Bind(R.id.icon)
        ImageView img_logo;

        @Bind(R.id.text)
        TextView name;


        public ViewHolder(View view) {
            super(view);
            ButterKnife.bind(this, itemView);
            // The inflated root is kept as the card, so the row layout's root must be a CardView
            // or this cast fails.
            mLayout = (CardView) view;
        }
    }
}
