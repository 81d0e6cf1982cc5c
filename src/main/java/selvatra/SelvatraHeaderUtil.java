/*
 * Builds a header view for a SelvatraAdapter and registers it with addHeader. It inflates the
 * header layout through the adapter's context and finds the same four views that ViewHolderHeader
 * binds. The preview image is shown only for the "header-preview" type. The cover is blurred into
 * the background, and title and description are set when given. with() is a shorthand factory, so
 * a call reads SelvatraHeaderUtil.with(adapter).setHeader(...).
 */
package selvatra;

import android.app.Activity;
import android.view.View;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.makeramen.roundedimageview.RoundedImageView;
import com.squareup.picasso.Picasso;

import utils.BlurUtil;
import utils.StringUtils;

public class SelvatraHeaderUtil {

    private SelvatraAdapter mAdapter;

    public SelvatraHeaderUtil(SelvatraAdapter adapter) {
        this.mAdapter = adapter;
    }

    public static SelvatraHeaderUtil with(SelvatraAdapter adapter) {
        return new SelvatraHeaderUtil(adapter);
    }

    public void setHeader(String title, String description, String cover,
                          String preview, String type) {
        // The adapter's context must be an Activity to reach its LayoutInflater. Inflating with a
        // null root means the layout's root layout params are not applied.
        RelativeLayout header = (RelativeLayout) ((Activity) mAdapter.getContext())
                .getLayoutInflater().inflate(2130903148, null);
        ImageView headerBackground = (ImageView) header.findViewById(2131624260);
        RoundedImageView headerPreviewImage = (RoundedImageView) header.findViewById(2131624194);
        TextView headerTitle = (TextView) header.findViewById(2131624195);
        TextView headerDescritpion = (TextView) header.findViewById(2131624257);

        // Any other type, including null, hides the preview image entirely.
        if (type != null && "header-preview".equals(type)) {
            headerPreviewImage.setVisibility(View.VISIBLE);
            // emptyToNull keeps an empty preview string from reaching Picasso as an empty path; a
            // null path only shows the placeholder.
            Picasso.with(mAdapter.getContext()).load(StringUtils.emptyToNull(preview)).placeholder(2131558539)
                    .into(headerPreviewImage);
        }
        else {
            headerPreviewImage.setVisibility(View.GONE);
        }

        BlurUtil.blur(mAdapter.getContext(), cover, headerBackground);
        // A null title or description leaves whatever text the layout itself supplies.
        if (title != null) headerTitle.setText(title);
        if (description != null)
            headerDescritpion.setText(description);

        mAdapter.addHeader(header);
    }
}
