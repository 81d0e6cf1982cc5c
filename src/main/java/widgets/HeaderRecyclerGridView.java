package widgets;

import android.content.Context;
import android.support.v7.widget.RecyclerView;
import android.support.v7.widget.StaggeredGridLayoutManager;
import android.util.AttributeSet;

/** Custom RecyclerView laid out as a staggered grid, reporting its accumulated vertical scroll
 *
 */
public class HeaderRecyclerGridView extends RecyclerView
{
	/**
	 * Is this grid has an header
	 */
	private boolean mHasHeader;

	/**
	 * Accumulated vertical scroll offset
	 */
	private int scrolledY;

// Methods -----------------------------------------------------------------------------------------------


	/**
	 * Create and init the grid
	 *
	 * @param context
	 */
	public HeaderRecyclerGridView(Context context) {
		super(context);

		init();
	}

	public HeaderRecyclerGridView(Context context, AttributeSet attrs) {
		super(context, attrs);

		init();
	}

	public HeaderRecyclerGridView(Context context, AttributeSet attrs, int defStyle) {
		super(context, attrs, defStyle);

		init();
	}

	public void setHeader(boolean mHasHeader) {
		this.mHasHeader = mHasHeader;
	}

	/**
	 * Each call builds a new manager and replaces the current one. No manager is set at
	 * construction, so call this before items are laid out.
	 */
	public void setColumnNumber(int columnNumber) {

		//Init grid manager
		StaggeredGridLayoutManager mLayoutManager = new StaggeredGridLayoutManager(columnNumber, StaggeredGridLayoutManager.VERTICAL);

		setLayoutManager(mLayoutManager);
	}

	/**
	 * Init the header recycle gridview
	 */
	private void init()
	{
		// This sets a single listener slot. A later setOnScrollListener call elsewhere would stop
		// the offset tracking.
		setOnScrollListener(new OnScrollListener()
		{
			@Override
			public void onScrolled(RecyclerView recyclerView, int dx, int dy)
			{
				super.onScrolled(recyclerView, dx, dy);

				// A running sum of deltas: +40 then -15 gives 25. It is never reset here.
				scrolledY+=dy;

				if (mCallback != null)
					mCallback.onScrolled(scrolledY);
			}
		});
	}

	private HeaderRecyclerGridViewCallback mCallback;

	public interface HeaderRecyclerGridViewCallback
	{
		void onScrolled(int scrolledY);
	}

	public void setCallback(HeaderRecyclerGridViewCallback mCallback) {
		this.mCallback = mCallback;
	}
}
