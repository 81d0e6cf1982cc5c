/*
 * Shows a pull-to-refresh list of tips parsed from a JSON asset bundled with the app. onCreate
 * first fills the adapter from a cached copy (loadLast), then parses the asset (getTutorials),
 * refills the adapter, rewrites the cache and registers the same tips in FeedManager as feed
 * "tips". Tapping a row opens PagerActivity at that row's index. When the pager returns with
 * result code 10, the list scrolls to the position it reports. The static tutorials_timeline holds
 * the last parsed Body and is shared by loadLast, getTutorials and save.
 */
package tutorial;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.graphics.Color;
import android.graphics.drawable.ColorDrawable;
import android.os.Bundle;
import android.os.Handler;
import android.util.Log;
import android.view.LayoutInflater;
import android.view.MenuItem;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ArrayAdapter;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.google.gson.Gson;
import com.squareup.picasso.Picasso;

import expand.PagerActivity;

import feed.FeedManager;

import images.ResizeTransformation;

import java.io.IOException;
import java.io.InputStream;

import models.timelinenew.Body;
import models.timelinenew.Ticket;

import net.midalor.hubit.MidalorApplication;
import net.midalor.hubit.R;

import rest.responses.MidalorFeedResponse;

import uk.co.chrisjenx.calligraphy.CalligraphyContextWrapper;

import utils.Parser;
import utils.Storage;
import utils.Time;

import views.MListView;

import webServices.Notify;

public class AdvancedTutorialActivity extends Activity {
	protected MListView list;
	 /**
	  * Caches a row's child views, so findViewById runs only when a row is first inflated; the
	  * holder is stored as the row's tag and read back when the row is recycled.
	  */
	 public class ViewHolder {
	        ImageView img_content,avatar;
	        TextView title;
	        TextView description;
	        TextView userName;
	        TextView userDescription;
	        TextView userDate;       
	        LinearLayout clicable_content;
	 }
	 /**
	  * Binds each Ticket to a tip row and wires the row's clickable area to open the pager at that
	  * item.
	  */
	 public class AdvancedTutorialAdapter extends ArrayAdapter<Ticket>{

		private Context context;

		/**
		 * The resource id goes to ArrayAdapter, but getView below inflates its own layout, so the
		 * caller passes 0.
		 */
		public AdvancedTutorialAdapter(Context context, int result)
		{
			    super(context,result);
			    this.context=context;  

		}
		@Override
		public View getView(final int position, View convertView, ViewGroup parent) {
			final ViewHolder holder;
			
			View row = convertView;
			// A null convertView means a fresh row; otherwise the recycled row already carries a
			// filled ViewHolder in its tag.
			if (row == null) {
		        LayoutInflater inflater = LayoutInflater.from(context);
		        row = inflater.inflate(R.layout.view_tutorial_holder,parent, false);   
		        holder = new ViewHolder();
		        holder.title = (TextView)row.findViewById(R.id.txt_title);
		        holder.description = (TextView)row.findViewById(R.id.txt_description);
		        holder.img_content = (ImageView)row.findViewById(R.id.image_media);
		        holder.clicable_content = (LinearLayout) row.findViewById(R.id.clicable_content);
		        holder.userName=(TextView)row.findViewById(R.id.txt_user_name);
		        holder.userDescription=(TextView)row.findViewById(R.id.txt_user_description);
		        
		        holder.userDate=(TextView)row.findViewById(R.id.txt_time_date);
		        
		        holder.avatar=(ImageView)row.findViewById(R.id.user_image);

		        
		        row.setTag(holder); 
		        
		    } else{		
		        holder = (ViewHolder)row.getTag();      	
		    }
			// Each getter chain below dereferences its results directly, so every ticket needs
			// entities, a sender with name, description and avatars, a created time and media.
			final Ticket temp = getItem(position);
			holder.title.setText(temp.getTitle());
			holder.description.setText(getItem(position).getMessage());
			holder.userName.setText(temp.getEntities().getFromUnique().getName().getFull());
			holder.userDescription.setText(temp.getEntities().getFromUnique().getDescription().getText());
			holder.userDate.setText(Time.getTimeString(temp.getCreated().getUnix(), true, true));
			
			// Only a non-null, non-empty avatar URL is loaded. Otherwise any pending load on this
			// recycled ImageView is cancelled first, so an earlier row's avatar cannot arrive
			// later and overwrite the cleared image.
			if(temp.getEntities().getFromUnique().getAvatars().getLarge() != null && !temp.getEntities().getFromUnique().getAvatars().getLarge().equals(""))
				Picasso.with(context).load(temp.getEntities().getFromUnique().getAvatars().getLarge()).into(holder.avatar);
			else {
				Picasso.with(context).cancelRequest(holder.avatar);
				holder.avatar.setImageDrawable(null);
			}

			// Picture URLs on the listed host get an extra query parameter appended, and each
			// image is resized to the screen width before display. Without a picture, pending
			// loads are cancelled and a grey placeholder is shown.
			String img=temp.getMedia().getPictures().getOriginal();
            if (img!=null){
                if (img.startsWith("https://img.cdnhost.example")){
                    img += "&mobile=bananas";
                }
            int w = MidalorApplication.getInstance().getScreen_width();
            Picasso.with(context).load(img).transform(new ResizeTransformation(w)).into(holder.img_content);
            }
            else {
                Picasso.with(context).cancelRequest(holder.img_content);
                holder.img_content.setImageDrawable(new ColorDrawable(Color.GRAY));
            }
                // The listener is set on every bind, so it always captures the row's current
                // position. It sends that position as "item" with feed id "tips", using request
                // code 1.
                holder.clicable_content.setOnClickListener(new View.OnClickListener(){
                    @Override
                    public void onClick(View v) {
                        Intent intent = new Intent(context, PagerActivity.class);
                        intent.putExtra("item", position);
                        intent.putExtra("feedId", "tips");
                        startActivityForResult(intent, 1);
                    }
                    });
    
			return row;
		}
		
	}
	
	private AdvancedTutorialAdapter mAdapter;
    private Context context;	 
    /**
     * Static, so it outlives this activity instance; loadLast, getTutorials and save all read or
     * replace it.
     */
    public static Body tutorials_timeline;
    
	/**
	 * Wraps the base context with Calligraphy so its font attributes apply to this activity's
	 * views.
	 */
	@Override
	protected void attachBaseContext(Context newBase) {
		super.attachBaseContext(CalligraphyContextWrapper.wrap(newBase));
	}
	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.tutorial_layout);
		context = this;
		getActionBar().setDisplayHomeAsUpEnabled(true);
		getActionBar().setIcon(getResources().getDrawable(R.drawable.hubit_icon_action));
		getActionBar().setTitle("MidaLor Tips");
		mAdapter=new AdvancedTutorialAdapter(context,0);
		 list=(MListView)findViewById(R.id.tutorial_list);
		 list.setAdapter(mAdapter);
		 // The cached list shows first; getTutorials then clears and refills the adapter. The
		 // refreshing indicator is turned off only when parsing yields a response.
		 loadLast();
		 list.removeAutoLoad();
		 list.setRefreshing(true);
		 //Get advanced tutorial list
		 getTutorials();
		 
		 //clean session notifications
		 if(MidalorApplication.getInstance().getSession().getResponse().getSync().size() != 0) {
			 Notify.setNotifyAsRead(context, MidalorApplication.getInstance().getSession().getResponse().getSync().get(0).getId());
			 MidalorApplication.getInstance().getSession().getResponse().getSync().clear();

		 }
		 list.setOnMListViewListener(new MListView.OnMListViewListener() {
		 	@Override
		 	public void onRefresh() {
				 Handler handler = new Handler();
				 final Runnable r = new Runnable() {
					 public void run() {
						 list.setRefreshing(false);
					 }
				 };

				 handler.postDelayed(r, 1000);
				 Log.d("DEV", "ASDOPSIFUIHDISFIJO PUMBILINOS");
		 	}

			 @Override
			 public void onLoadMore() {

			 }

			 @Override
			 public void onScrollFromTop(int topOffset) {

			 }
		 });
	}
	/**
	 * If Gson throws, the exception is logged and tutorials_timeline keeps its earlier value (for
	 * example the one set by loadLast). The adapter is then rebuilt from that value.
	 */
	private void getTutorials()
	  {
		  String tipsJson = LoadData("faketips.json");
		  String TAG="DEV";
		  Log.d(TAG, tipsJson);
		  Gson gson = new Gson();
		  try{
		  tutorials_timeline=gson.fromJson(tipsJson, Body.class);
		  }
		  catch (Exception e){
		  Log.e(TAG, "PROBLEMS: "+e.toString());
		  }
		
		  mAdapter.clear();
		  if (tutorials_timeline != null && tutorials_timeline.getResponse() !=null) {
				
				mAdapter.addAll(tutorials_timeline.getResponse());
				mAdapter.notifyDataSetChanged();
				save();
				// the pager reads the tips from the FeedManager, as feed "tips"
				FeedManager.getInstance().initFeed("tips", "", "");
				// The asset is parsed a second time, as MidalorFeedResponse. initFeed runs first
				// so that getFeed("tips") returns a feed to fill.
				FeedManager.getInstance().getFeed("tips").response = gson.fromJson(tipsJson, MidalorFeedResponse.class).getResponse();
				list.setRefreshing(false);
			}
	  };
	  /**
	   * Reads the whole asset into one buffer sized by available() and decodes it with the
	   * platform default charset. On IOException it returns "".
	   */
	  public String LoadData(String inFile) {
		  String tContents = "";
		   
		    try {
		      InputStream stream = getAssets().open(inFile);
		       
		      int size = stream.available();
		      byte[] buffer = new byte[size];
		      stream.read(buffer);
		      stream.close();
		      tContents = new String(buffer);
		    } catch (IOException e) {
		    }
		     
		    return tContents;
		       
		  }
	@Override
	public boolean onOptionsItemSelected(MenuItem item) {
	    switch (item.getItemId()) {
	        case android.R.id.home:
	            this.finish();
	            return true;
	       
	        default:
	            return super.onOptionsItemSelected(item);
	    }
	}
	@Override
	protected void onActivityResult(int requestCode, int resultCode, Intent data) {
		super.onActivityResult(requestCode, resultCode, data);
		// Result code 10 carries a "position" extra; if it is absent, the list scrolls to row 0.
		if (resultCode == 10) {
			list.getListView().setSelection(data.getIntExtra("position",0));

		}
	}
    /**
     * Wraps the response list as {"response": [...]} so loadLast can parse it back as a timeline.
     * Callers must ensure tutorials_timeline and its response are non-null, as getTutorials does.
     */
    private void save(){
		Gson gson = new Gson();
		String json = gson.toJson(tutorials_timeline.getResponse());
		try{
			String timeline_cache="{\"response\":"+json+"}";
			Storage.store(context, "advanced_tutorials_cache", timeline_cache);
		}
		catch (IllegalStateException e)	{
			Log.d("ERROR", "AdvancedTutorials: saveFirstPage: "+e.getMessage());
		}
	}
    /**
     * Reads the cache key written by save. A null or empty cache leaves both the adapter and
     * tutorials_timeline untouched; a parsed response replaces the adapter contents.
     */
    public void loadLast() {
		String last_timeline = Storage.read(context, "advanced_tutorials_cache");
		if (last_timeline != null && !last_timeline.equals("")) {
			tutorials_timeline = Parser.getTimelineObject(context,last_timeline);
			if (tutorials_timeline != null && tutorials_timeline.getResponse() !=null){
		
			mAdapter.clear();
			mAdapter.addAll(tutorials_timeline.getResponse());
			}
		}		
	}
}
