/*
 * Shows one read list: a header with its HTML description and cover image, then the list's items
 * fetched from the server, each with a favorite star the user can toggle. onCreateView builds the
 * views and restores the read list and session from saved state. onViewCreated then either
 * re-shows items already held in the items field or calls getReadLists. A fetch either fills the
 * adapter or switches to an error layout with a retry button. Star clicks in the adapter change
 * the item at once and roll the change back if the server call fails.
 */
package readlist;

import android.app.Activity;
import android.content.Context;
import android.os.Bundle;
import android.text.Html;
import android.text.Spannable;
import android.util.Log;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ArrayAdapter;
import android.widget.ImageButton;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.ListView;
import android.widget.ProgressBar;
import android.widget.TextView;
import android.widget.Toast;

import com.daimajia.androidanimations.library.Techniques;
import com.daimajia.androidanimations.library.YoYo;
import com.handmark.pulltorefresh.library.R;
import com.squareup.picasso.Picasso;

import java.util.ArrayList;
import java.util.List;

import models.explore.ReadList;
import models.explore.RealistCategories;
import models.timeline.SessionData;

import net.fredericosilva.andlog.AndLog;
import net.midalor.hubit.BigMonsterActivity;
import net.midalor.hubit.ComunicatorInterface;
import net.midalor.hubit.MainFragmentsAnimations;
import net.midalor.hubit.MidalorApplication;
import net.midalor.hubit.MidalorSettings;

import org.apache.commons.lang3.StringUtils;

import utils.Text;

import webServices.Endpoints;
import webServices.FavoriteFormulas;
import webServices.GenericGSON;

public class ReadListFragment extends MainFragmentsAnimations {

	/**
	 * Sets the read list straight on the field instead of in fragment arguments, so after
	 * recreation it comes back only through the "readlist" key written in onSaveInstanceState.
	 */
	public static ReadListFragment getInstance(RealistCategories.ReadListItem readlist)
	{
		ReadListFragment m = new ReadListFragment();
		m.mReadList = readlist;
		return m;
	};

	/**
	 * Header row placed above the items: tv_title holds the read list's description rendered from
	 * HTML, and img_cover holds its avatar.
	 */
	public View header;
	public TextView tv_title;
	public ImageView img_cover;

	/**
	 * Items from the last successful fetch, kept so onViewCreated can refill the adapter without a
	 * new request when only the view is rebuilt.
	 */
	List<ReadList.ReadListItem> items;
	ReadListAdapter adapter;
	/**
	 * Set to the hosting activity in onCreateView and later cast to Activity and
	 * ComunicatorInterface, so the host must be both.
	 */
	Context context;
	ListView listview;
	ProgressBar progressbar;
	LinearLayout errorLayout;

	@Override
	public View onCreateView(LayoutInflater inflater, ViewGroup container,
			Bundle savedInstanceState)
	{
		AndLog.hereIam();
		View v = getActivity().getLayoutInflater().inflate(R.layout.fragment_readlists, container, false);

		listview = (ListView)v.findViewById(R.id.listview);
		progressbar = (ProgressBar)v.findViewById(R.id.progressBar1);
		errorLayout = (LinearLayout)v.findViewById(R.id.error_layout);

		header = inflater.inflate(R.layout.readlist_suggested_follows_header, null);
		tv_title = (TextView)header.findViewById(android.support.design.R.id.title);
		img_cover = (ImageView) header.findViewById(R.id.img_cover);

		context = getActivity();

		// Any exception while restoring state or filling the header is caught and dropped, so the
		// list is still set up even if the header stays empty.
		try
		{

			// On recreation the saved read list and session are put back before the header reads
			// mReadList, because a new instance does not have the field set by getInstance.
			if(savedInstanceState != null)
			{
				mReadList = (RealistCategories.ReadListItem) savedInstanceState.getSerializable("readlist");
				MidalorApplication.getInstance().setSession((SessionData)savedInstanceState.getSerializable("user_data"));
			}

			tv_title.setText(Html.fromHtml(mReadList.getDescription()));
			if(StringUtils.isNotEmpty(mReadList.getAvatar()))
				Picasso.with(context).load(mReadList.getAvatar()).resize(800,800).centerInside().into(img_cover);

		}catch (Exception e)
		{

		}

		// The header is added before setAdapter, which older Android versions require. It counts
		// as a list row, so ListView positions are one higher than adapter positions.
		listview.addHeaderView(header, null, true);
		// Resource 0 is passed because getView inflates its own row layout and never uses the
		// ArrayAdapter default.
		adapter = new ReadListAdapter(context, 0);
		listview.setAdapter(adapter);
		adapter.clear();
		adapter.notifyDataSetChanged();

		return v;
	}

	RealistCategories.ReadListItem mReadList;

	/**
	 * Re-shows cached items: appends them to the adapter and hides the spinner and error view.
	 * When isHubit is false, the read list type equals "static" and there is at least one row, it
	 * also adds the suggestion footer. Called from onViewCreated only when items already exist.
	 */
	public void inflateItems() {
		adapter.addAll(items);
		adapter.notifyDataSetChanged();
		progressbar.setVisibility(View.GONE);
		errorLayout.setVisibility(View.GONE);
		listview.setVisibility(View.VISIBLE);

		if(!MidalorSettings.isHubit(context)) {
			if (adapter.getCount() !=0 && mReadList.getType().equals("static")) {
				View v = ((Activity) context).getLayoutInflater().inflate(R.layout.readlist_suggestion_item_footer, null);
				listview.addFooterView(v);
			}
		}
	}

	@Override
	public void onSaveInstanceState(Bundle outState) {
		super.onSaveInstanceState(outState);

		// Both the read list and the application session are saved so onCreateView can restore
		// them when the fragment is recreated.
		outState.putSerializable("readlist", mReadList);
		outState.putSerializable("user_data", MidalorApplication.getInstance().getSession());
	}

	public void onViewCreated(View view, Bundle savedInstanceState) {
		super.onViewCreated(view, savedInstanceState);

		// items is non-null only after a successful fetch, so a rebuilt view reuses it and a first
		// showing starts the request.
		if (items != null){
			inflateItems();
		} else {
			getReadLists();
		}

		((ComunicatorInterface)context).setTopbarContext(mReadList.getCategory(), mReadList.getIconM());
		((ComunicatorInterface)context).hideTagIcon();
		((ComunicatorInterface)context).setContentType(BigMonsterActivity.TabType.READLIST);
	}

	/**
	 * Requests Endpoints.FORMULAS_CATEGORIES + "/" + the read list id and parses the reply as
	 * ReadList. If mReadList is null, nothing is sent and the views stay as they are.
	 */
	public void getReadLists()
	{
		if(mReadList != null){
			GenericGSON.getObject(Endpoints.FORMULAS_CATEGORIES + "/" + mReadList.getId(), ReadList.class, new GenericGSON.GsonResponseInterface() {
				@Override
					public void onSuccess(Object object)
				{
					// Clearing first keeps a retry from appending to rows of an earlier result.
					adapter.clear();
					Log.d("READLIST", "aa: " + (object != null ? ((ReadList) object).getResponse() : null));
					// A null body or null response list is handled like a network error:
					// onFailure(null) shows the retry view and return skips the success changes
					// below.
					if (object != null && ((ReadList) object).getResponse() != null)
					{
						// items gets its own list so inflateItems can refill the adapter later
						// from it.
						items = new ArrayList<>();
						items.addAll(((ReadList) object).getResponse());
						adapter.addAll(((ReadList) object).getResponse());
					}else{
						onFailure(null);
						return;
					}

					progressbar.setVisibility(View.GONE);
					errorLayout.setVisibility(View.GONE);
					listview.setVisibility(View.VISIBLE);

					// Same footer rule as inflateItems; getType() is compared with equals, so it
					// must not be null here.
					if(!MidalorSettings.isHubit(context) && adapter.getCount() !=0 && mReadList.getType().equals("static")) {
						View v = ((Activity) context).getLayoutInflater().inflate(R.layout.readlist_suggestion_item_footer, null);
						listview.addFooterView(v);
					}
				}

				@Override
				public void onFailure(String error)
				{
					// Shows the error layout in place of both list and spinner. It then sets the
					// retry listener, which replaces any earlier one, so repeated failures do not
					// stack handlers.
					errorLayout.setVisibility(View.VISIBLE);
					progressbar.setVisibility(View.GONE);
					listview.setVisibility(View.GONE);

					ImageButton retry = (ImageButton)errorLayout.findViewById(R.id.error_retry);

					retry.setOnClickListener(new View.OnClickListener() {
						@Override
						public void onClick(View v) {
							// Retry shows the spinner again and reruns the whole request with the
							// same callbacks.
							progressbar.setVisibility(View.VISIBLE);
							errorLayout.setVisibility(View.GONE);
							getReadLists();
						}
					});
				}
			});
		}
	}

	/**
	 * Holds a row's child views in the row's tag so a recycled row skips findViewById.
	 */
	public static class ViewHolder {
		TextView name, description;
		ImageView avatar;
		ImageView favorite;
	}

	/**
	 * Rows for read list items, each showing name, description, avatar and favorite star. Tapping
	 * a row opens that item's feed through the host activity.
	 */
	public class ReadListAdapter extends ArrayAdapter<ReadList.ReadListItem>
	{
		public ReadListAdapter(Context context, int resource)
		{
			super(context, resource);
		}

		@Override
		public View getView(final int position, View convertView, ViewGroup parent)
		{
			View view = convertView;
			final ViewHolder viewHolder;

			// A row is inflated only when the ListView has none to recycle; otherwise its stored
			// ViewHolder is reused.
			if (view == null)
			{
				view = LayoutInflater.from(context).inflate(R.layout.readlist_suggestion_item, parent, false);
				viewHolder = new ViewHolder();
				viewHolder.avatar = (ImageView) view.findViewById(R.id.avatar);
				viewHolder.name = (TextView) view.findViewById(R.id.name);
				viewHolder.description = (TextView) view.findViewById(R.id.description);
				viewHolder.favorite = (ImageView) view.findViewById(R.id.favorite);
				view.setTag(viewHolder);
			} else
			{
				viewHolder = (ViewHolder) view.getTag();
			}

			final ReadList.ReadListItem item = getItem(position);

			// Both branches set the star's visibility on every call, because a recycled row may
			// still carry the other state.
			if(MidalorSettings.isHubit(context))
			{
				utils.ViewUtils.hide(viewHolder.favorite);
			}else{
				utils.ViewUtils.show(viewHolder.favorite);
			}

			viewHolder.name.setText(item.getName());
			// The HTML description is rendered, wrapped in a Spannable and passed through
			// Text.removeUnderlines; this step is skipped when the description is null.
			if(item.getDescription() != null)
				viewHolder.description.setText(Text.removeUnderlines(Spannable.Factory.getInstance().newSpannable(Html.fromHtml(item.getDescription()))));
			// The placeholder is set first so a recycled row shows it instead of the old image. It
			// stays in place when the avatar is null or empty.
			viewHolder.avatar.setImageResource(R.drawable.reader_placeholder);
			if (item.getAvatar() != null && !item.getAvatar().equals(""))
				Picasso.with(context).load(item.getAvatar()).fit().centerInside().into(viewHolder.avatar);

			// Row click hands the bound item to the host's loadReadListFeed.
			view.setOnClickListener(new View.OnClickListener() {
				@Override
				public void onClick(View v) {
					((ComunicatorInterface) context).loadReadListFeed(item);
			}
		});

			// handle the favorite's style
			if (item.isFavorite())
			{
				viewHolder.favorite.setImageResource(R.drawable.ic_star_rate_white_36dp);
			} else
			{
				viewHolder.favorite.setImageResource(R.drawable.ic_star_border_white_36dp);
			}

			viewHolder.favorite.setOnClickListener(new View.OnClickListener()
			{
				@Override
				public void onClick(View v)
				{
					// The toggle is optimistic: star and flag change at once, then the server is
					// called with getIdReadList(). On failure the error code is ignored, the star
					// and flag are put back and a toast is shown. onSuccess does nothing, since
					// the view already matches.
					if (!item.isFavorite())
					{
						viewHolder.favorite.setImageResource(R.drawable.ic_star_rate_white_36dp);
						// The Tada animation runs for 600 ms, only when marking, not when
						// unmarking.
						YoYo.with(Techniques.Tada).duration(600).playOn(viewHolder.favorite);
						item.setFavorite(true);

				FavoriteFormulas.markAsFavorite(item.getIdReadList(), new FavoriteFormulas.FavoriteInterface()
						{
					@Override
					public void onSuccess()
					{
					}

						@Override
						public void onFailute(int code) {
							viewHolder.favorite.setImageResource(R.drawable.ic_star_border_white_36dp);
							item.setFavorite(false);
							Toast.makeText(context, "Ocorreu um problema ao marcar favorito, por favor tente mais tarde", Toast.LENGTH_SHORT).show();
						}
					});
				} else
				{
					viewHolder.favorite.setImageResource(R.drawable.ic_star_border_white_36dp);
					item.setFavorite(false);

				FavoriteFormulas.markAsUnFavorite(item.getIdReadList(), new FavoriteFormulas.FavoriteInterface()
						{
					@Override
					public void onSuccess()
					{
					}

						@Override
						public void onFailute(int code) {

							viewHolder.favorite.setImageResource(R.drawable.ic_star_rate_white_36dp);
							item.setFavorite(true);
							Toast.makeText(context, "Ocorreu um problema ao desmarcar favorito, por favor tente mais tarde", Toast.LENGTH_SHORT).show();
						}
					});
				}


			}});

			return view;
		}
	}
}
