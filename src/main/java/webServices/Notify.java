/*
 * Tells the server that a notification was opened by posting its id as JSON in a form field named
 * data. It builds its own AsyncHttpClient with a 40-second timeout and an Android user agent
 * instead of using MidalorHttpClient. It only logs the outcome and gives the caller no result.
 */
package webServices;

import android.content.Context;
import android.util.Log;

import com.loopj.android.http.AsyncHttpClient;
import com.loopj.android.http.AsyncHttpResponseHandler;
import com.loopj.android.http.RequestParams;

import org.apache.http.Header;
import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

import utils.Logger;

public class Notify {



    /**
     * Method to update status of the notification after opened
     */
    public static void setNotifyAsRead(Context context, String ID)
    {
            //create HTTP list of notifications ids
            JSONArray body = new JSONArray();

            JSONObject notify = null;
            try {
                notify = new JSONObject();
                notify.put("id", ID);
                body.put(notify);
            } catch (JSONException e) {
                e.printStackTrace();
            }

            RequestParams params = new RequestParams();
            // The request carries the single object's JSON, for example {"id":"42"} for ID 42.
            params.put("data", notify.toString());

            Log.d("FRED", params.toString());
            // The base address comes from a string resource looked up through the context, not
            // from Endpoints.
            String endpoint = context.getString(2131165307) + "/notify/read";
            AsyncHttpClient client = new AsyncHttpClient();
            // The timeout is in milliseconds, so 40000 is 40 seconds.
            client.setTimeout(40000);
            client.setUserAgent("Android");
            client.post(context, endpoint, params, new AsyncHttpResponseHandler() {
                @Override
                public void onFailure(int statusCode, Header[] headers, byte[] responseBody, Throwable error) {
                    String message = responseBody != null ? new String(responseBody) : "null";
                    Logger.print("FAIL:\n" + message, "FRED");
                }

                @Override
                public void onSuccess(int statusCode, Header[] headers, byte[] responseBody) {
                    Log.d("FRED", "Response= " + new String(responseBody));
                }
            });
    }

}
