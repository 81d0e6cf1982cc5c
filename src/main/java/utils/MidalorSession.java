/*
 * Manages the app's sign-in session. A guest login and a token renewal set the session held by
 * MidalorApplication and the copy persisted through Storage, and logout clears both, so the two
 * stay in step. Results come back through RefreshSessionCallback, and success is reported only
 * after the new session is set and stored. The id of the last tutorial shown is also kept in
 * Storage.
 */
package utils;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;

import com.facebook.login.LoginManager;
import com.loopj.android.http.AsyncHttpClient;
import com.loopj.android.http.AsyncHttpResponseHandler;

import login.welcome.EnterActivity;

import models.timeline.SessionData;

import net.midalor.hubit.MidalorApplication;

import org.apache.http.Header;

import webServices.Endpoints;
import webServices.SessionWS;

public class MidalorSession {

    /**
     * Storage key of the tutorial id.
     */
    private static final String TUTORIAL_DISPLAYED_ID = "tutorial_displayed_id";

    /**
     * Carries no data: after onSuccess, callers read the new session from MidalorApplication.
     */
    public interface RefreshSessionCallback {
        void onSuccess();

        void onFailure();
    }

    /** Starts a guest session ("ninja mode") and keeps it as the app's session. */
    public static void ninjaMode(final Activity activity, final RefreshSessionCallback callback) {
        AsyncHttpClient client = new AsyncHttpClient();
        // 40000 ms, a 40-second timeout.
        client.setTimeout(40000);
        client.setUserAgent("Android");
        // The device id is appended straight after the path; the POST sends no body.
        client.post(Endpoints.ENDPOINT + "/login/guest" + Endpoints.DEVICEID, new AsyncHttpResponseHandler() {
            @Override
            public void onSuccess(int statusCode, Header[] headers, byte[] responseBody) {
                // The body is decoded with the platform default charset. The session is set and
                // stored before the callback runs, so the callback already sees it.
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

    /** Forgets the session, here and on Facebook, and opens the welcome screen alone. */
    public static void logout(Context context) {
        // The stored and in-memory sessions are both cleared, and the Facebook login ended, before
        // the welcome screen opens.
        Storage.clearSession(context);
        MidalorApplication.getInstance().setSession(null);
        LoginManager.getInstance().logOut();

        Intent intent = new Intent(context, EnterActivity.class);
        // CLEAR_TASK with NEW_TASK ends every activity of the task, so Back cannot return to a
        // signed-in screen; NEW_TASK also lets a non-Activity context start it.
        intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK | Intent.FLAG_ACTIVITY_CLEAR_TASK);
        context.startActivity(intent);
    }

    /** Renews the session's token (POST /user/data) and keeps the new session. */
    public static void reNewToken(final RefreshSessionCallback callback) {
        // The current session's id token and Facebook token are both sent to renew it.
        final SessionData.Session_data data = MidalorApplication.getInstance().getSessionData();
        SessionWS.userdata(data.getIdtoken(), data.getFacebookToken(), new SessionWS.LoginCallback() {
            @Override
            public void onSuccess(SessionData session) {
                // A reply missing any of the three levels counts as failure and leaves the current
                // session as it was.
                if (session == null || session.getResponse() == null || session.getResponse().getSession_data() == null) {
                    callback.onFailure();
                    return;
                }
                // the Facebook token is kept on the device: carry it over when the backend sends none
                if (session.getResponse().getSession_data().getFacebookToken() == null) {
                    session.getResponse().getSession_data().setFacebookToken(data.getFacebookToken());
                }
                MidalorApplication.getInstance().setSession(session);
                // Stored through the application context, as no Activity is given here.
                Storage.storeSession(MidalorApplication.getInstance(), session);
                callback.onSuccess();
            }

            @Override
            public void onFailure(int statusCode, byte[] response) {
                callback.onFailure();
            }
        });
    }

    /** Remembers which tutorial was shown, so it is shown once. */
    public static void setTutorialDisplayedId(Context context, int id) {
        Storage.store(context, TUTORIAL_DISPLAYED_ID, String.valueOf(id));
    }

    /** The tutorial last shown, or 0 if none was. */
    public static int getTutorialDisplayedId(Context context) {
        String id = Storage.read(context, TUTORIAL_DISPLAYED_ID);
        // A stored value that is not a number makes parseInt throw NumberFormatException; a stored
        // "3" gives 3.
        return id == null ? 0 : Integer.parseInt(id);
    }
}
