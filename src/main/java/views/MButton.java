/*
 * Tab-style button that inflates view_bottom_tab and exposes its image and a selection indicator.
 * The XML constructors read the MButton styleable and pass its image resource and active flag to
 * set, which shows the view, swaps the image only for a non-zero id and shows or hides the
 * indicator. setImageWithBackground can only show the indicator, never hide it.
 */
package views;

import android.content.Context;
import android.content.res.TypedArray;
import android.util.AttributeSet;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.ImageView;
import android.widget.RelativeLayout;

import net.midalor.hubit.R;

public class MButton extends RelativeLayout {
    private View tabSelected;
    private ImageView tabImage;
    private Context context;

    public MButton(Context context, AttributeSet attrs, int defStyle) {
        super(context, attrs, defStyle);
        this.context = context;
        createLayout();
        // Index 1 is read as the image resource, where 0 keeps the layout's image, and index 0 as
        // the active flag, which defaults to false so the indicator starts hidden.
        TypedArray typedArray = context.getTheme().obtainStyledAttributes(attrs, R.styleable.MButton, 0, 0);
        try {
            set(typedArray.getResourceId(1, 0), typedArray.getBoolean(0, false));
        } finally {
            typedArray.recycle();
        }
    }

    public MButton(Context context) {
        // Reads no attributes, so the image and indicator keep whatever the inflated layout
        // defines until set is called.
        super(context);
        this.context = context;
        createLayout();
    }

    public MButton(Context context, AttributeSet attrs) {
        super(context, attrs);
        this.context = context;
        createLayout();
        TypedArray typedArray = context.getTheme().obtainStyledAttributes(attrs, R.styleable.MButton, 0, 0);
        try {
            set(typedArray.getResourceId(1, 0) , typedArray.getBoolean(0, false));
        } finally {
            typedArray.recycle();
        }
    }

    private void createLayout() {
        View layout = LayoutInflater.from(context).inflate(R.layout.view_bottom_tab, null);
        tabImage = (ImageView) layout.findViewById(R.id.tab_image);
        tabSelected = layout.findViewById(R.id.tab_selected);
        addView(layout);
    }

    public void setImage(int resourceId) {
        tabImage.setImageResource(resourceId);
    }

    public ImageView getTabImage () {
        return tabImage;
    }

    public void set(int resourceId, boolean isActive) {
        setVisibility(View.VISIBLE);
        if (resourceId != 0) {
            tabImage.setImageResource(resourceId);
        }
        if (isActive) {
            tabSelected.setVisibility(View.VISIBLE);
        } else {
            tabSelected.setVisibility(View.GONE);
        }
    }

    public void setImageWithBackground(int resourceId) {
        setVisibility(View.VISIBLE);
        if(resourceId != 0){
            tabImage.setImageResource(resourceId);
            tabSelected.setVisibility(View.VISIBLE);
        }
    }
}
