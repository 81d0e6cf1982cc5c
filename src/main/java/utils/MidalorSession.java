package utils;

import android.app.Activity;

import com.loopj.android.http.AsyncHttpClient;
import com.loopj.android.http.AsyncHttpResponseHandler;

import models.timeline.SessionData;

import net.midalor.hubit.MidalorApplication;

import org.apache.http.Header;

import webServices.Endpoints;

public class MidalorSession {

    public interface RefreshSessionCallback {
        void onSuccess();

        void onFailure();
    }

    /** Starts a guest session ("ninja mode") and keeps it as the app's session. */
    public static void ninjaMode(final Activity activity, final RefreshSessionCallback callback) {
        AsyncHttpClient client = new AsyncHttpClient();
        client.setTimeout(40000);
        client.setUserAgent("Android");
        client.post(Endpoints.ENDPOINT + "/login/guest" + Endpoints.DEVICEID, new AsyncHttpResponseHandler() {
            @Override
            public void onSuccess(int statusCode, Header[] headers, byte[] responseBody) {
                SessionData session = SessionData.fromJson(new String(responseBody));
                MidalorApplication.getInstance().setSession(session);
                Storage.storeSession(activity, session);
                callback.onSuccess();
            }

            @Override
            public void onFailure(int statusCode, Header[] headers, byte[] responseBody, Throwable error) {
                callback.onFailure();
            }
        });
    }
}
