/*
 * Sends asynchronous HTTP requests for item actions through MidalorHttpClient and reports the
 * outcome through an optional ActionResponse. like chooses between PUT and DELETE on the same URL.
 * bookmark posts a ticket serialized to JSON as a form field. unBookmark sends a DELETE and takes
 * no caller callback. Each method returns before the server answers, so results arrive only later,
 * in the anonymous response handlers.
 */
package webServices;

import android.util.Log;

import com.google.gson.Gson;
import com.google.gson.GsonBuilder;
import com.loopj.android.http.AsyncHttpResponseHandler;
import com.loopj.android.http.RequestParams;

import models.timelinenew.Ticket;

import org.apache.http.Header;

import utils.Logger;
import utils.MidalorHttpClient;

public class Actions {

    /**
     * Outcome callback with no payload, so callers learn only whether the request succeeded or
     * failed.
     */
    public interface ActionResponse {
        void onSuccess();
        void onFail();
    }

    /**
     * The boolean picks the HTTP verb: true sends PUT to url, and false sends DELETE to the same
     * url.
     */
    public static void like(String url, final boolean like, String id, String source, final ActionResponse responseHandler)
    {
        AsyncHttpResponseHandler handler = new AsyncHttpResponseHandler() {
            @Override
            public void onFailure(int statusCode, Header[] headers, byte[] responseBody, Throwable error) {
                Log.d("FRED", "FAIL:"+error.getMessage());

                // The body may be null, and new String(null) throws, so the catch keeps the
                // failure callback below reachable.
                try {
                    Log.d("FRED", new String(responseBody));
                } catch (Exception e) {}

                // The caller's handler is optional, and a null handler skips notification in both
                // outcomes.
                if (responseHandler != null) {
                    responseHandler.onFail();
                }
            }

            @Override
            public void onSuccess(int statusCode, Header[] headers, byte[] responseBody) {
                Log.d("FRED", "Response: " + (responseBody != null ? new String(responseBody) : "null"));

                if (responseHandler != null) {
                    responseHandler.onSuccess();
                }
            }
        };

        MidalorHttpClient client = new MidalorHttpClient();
        if (like) {
            client.put(url, handler);
        } else {
            client.delete(url, handler);
        }
    }



    public static void bookmark(String requestURL, Ticket ticket, final ActionResponse responseHandler) {
        // serializeNulls writes null ticket fields as explicit JSON nulls instead of dropping
        // them, so every field name reaches the server.
        Gson gson = new GsonBuilder().serializeNulls().create();
        String myTicket = gson.toJson(ticket);
        RequestParams params = new RequestParams();
        params.put("data", myTicket);


        MidalorHttpClient client = new MidalorHttpClient();
        // The extra parameter is appended with '&', so requestURL is expected to already contain a
        // query string.
        client.post(requestURL + "&r=cenas", params, new AsyncHttpResponseHandler() {
            @Override
            public void onFailure(int statusCode, Header[] headers, byte[] responseBody, Throwable error) {
                String message = "null";

                if (responseBody != null) {
                    message = new String(responseBody);
                }

                Log.d("FRED", "FAIL:" + error.getMessage() + "Code:" + statusCode + " -" + message);

                if (responseHandler != null) {
                    responseHandler.onFail();
                }
            }

            @Override
            public void onSuccess(int statusCode, Header[] headers, byte[] responseBody) {
                Logger.print(responseBody != null ? new String(responseBody) : "null", "FRED");

                if (responseHandler != null) {
                    responseHandler.onSuccess();
                }
            }
        });
    }

    /**
     * Unlike bookmark, this takes no callback; the outcome is only logged, so callers cannot react
     * to a failed removal.
     */
    public static void unBookmark(String requestURL) {

        MidalorHttpClient client = new MidalorHttpClient();
        client.delete(requestURL, new AsyncHttpResponseHandler() {
            @Override
            public void onFailure(int statusCode, Header[] headers, byte[] responseBody, Throwable error) {
                String message = responseBody != null ? new String(responseBody) : "null";
                Log.d("FRED", "FAIL:"+error.getMessage()+"response :"+message);
            }

            @Override
            public void onSuccess(int statusCode, Header[] headers, byte[] responseBody) {
                Logger.print(responseBody != null ? new String(responseBody) : "null", "FRED");
            }
        });
    }


}
