/*
 * Shows a blocking error popup for one server error case: HTTP 503 whose JSON body has a first
 * "errors" entry with code 50. The popup uses that entry's title (or "Erro") and message, and its
 * yes action ends the process. Both overloads return true only when the popup is shown; they
 * return false for other statuses or codes, an empty array, an empty body and parse errors.
 */
package utils;

import android.content.Context;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

import popups.ProblemsPopup;

public class ErrorUtils {
	
	
	public static boolean doWhatIsToDoPlease(final Context context, int httpStatus, byte[] errorResponse) {
		
		try {
			String s = new String(errorResponse);
			// An empty body returns false before parsing; a null array makes new String throw,
			// which is caught and also returns false.
			if (!org.apache.commons.lang3.StringUtils.isNotEmpty(s)) {
				return false;
			}
			
			return doWhatIsToDoPlease(context, httpStatus , s);
			
		} catch (Exception ex) { }
		return false;
	}
	
	
	public static boolean doWhatIsToDoPlease(final Context context, int httpStatus, String errorResponse) {
		
		if (httpStatus != 503) {
			return false;
		}


		try {
			JSONObject o = new JSONObject(errorResponse);
			JSONArray array = o.getJSONArray("errors");
			if (array.length() == 0) {
				return false;
			}
			// Only the first error in the array is examined; any later entries are ignored.
			int code = array.getJSONObject(0).getInt("code");
			
			if (code == 50) {
				
				String title = array.getJSONObject(0).getString("title");
				final ProblemsPopup popup = new ProblemsPopup(
						context,
						org.apache.commons.lang3.StringUtils.isNotEmpty(title) ? title : "Erro",
						array.getJSONObject(0).getString("message"),
						"Ok", null);
				
				popup.setCallback(new ProblemsPopup.ProblemsPopupCallback() {
					@Override
					public void yes() {
						popup.dismiss();
						// Ends the whole process, not just the current activity.
						System.exit(0);
					}
					@Override
					public void no() {
						popup.dismiss();
					}
				});
				popup.show();
				return true;
			}
			
		} catch (JSONException e) {
			e.printStackTrace();
		} catch (Exception ignore) { };
		return false;
	}
}
