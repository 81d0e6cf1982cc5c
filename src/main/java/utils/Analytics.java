/*
 * Sends Google Analytics event hits, but only when MidalorSettings.PROD is true. The screen name
 * is set on the app tracker, the enum names become category and action, and the event name becomes
 * the label. A missing tracker skips the hit, and any exception is logged and swallowed.
 */
package utils;

import android.util.Log;

import com.google.android.gms.analytics.HitBuilders;
import com.google.android.gms.analytics.Tracker;

import net.midalor.hubit.MidalorApplication;
import net.midalor.hubit.MidalorSettings;

public class Analytics {
	
	public enum Action {CLICK}
	public enum Categorie {DRAWER,POSTS}
	
	 public static void logEvent(String screenName, String eventNAME, Action action,Categorie categorie){
		if(!MidalorSettings.PROD){
			return;
		}
		
		try {

		    Tracker tracker = MidalorApplication.getInstance()
		        .getTracker(MidalorApplication.TrackerName.APP_TRACKER);

		    if (tracker != null) {
		        tracker.setScreenName(screenName);
		        tracker.send(new HitBuilders.EventBuilder()
		            .setCategory(categorie.toString())
		            .setAction(action.toString())
		            .setLabel(eventNAME)
		            .build());
		    }

		} catch (Exception e) {
		    Log.e("AnalyticsUtils", "Analytics failed");
		}
		
	}

}
