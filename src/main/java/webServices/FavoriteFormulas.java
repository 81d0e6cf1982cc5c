/*
 * Both requests share one handler factory, so success and failure reach the FavoriteInterface the
 * same way, with the status code on failure.
 */
package webServices;

import com.loopj.android.http.AsyncHttpResponseHandler;

import org.apache.http.Header;

import utils.MidalorHttpClient;

/** Marks a formula as a favourite of the user (POST) or unmarks it (DELETE). */
public class FavoriteFormulas {

    /**
     * onFailute receives the HTTP status code the client reports.
     */
    public interface FavoriteInterface {
        void onSuccess();

        void onFailute(int code);
    }

    public static void markAsFavorite(String formulaId, FavoriteInterface callback) {
        // POST and DELETE go to the same endpoint for the formula id; the POST sends no
        // parameters.
        new MidalorHttpClient().post(Endpoints.favoriteCategories(formulaId), null, handler(callback));
    }

    public static void markAsUnFavorite(String formulaId, FavoriteInterface callback) {
        new MidalorHttpClient().delete(Endpoints.favoriteCategories(formulaId), handler(callback));
    }

    /**
     * A new handler is made for each call, wrapping the given callback; every response the client
     * treats as a failure reaches onFailute.
     */
    private static AsyncHttpResponseHandler handler(final FavoriteInterface callback) {
        return new AsyncHttpResponseHandler() {
            @Override
            public void onSuccess(int statusCode, Header[] headers, byte[] responseBody) {
                callback.onSuccess();
            }

            @Override
            public void onFailure(int statusCode, Header[] headers, byte[] responseBody, Throwable error) {
                callback.onFailute(statusCode);
            }
        };
    }
}
