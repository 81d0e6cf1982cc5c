/*
 * A FrameLayout that inflates its own layout into itself and binds the avatar and overlay images.
 * It loads the avatar through Picasso, cropped to a circle, and shows the overlay only while
 * selected. Each constructor runs init, so both images are bound before setAvatar or setSelected
 * can use them.
 */
package evvavik.views;

import android.annotation.TargetApi;
import android.content.Context;
import android.os.Build;
import android.text.TextUtils;
import android.util.AttributeSet;
import android.view.View;
import android.widget.FrameLayout;
import android.widget.ImageView;

import butterknife.Bind;
import butterknife.ButterKnife;

import com.squareup.picasso.Picasso;

import images.CircleTransform;

import net.midalor.hubit.R;

import utils.StringUtils;

public class EvvaVikAvatarView extends FrameLayout {
    @Bind(R.id.avatar)
    ImageView avatar;
    @Bind(R.id.avatar_filter)
    ImageView avatar_filter;

    /**
     * Kept apart from the framework's state: setSelected below does not call super, so isSelected
     * reports this flag instead.
     */
    private boolean isSelected;

    public EvvaVikAvatarView(Context context) {
        super(context);
        init();
    }

    public EvvaVikAvatarView(Context context, AttributeSet attrs) {
        super(context, attrs);
        init();
    }

    public EvvaVikAvatarView(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        init();
    }

    @TargetApi(Build.VERSION_CODES.LOLLIPOP)
    public EvvaVikAvatarView(Context context, AttributeSet attrs, int defStyleAttr, int defStyleRes) {
        super(context, attrs, defStyleAttr, defStyleRes);
        init();
    }

    private void init() {
        inflate(getContext(), R.layout.evvavik_avatar_view, this);
        ButterKnife.bind(this);
    }

    public void setAvatar(String avatar_url) {
        // A null or empty URL falls back to the bundled logo drawable, still cropped to a circle
        // with the same placeholder.
        if (TextUtils.isEmpty(avatar_url)) {
            Picasso.with(getContext()).load(R.drawable.logo_splash).transform(new CircleTransform()).placeholder(R.drawable.profile_circular_background).into(avatar);
        } else {
            Picasso.with(getContext()).load(StringUtils.emptyToNull(avatar_url)).transform(new CircleTransform()).placeholder(R.drawable.profile_circular_background).into(avatar);
        }
    }

    @Override
    public void setSelected(boolean selected) {
        isSelected = selected;

        // GONE rather than INVISIBLE, so the unselected overlay takes no layout space.
        avatar_filter.setVisibility(selected ? View.VISIBLE : View.GONE);
    }

    @Override
    public boolean isSelected() {
        return isSelected;
    }
}
