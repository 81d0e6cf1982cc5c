/*
 * Performs the account requests: email login, token login, sign-up and fetching user data. Each
 * one posts form parameters to its URL from Endpoints. Every success body is parsed with
 * SessionData.fromJson and handed to the LoginCallback, while a failure passes the raw status code
 * and body through unparsed. The argument checks only log an error, and the request is sent
 * regardless. Login and sign-up build their own AsyncHttpClient with a 40-second timeout and an
 * Android user agent, while userdata goes through MidalorHttpClient.
 */
package webServices;

import android.util.Log;

import com.loopj.android.http.AsyncHttpClient;
import com.loopj.android.http.AsyncHttpResponseHandler;
import com.loopj.android.http.RequestParams;

import models.timeline.SessionData;

import net.fredericosilva.andlog.AndLog;

import org.apache.commons.lang3.StringUtils;
import org.apache.http.Header;

import utils.MidalorHttpClient;

/**
 * SessionWS
 *
 * Login and general user data
 */
public class SessionWS {

    /**
     * Shared by all four requests, so login, sign-up and user data all return the same SessionData
     * type on success.
     */
    public interface LoginCallback {
        /**
         * Called when the request was successful, so basicly when the response code was >= 200 and < 400
         */
        void onSuccess(SessionData data);
        /**
         * Called when the request failed (response code is >= 400)
         */
        void onFailure(int statusCode, byte[] response);
    }

    /**
     * The emptiness check applies to token, while the request body carries f_token under the
     * accessToken key.
     */
    public static void userdata(String token,String f_token, final LoginCallback callback){
        if (StringUtils.isEmpty(token)){
            Log.e("FRED", "idTOken cant be empty or null");
        }

        if (callback == null){
            Log.e("FRED", "IsTokenValidCallback can not be null");
        }

        MidalorHttpClient client = new MidalorHttpClient();
        RequestParams params = new RequestParams();
        params.add("accessToken", f_token);

        // USERDATA already ends with the device query string, so the form parameters travel in the
        // POST body.
        client.post(Endpoints.USERDATA, params, new AsyncHttpResponseHandler() {
            @Override
            public void onSuccess(int statusCode, Header[] headers, byte[] responseBody) {
                Log.d("FRED", new String(responseBody));
                callback.onSuccess(SessionData.fromJson(new String(responseBody)));
            }

            @Override
            public void onFailure(int statusCode, Header[] headers, byte[] responseBody, Throwable error) {
                callback.onFailure(statusCode, responseBody);
            }
        });
    }

    public static void loginWithEvaristo(String email, String password, final LoginCallback callback) {
        // This logs only when both email and password are empty; a single empty field passes
        // without a log line.
        if (StringUtils.isEmpty(email) && StringUtils.isEmpty(password)) {
            Log.e("FRED", "email/password cant be empty or null");
        }

        if (callback == null) {
            Log.e("FRED", "LoginCallback can not be null");
        }

        AsyncHttpClient client = new AsyncHttpClient();
        client.setTimeout(40000);
        client.setUserAgent("Android");

        RequestParams params = new RequestParams();
        params.add("email", email);
        params.add("password", password);

        client.post(Endpoints.LOGIN, params, new AsyncHttpResponseHandler() {
            @Override
            public void onSuccess(int statusCode, Header[] headers, byte[] responseBody) {
                callback.onSuccess(SessionData.fromJson(new String(responseBody)));
            }

            @Override
            public void onFailure(int statusCode, Header[] headers, byte[] responseBody, Throwable error) {
                callback.onFailure(statusCode, responseBody);
            }
        });
    }

    public static void loginWithFacebook(String token, String email, final LoginCallback callback) {
        if (StringUtils.isEmpty(token)) {
            Log.e("FRED", "fb token cant be empty or null");
        }

        if (callback == null) {
            Log.e("FRED", "LoginCallback can not be null");
        }

        AsyncHttpClient client = new AsyncHttpClient();
        client.setTimeout(40000);
        client.setUserAgent("Android");

        RequestParams params = new RequestParams();
        params.add("accessToken", token);

        // Email is optional here, and a null email is left out of the form rather than sent as an
        // empty value.
        if (email != null) {
            params.add("email",email);
        }

        AndLog.d("Endpoint: "+Endpoints.LOGIN_FACEBOOK);

        client.post(Endpoints.LOGIN_FACEBOOK, params, new AsyncHttpResponseHandler() {
            @Override
            public void onSuccess(int statusCode, Header[] headers, byte[] responseBody) {
                AndLog.d("BALOBILO2", new String(responseBody));
                callback.onSuccess(SessionData.fromJson(new String(responseBody)));
            }

            @Override
            public void onFailure(int statusCode, Header[] headers, byte[] responseBody, Throwable error) {
                callback.onFailure(statusCode, responseBody);
            }
        });
    }

    public static void signUp(String name, String email, String password, final LoginCallback callback) {
        // Logs if any one of the three fields is empty.
        if (StringUtils.isEmpty(name) || StringUtils.isEmpty(email) || StringUtils.isEmpty(password)) {
            Log.e("FRED", "fb token cant be empty or null");
        }

        if (callback == null) {
            Log.e("FRED", "LoginCallback can not be null");
        }

        AsyncHttpClient client = new AsyncHttpClient();
        client.setTimeout(40000);
        client.setUserAgent("Android");

        RequestParams params = new RequestParams();
        params.add("name", name);
        params.add("password", password);
        params.add("email", email);

        // The response is parsed the same way as a login response, so a successful sign-up yields
        // session data directly.
        client.post(Endpoints.SIGNUP, params, new AsyncHttpResponseHandler() {
            @Override
            public void onSuccess(int statusCode, Header[] headers, byte[] responseBody) {
                callback.onSuccess(SessionData.fromJson(new String(responseBody)));
            }

            @Override
            public void onFailure(int statusCode, Header[] headers, byte[] responseBody, Throwable error) {
                callback.onFailure(statusCode, responseBody);
            }
        });
    }

}
