/*
 * Shows a full-screen, two-page intro in a ViewPager with a circle page indicator. onFinish leaves
 * the intro: it starts BigMonsterActivity, finishes this activity and records tutorial id 1 in the
 * session.
 */
package tutorial;

import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.support.v4.app.Fragment;
import android.support.v4.app.FragmentActivity;
import android.support.v4.app.FragmentManager;
import android.support.v4.app.FragmentPagerAdapter;
import android.support.v4.view.ViewPager;
import android.view.View;

import com.viewpagerindicator.CirclePageIndicator;

import net.midalor.hubit.BigMonsterActivity;
import net.midalor.hubit.R;

import uk.co.chrisjenx.calligraphy.CalligraphyContextWrapper;

import utils.MidalorSession;
import utils.Pixel;

public class TutorialFragmentActivity  extends FragmentActivity {
	
	private Context context;

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		
		super.onCreate(savedInstanceState);
		setContentView(R.layout.activity_tutorial_fragment);
		this.context = this;
		
		//Removes action bar
		getActionBar().hide();
		
		// The adapter creates each page from its position, which becomes the TutorialFragment
		// index.
		pagerAdapter mAdapter = new pagerAdapter(getSupportFragmentManager());
		ViewPager mPager = (ViewPager)findViewById(R.id.pager);
		mPager.setAdapter(mAdapter);
		CirclePageIndicator mIndicator = (CirclePageIndicator)findViewById(R.id.indicator);
		mIndicator.setViewPager(mPager);
		// The 5 dp gap between circles is converted to pixels for the current screen density.
		mIndicator.setCirclePadding(Pixel.convertDpToPixel(5, this));
		
	}
	
	@Override
	protected void attachBaseContext(Context newBase) {
		super.attachBaseContext(CalligraphyContextWrapper.wrap(newBase));
	}
	
    /**
     * Has the public void (View) signature Android requires for an android:onClick handler.
     */
    public void onFinish(View v){
    	Intent intent = new Intent(this.context, BigMonsterActivity.class);
    	// CLEAR_TOP removes any activities above an existing BigMonsterActivity in the task
    	// instead of stacking a new copy on top.
    	intent.addFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP);
    	startActivity(intent);
    	finish();
    	// This still runs after finish(), because finish() only schedules the activity to close.
    	MidalorSession.setTutorialDisplayedId(this.context, 1);
    }
	
	
	public class pagerAdapter extends FragmentPagerAdapter{

		public pagerAdapter(FragmentManager fm) {
			super(fm);
		}

		@Override
		public Fragment getItem(int position) {
			return TutorialFragment.newInstance(position);
		}

		@Override
		public int getCount() {
			// Fixed at 2, so TutorialFragment only ever receives index 0 or 1.
			return 2;
		}

	}

}
