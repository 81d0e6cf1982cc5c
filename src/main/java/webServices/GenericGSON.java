/*
 * Fetches a URL with GET and parses the response body into an instance of a caller-given class
 * with Gson. It delivers either the parsed object or an error message through
 * GsonResponseInterface. A 401 response triggers a session-token renewal through MidalorSession,
 * and the same request is then retried. Any other failure, a failed renewal or a JSON syntax error
 * is reported through onFailure.
 */
package webServices;

import android.util.Log;

import com.google.gson.Gson;
import com.google.gson.JsonSyntaxException;
import com.loopj.android.http.AsyncHttpResponseHandler;

import org.apache.http.Header;

import utils.MidalorHttpClient;
import utils.MidalorSession;

public class GenericGSON {

    public interface GsonResponseInterface{
        void onFailure(String error);
        void onSuccess(Object object);
    }

    /**
     * The result is an untyped Object, so callers cast it to the class they passed in c.
     */
    public static void getObject(final String url, final Class c, final GsonResponseInterface callback)
    {
        Log.d("FRED", "url: "+url);

        MidalorHttpClient client = new MidalorHttpClient();
        client.get(url, new AsyncHttpResponseHandler() {
            @Override
            public void onFailure(int statusCode, Header[] headers, byte[] responseBody, final Throwable error) {

                // A 401 is treated as an expired session. When renewal succeeds, the whole
                // getObject call repeats with the same url, class and callback.
                if (statusCode == 401) {
                    try {
                        MidalorSession.reNewToken(new MidalorSession.RefreshSessionCallback() {
                            @Override
                            public void onSuccess() {
                                getObject(url, c, callback);
                            }

                            @Override
                            public void onFailure() {
                                callback.onFailure(error.getMessage());
                            }
                        });
                    } catch (Exception e) {
                        // A renewal call that throws is reported the same way as a failed renewal,
                        // with the original request's error message.
                        callback.onFailure(error.getMessage());
                    }
                } else {
                    callback.onFailure(error.getMessage());
                }
            }

            @Override
            public void onSuccess(int statusCode, Header[] headers, byte[] responseBody) {
                String contentString = new String(responseBody);
                Gson gson = new Gson();
                Object object = null;
                try {
                    // Only JsonSyntaxException is caught. An empty body makes Gson return null,
                    // and that null is passed to onSuccess.
                    object = gson.fromJson(contentString, c);
                } catch (JsonSyntaxException e) {
                    e.printStackTrace();
                    callback.onFailure(e.getMessage());
                    return;
                }

                callback.onSuccess(object);
            }
        });
    }

}
