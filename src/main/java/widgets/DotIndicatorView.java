package widgets;

import android.annotation.TargetApi;
import android.content.Context;
import android.content.res.TypedArray;
import android.graphics.PorterDuff;
import android.graphics.drawable.Drawable;
import android.os.Build;
import android.support.v4.view.ViewPager;
import android.util.AttributeSet;
import android.view.View;
import android.widget.LinearLayout;

import net.midalor.hubit.R;

/** Custom view used to show a dot indicator for pager
 *
 */
public class DotIndicatorView extends LinearLayout
{
	/**
	 * Dot indicator size
	 */
	private int mDotSize;

	/**
	 * Color to apply on selected dot
	 */
	private int mColorSelected;

	/**
	 * Color to apply on unselected dots
	 */
	private int mColorUnselected;

	/**
	 * Minimum number of element to show indicators. Default values is 2.
	 */
	private int mMinimumItems;

	/**
	 * Padding between two dots
	 */
	private int mDotPadding;


	/** Simple constructor to use when creating a view from code.
	 *
	 * @param context The Context the view is running in, through which it can
	 * access the current theme, resources, etc.
	 */
	public DotIndicatorView(Context context)
	{
		super(context);
		init(null);
	}

	/** Constructor that is called when inflating a view from XML. This is called
	 * when a view is being constructed from an XML file, supplying attributes
	 * that were specified in the XML file. This version uses a default style of
	 * 0, so the only attribute values applied are those in the Context's Theme
	 * and the given AttributeSet.
	 *
	 * The method onFinishInflate() will be called after all children have been
	 * added.
	 *
	 * @param context The Context the view is running in, through which it can
	 * access the current theme, resources, etc.
	 * @param attrs The attributes of the XML tag that is inflating the view.
	 */
	public DotIndicatorView(Context context, AttributeSet attrs)
	{
		super(context, attrs);
		init(attrs);
	}

	/** Perform inflation from XML and apply a class-specific base style. This
	 * constructor allows subclasses to use their own base style when they are
	 * inflating. For example, a Button class's constructor would call this
	 * version of the super class constructor and supply
	 * R.attr.buttonStyle for defStyle; this allows
	 * the theme's button style to modify all of the base view attributes (in
	 * particular its background) as well as the Button class's attributes.
	 *
	 * @param context The Context the view is running in, through which it can
	 * access the current theme, resources, etc.
	 * @param attrs The attributes of the XML tag that is inflating the view.
	 * @param defStyle The default style to apply to this view. If 0, no style
	 * will be applied (beyond what is included in the theme). This may either
	 * be an attribute resource, whose value will be retrieved from the current
	 * theme, or an explicit style resource.
	 */
	public DotIndicatorView(Context context, AttributeSet attrs, int defStyle)
	{
		super(context, attrs, defStyle);
		init(attrs);
	}

	@TargetApi(Build.VERSION_CODES.LOLLIPOP)
	public DotIndicatorView(Context context, AttributeSet attrs, int defStyleAttr, int defStyleRes)
	{
		super(context, attrs, defStyleAttr, defStyleRes);
		init(attrs);
	}

	/**
	 * Called by every constructor. The code-only constructor passes null attrs, so every value
	 * falls back to the defaults below.
	 */
	private void init(AttributeSet attrs)
	{
		setOrientation(LinearLayout.HORIZONTAL);

		final TypedArray a = getContext().getTheme().obtainStyledAttributes(
				attrs,
				R.styleable.DotIndicatorView,
				0, 0);

		try {
			// These defaults are raw pixels, not dp: 10 px dots and 3 px padding at any screen
			// density.
			mDotSize = a.getDimensionPixelSize(R.styleable.DotIndicatorView_dotSize, 10);
			mColorSelected = a.getColor(R.styleable.DotIndicatorView_colorSelected, getResources().getColor(R.color.colorAccent));
			mColorUnselected = a.getColor(R.styleable.DotIndicatorView_colorUnselected, getResources().getColor(R.color.colorDarkMediumGrey));
			mMinimumItems = a.getInteger(R.styleable.DotIndicatorView_minimumItems, 2);
			mDotPadding = a.getDimensionPixelSize(R.styleable.DotIndicatorView_dotPadding, 3);
		} finally {
			// Recycled in finally so the array is returned even if a read throws.
			a.recycle();
		}
	}

	/**
	 * The setters only store values. Dots already shown change only on the next setDots call.
	 */
	public final void setDotSize(int dotSize)
	{
		mDotSize = dotSize;
	}

	public final void setDotSelectedColor(int color)
	{
		mColorSelected = color;
	}

	public final void setDotUnSelectedColor(int color)
	{
		mColorUnselected = color;
	}

	public final void setMinimumItems(int minimumItems)
	{
		mMinimumItems = minimumItems;
	}

	public final void setDotPadding(int padding)
	{
		mDotPadding = padding;
	}

	public final void setDots(int nDots, int selectedDot)
	{
		// This check runs before removeAllViews, so an invalid call leaves the current dots in
		// place. With nDots 0, any selectedDot is accepted and the view is emptied.
		if (nDots > 0 && (selectedDot < 0 || selectedDot > nDots - 1))
			throw new IllegalArgumentException("Invalid selected dot");

		removeAllViews();
		// Below the minimum the view stays empty. With the default of 2, a single page shows no
		// dot.
		if (nDots >= mMinimumItems) {
			for (int i = 0; i < nDots; i++) {
				Drawable circle =getContext().getResources().getDrawable(R.drawable.circle);
				// SRC_ATOP paints the colour only where the circle is opaque, so the dot keeps its
				// shape.
				circle.setColorFilter(i == selectedDot ? mColorSelected : mColorUnselected, PorterDuff.Mode.SRC_ATOP);

				View dot = new View(getContext());
				dot.setBackgroundDrawable(circle);

				LayoutParams lp = new LayoutParams(mDotSize, mDotSize);
				// Padding goes on both sides, so neighbours sit 2 × padding apart: 6 px with the
				// default 3.
				lp.setMargins(mDotPadding, 0, mDotPadding, 0);
				dot.setLayoutParams(lp);

				addView(dot);
			}
		}
	}

	/**
	 * Helper method to bind indicator to a pager. Update the indicator when page changes
	 *
	 * @param pager
	 */
	public final void setPager(final ViewPager pager)
	{
		// The pager must have an adapter before this call. Each call adds another listener, and
		// none is ever removed.
		setDots(pager.getAdapter().getCount(), pager.getCurrentItem());

		pager.addOnPageChangeListener(new ViewPager.OnPageChangeListener() {
			@Override
			public void onPageScrolled(int position, float positionOffset, int positionOffsetPixels) {}

			@Override
			public void onPageSelected(int position)
			{
				// The count is read again on each page change, so a changed adapter size shows up
				// at the next selection.
				setDots(pager.getAdapter().getCount(), position);
			}

			@Override
			public void onPageScrollStateChanged(int state) {}
		});
	}
}
