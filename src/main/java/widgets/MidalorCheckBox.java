/*
 * Acts as a checkbox by swapping one inflated image between checked and unchecked drawables inside
 * this relative layout. The checked flag is the only state: toggle and setChecked update it and
 * the image, then notify any listener, while setDefault does the same without notifying. init runs
 * in every constructor, so the image exists before any setter uses it.
 */
package widgets;

import android.annotation.TargetApi;
import android.content.Context;
import android.os.Build;
import android.util.AttributeSet;
import android.widget.ImageView;
import android.widget.RelativeLayout;

import net.midalor.hubit.R;

/**
 * A fake checkbox with to give it a new look
 */
public class MidalorCheckBox extends RelativeLayout
{
	private ImageView buttonImage;

	private OnMidalorCheckBoxChangeListener mListener;

	private boolean isChecked;

	public interface OnMidalorCheckBoxChangeListener
	{
		void onCheckedChanged(boolean isChecked);
	}

	public MidalorCheckBox(Context context)
	{
		super(context);
		init();
	}

	public MidalorCheckBox(Context context, AttributeSet attrs)
	{
		super(context, attrs);
		init();
	}

	public MidalorCheckBox(Context context, AttributeSet attrs, int defStyleAttr)
	{
		super(context, attrs, defStyleAttr);
		init();
	}

	@TargetApi(Build.VERSION_CODES.LOLLIPOP)
	public MidalorCheckBox(Context context, AttributeSet attrs, int defStyleAttr, int defStyleRes)
	{
		super(context, attrs, defStyleAttr, defStyleRes);
		init();
	}

	private void init()
	{
		// The layout must hold an ImageView with id midalor_checkbox; otherwise buttonImage is
		// null and the setters throw.
		inflate(getContext(), R.layout.midalor_checkbox, this);

		buttonImage = (ImageView)findViewById(R.id.midalor_checkbox);
	}

	public void toggle()
	{
		setChecked(!isChecked);
	}

	/**
	 * Meant for setting an initial value, since no listener is called here.
	 */
	public void setDefault(boolean isChecked)
	{
		this.isChecked = isChecked;

		if (isChecked)
			buttonImage.setImageResource(R.drawable.button_checked);
		else
			buttonImage.setImageResource(R.drawable.button_unchecked);
	}

	public void setChecked(boolean isChecked)
	{
		this.isChecked = isChecked;

		if (isChecked)
			buttonImage.setImageResource(R.drawable.button_checked);
		else
			buttonImage.setImageResource(R.drawable.button_unchecked);

		// Fires on every call, even when the value did not change.
		if (mListener != null)
			mListener.onCheckedChanged(isChecked);
	}

	public boolean isChecked()
	{
		return isChecked;
	}

	public void setOnChangeListener(OnMidalorCheckBoxChangeListener listener)
	{
		mListener = listener;
	}
}
