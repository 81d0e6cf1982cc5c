/*
 * An AsyncHttpClient for this app's requests. The constructor reads the session id token once and
 * sends it in a "MidaLor" header; it also sets a 40000 ms timeout and the user agent "Android".
 * The get, post and delete overrides shown here pass each URL through getUrlQuery, which adds
 * three query parameters, then log the URL and delegate. Because the token is read only at
 * construction, a client built before login, or before a token change, keeps sending the old
 * value.
 */
package utils;

import android.content.Context;

import com.loopj.android.http.AsyncHttpClient;
import com.loopj.android.http.RequestHandle;
import com.loopj.android.http.RequestParams;
import com.loopj.android.http.ResponseHandlerInterface;

import java.net.MalformedURLException;
import java.net.URISyntaxException;

import net.fredericosilva.andlog.AndLog;
import net.midalor.hubit.MidalorApplication;
import net.midalor.hubit.R;

public class MidalorHttpClient extends AsyncHttpClient {



    public MidalorHttpClient() {
        super();

        String token = null;
        try {
            token = MidalorApplication.getInstance().getSessionData().getIdtoken();
        } catch (Exception ignore) {}
        // If the token cannot be read, it stays null and the header value becomes "MidaLor null".
        addHeader("MidaLor","MidaLor "+ token);
        setTimeout(40000);
        setUserAgent("Android");

    }

    @Override
    public RequestHandle get(Context context, String url, RequestParams params,
                             ResponseHandlerInterface responseHandler) {
        url = getUrlQuery(url);
        AndLog.d("GET: " + url);
        return super.get(context, url, params, responseHandler);
    }

    @Override
    public RequestHandle post(Context context, String url, RequestParams params,
                              ResponseHandlerInterface responseHandler) {
        url = getUrlQuery(url);
        AndLog.d("POST: " + url);
        return super.post(context, url, params, responseHandler);
    }

    @Override
    public RequestHandle delete(Context context, String url, ResponseHandlerInterface responseHandler) {
        url = getUrlQuery(url);
        AndLog.d("DELETE: " + url);
        return super.delete(context, url, responseHandler);
    }

    /**
     * Appends androidVersion=8, appId from R.string.app_id and idContentProject from the current
     * app id, one at a time. If a step throws, appending stops and the URL built so far is
     * returned, so on an early failure the original URL comes back unchanged.
     */
    public String getUrlQuery(String url) {
        try {
            url = UrlUtils.appendUri(url, "androidVersion=8")
                    .toURL().toString();

            url = UrlUtils.appendUri(url, "appId=" + AppRes.get(R.string.app_id))
                    .toURL().toString();

            url = UrlUtils.appendUri(url, "idContentProject=" + MidalorApplication.getInstance().getCurrentAppID())
                    .toURL().toString();

        } catch (URISyntaxException | MalformedURLException e) {
            e.printStackTrace();
        }

        return url;
    }
}
