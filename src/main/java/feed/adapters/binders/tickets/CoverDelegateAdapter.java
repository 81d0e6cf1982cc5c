/*
 * Binds a cover ticket into a feed card. Its picture is scaled to the screen width and cropped
 * from the top to a fixed height. If the first picture fails to load, a second request falls back
 * to the original picture with the same resize and crop. Tapping the content wrapper expands the
 * ticket at its position, and the date view and ticket are handed to the shared share helper.
 */
package feed.adapters.binders.tickets;

import android.content.Context;
import android.support.v7.widget.RecyclerView;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import com.squareup.picasso.Callback;
import com.squareup.picasso.Picasso;

import feed.adapters.binders.common.CommonAdapter;
import feed.adapters.binders.common.CommonAdapterInflater;
import feed.adapters.holders.ViewHolder;

import jp.wasabeef.picasso.transformations.CropTransformation;

import models.timelinenew.Ticket;

import net.midalor.hubit.MidalorApplication;

import org.apache.commons.lang3.StringUtils;

import selvatra.SelvatraAdapter;

public class CoverDelegateAdapter extends BaseDelegateAdapter {


    public CoverDelegateAdapter(Context context, SelvatraAdapter selvatraAdapter) {
        super(context, selvatraAdapter);
    }

    @Override
    public RecyclerView.ViewHolder onCreateItemViewHolder(ViewGroup viewGroup, int viewType) {
        View v;
        v = LayoutInflater.from(viewGroup.getContext()).inflate(2130903079, null);
        ViewHolder vh = new ViewHolder(v);
        return vh;
    }

    @Override
    public void createItem(final RecyclerView.ViewHolder hold, final int position) {
        final Ticket item = getAdapter().getItem(position);
        final ViewHolder holder = (ViewHolder) hold;
        CommonAdapterInflater inflater = CommonAdapterInflater.getInstance(getContext(), holder, item, position);
        // Actions and the content wrapper are enabled only while the adapter is not paging, since
        // the negated flag is passed.
        inflater.fromBar().description().message().title().story().tags().actions(!getAdapter().isPagingEnabled()).contentWrapper(!getAdapter().isPagingEnabled());

        // Cancelling the pending request keeps an image meant for a previous ticket out of this
        // recycled holder. The placeholder reset clears the old picture even when the ticket has
        // none.
        Picasso.with(getContext()).cancelRequest(holder.contentPic);
        holder.contentPic.setImageDrawable(getContext().getResources().getDrawable(2131558601));
        if (StringUtils.isNotEmpty(item.getMedia().getPictures().getOne())) {
            // Resizing to the screen width with a target height of 0 lets Picasso keep the aspect
            // ratio. The crop then keeps a full-width band from the top edge, with its height
            // taken from a dimension resource.
            Picasso
                    .with(getContext())
                    .load(item.getMedia().getPictures().getOne())
                    .resize(MidalorApplication.getInstance().getScreen_width(), 0)
                    .transform(new CropTransformation(MidalorApplication.getInstance().getScreen_width(), getContext().getResources().getDimensionPixelSize(2131230748), CropTransformation.GravityHorizontal.CENTER, CropTransformation.GravityVertical.TOP))
                    .into(holder.contentPic, new Callback() {
                        // Nothing more is needed on success because Picasso has already set the
                        // image.
                        @Override
                        public void onSuccess() {

                        }

                        @Override
                        public void onError() {
                            // Retries with the original picture, using the same width and top crop
                            // so the card keeps its shape. No callback is attached, so a second
                            // failure is not handled further.
                            Picasso
                                    .with(getContext())
                                    .load(item.getMedia().getPictures().getOriginal())
                                    .resize(MidalorApplication.getInstance().getScreen_width(), 0)
                                    .transform(new CropTransformation(MidalorApplication.getInstance().getScreen_width(), getContext().getResources().getDimensionPixelSize(2131230748), CropTransformation.GravityHorizontal.CENTER, CropTransformation.GravityVertical.TOP))
                                    .into(holder.contentPic);
                        }
                    });


        }
        // The position captured at bind time is what gets expanded when the wrapper is tapped.
        holder.content_wrapper.setOnClickListener(new View.OnClickListener() {
                                                      @Override
                                                      public void onClick(View v) {
                                                          CommonAdapter.expand(getContext(), position);
                                                      }
                                                  }
        );
        CommonAdapter.shareJsonTicket(getContext(), holder.date, item);


    }
}
