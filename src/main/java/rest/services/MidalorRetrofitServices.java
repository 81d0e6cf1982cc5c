/*
 * Wraps MidalorRetrofitInterface in a process-wide instance that builds the Retrofit client, keeps
 * the auth token and fills each endpoint's fixed query arguments. init must run before
 * getInstance, and setToken before requests, because every call builds its header as "MidaLor "
 * plus the current token. Query strings are JSON arrays that Gson turns into NatureObject lists
 * for request bodies. All requests go through dispatchResponse, which passes the outcome to an
 * OnRequestFinished callback.
 */
package rest.services;

import android.text.TextUtils;

import com.google.gson.Gson;
import com.google.gson.reflect.TypeToken;

import feed.FeedManager;

import java.io.IOException;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;

import net.fredericosilva.andlog.AndLog;
import net.midalor.hubit.MidalorApplication;
import net.midalor.hubit.MidalorSettings;

import okhttp3.OkHttpClient;
import okhttp3.logging.HttpLoggingInterceptor;

import rest.interfaces.MidalorRetrofitInterface;
import rest.models.NatureObject;
import rest.models.EvvaVik;
import rest.models.SelvatraItem;
import rest.responses.MidalorFeedResponse;
import rest.responses.MidalorResponse;
import rest.responses.SuccessResponse;

import retrofit2.Call;
import retrofit2.Callback;
import retrofit2.GsonConverterFactory;
import retrofit2.Response;
import retrofit2.Retrofit;

import utils.AppRes;

public class MidalorRetrofitServices {

    MidalorRetrofitInterface service;
    private static MidalorRetrofitServices instance;
    /**
     * The token is read when each request is built, so setToken affects only later calls. While it
     * is unset, the header becomes "MidaLor null".
     */
    private           String                        token;

    public MidalorRetrofitServices(String base_url) {

        // Outside production, full request and response bodies, headers included, are logged.
        HttpLoggingInterceptor logging = new HttpLoggingInterceptor();
        if (!MidalorSettings.PROD)
            logging.setLevel(HttpLoggingInterceptor.Level.BODY);
        else
            // headers carry the auth token, so production logs only the request line
            logging.setLevel(HttpLoggingInterceptor.Level.BASIC);

        OkHttpClient client = new OkHttpClient.Builder()
                .addInterceptor(logging)
                .build();

        Retrofit retrofit = new Retrofit.Builder()
                .baseUrl(base_url)
                .addConverterFactory(GsonConverterFactory.create(new Gson()))
                .client(client)
                .build();

        service = retrofit.create(MidalorRetrofitInterface.class);

    }

    /**
     * Replaces any existing instance. The new one starts with no token, so setToken must be called
     * again, and callers still holding the old instance keep its client and token.
     */
    public static void init(String base_url) {
        AndLog.d("MidalorRetrofitService initiated with base url: "+ base_url);
        instance = new MidalorRetrofitServices(base_url);
    }

    public void setToken(String token) {
        this.token = token;
    }

    /**
     * Returns null when init has not run; it prints a stack trace rather than throwing.
     */
    public static MidalorRetrofitServices getInstance() {
        if (instance == null) {
            try {
                throw new Exception("MidalorRetrofitServices not initiated, please call init() first");
            } catch (Exception e) {
                e.printStackTrace();
            }
        }
        return instance;
    }

    public void getContentProject(String id, final OnRequestFinished<MidalorResponse<List<SelvatraItem>>> callback) {
        // The constant 8 fills the androidVersion query here and in every other request.
        Call<MidalorResponse<List<SelvatraItem>>> response = service.contentProjectItems(id, 8, "MidaLor " + token);
        dispatchResponse(response, callback);
    }


    public void getEvvaVik(String id, String query, final OnRequestFinished<MidalorResponse<EvvaVik>> callback) {
        // Gson builds an ArrayList for a List type token, which this ArrayList variable relies on.
        // The query must be a JSON array of NatureObject objects.
        ArrayList<NatureObject> list = new Gson().fromJson(query, new TypeToken<List<NatureObject>>() {
        }.getType());
        Call<MidalorResponse<EvvaVik>> response = service.evvavik(id, list, 8, "MidaLor " + token);
        dispatchResponse(response, callback);
    }


    public void getFeed(String query, final OnRequestFinished<MidalorFeedResponse> callback) {
        AndLog.d("GET FEED: " + query);

        ArrayList<NatureObject> list = new Gson().fromJson(query, new TypeToken<List<NatureObject>>() {
        }.getType());
        // appId comes from AppRes for the given id, and idContentProject comes from the
        // application's current app id. Every feed, bookmark and comment request fills these two
        // queries the same way.
        Call<MidalorFeedResponse> response = service.feed(list, AppRes.get(2131296261), MidalorApplication.getInstance().getCurrentAppID(), 8, "MidaLor " + token);
        dispatchResponse(response, callback);
    }

    public void getBookmarkFeed(final OnRequestFinished<MidalorFeedResponse> callback) {
        Call<MidalorFeedResponse> response = service.bookmarkFeed(AppRes.get(2131296261), MidalorApplication.getInstance().getCurrentAppID(), 8, "MidaLor " + token);
        dispatchResponse(response, callback);
    }

    /**
     * A null or empty until means no cursor, so this falls back to the first page instead of
     * sending an empty until.
     */
    public void getBookmarkFeed(String until, final OnRequestFinished<MidalorFeedResponse> callback) {
        if (TextUtils.isEmpty(until)) {
            getBookmarkFeed(callback);
            return;
        }
        Call<MidalorFeedResponse> response = service.bookmarkFeed(until, AppRes.get(2131296261), MidalorApplication.getInstance().getCurrentAppID(), 8, "MidaLor " + token);
        dispatchResponse(response, callback);
    }

    /**
     * Chooses among three requests. BOOKMARKS always goes to the bookmark feed and ignores the
     * query. An empty until fetches the first page of the query feed. Otherwise the query feed is
     * fetched after the until cursor. For example, a non-BOOKMARKS type with until "" goes to
     * getFeed(query, callback).
     */
    public void getFeed(FeedManager.FeedType type, String query, String until, final OnRequestFinished<MidalorFeedResponse> callback) {
        if (type == FeedManager.FeedType.BOOKMARKS) {
            getBookmarkFeed(until, callback);
            return;
        }
        if (TextUtils.isEmpty(until)) {
            getFeed(query, callback);
            return;
        }
        AndLog.d("GET FEED: " + query);
        ArrayList<NatureObject> list = new Gson().fromJson(query, new TypeToken<List<NatureObject>>() {
        }.getType());
        Call<MidalorFeedResponse> response = service.feed(list, until, AppRes.get(2131296261), MidalorApplication.getInstance().getCurrentAppID(), 8, "MidaLor " + token);
        dispatchResponse(response, callback);
    }


    public void getComments(String id, final OnRequestFinished<MidalorFeedResponse> callback) {
        Call<MidalorFeedResponse> response = service.getComments(id, AppRes.get(2131296261), MidalorApplication.getInstance().getCurrentAppID(), 8, "MidaLor " + token);
        dispatchResponse(response, callback);
    }


    /**
     * id is the post id; the interface method takes message first and postId second.
     */
    public void addComment(String id, String message, final OnRequestFinished<MidalorResponse<SuccessResponse>> callback) {
        Call<MidalorResponse<SuccessResponse>> response = service.addComment(message, id, AppRes.get(2131296261), MidalorApplication.getInstance().getCurrentAppID(), 8, "MidaLor " + token);
        dispatchResponse(response, callback);
    }

    public void editComment(String postId, String commentId, String message, final OnRequestFinished<MidalorResponse<SuccessResponse>> callback) {
        // Sends a JSON object with postId and message keys, while the comment id goes in the path.
        HashMap<String, Object> data = new HashMap<>();
        data.put("postId" , postId);
        data.put("message" , message);
        Call<MidalorResponse<SuccessResponse>> response = service.editComment(data, commentId, AppRes.get(2131296261), MidalorApplication.getInstance().getCurrentAppID(), 8, "MidaLor " + token);
        dispatchResponse(response, callback);
    }

    public void deleteComment(String commentId, final OnRequestFinished<MidalorResponse<SuccessResponse>> callback) {
        Call<MidalorResponse<SuccessResponse>> response = service.deleteComment(commentId, AppRes.get(2131296261), MidalorApplication.getInstance().getCurrentAppID(), 8, "MidaLor " + token);
        dispatchResponse(response, callback);
    }

    /**
     * Enqueues the call asynchronously, and exactly one callback method runs per request. A 2xx
     * status passes the parsed body to onSuccess. Any other status passes the code and raw error
     * text to onError. A transport failure goes to onFailure.
     */
    private <T> void dispatchResponse(Call<T> response, final OnRequestFinished<T> callback) {
        response.enqueue(new Callback<T>() {
            @Override
            public void onResponse(Response<T> response) {
                if (response.isSuccess()) {
                    callback.onSuccess(response.body());
                } else {
                    // Stays null if the error body cannot be read, so onError may receive a null
                    // message.
                    String error = null;
                    try {
                        error = response.errorBody().string();
                    } catch (IOException e) {
                        AndLog.e("Error body not read", e);
                    }
                    callback.onError(response.code(), error);
                }
            }

            @Override
            public void onFailure(Throwable t) {
                callback.onFailure(t);
            }
        });
    }


    /**
     * Receives the outcome of one request: idError is the HTTP status code, and errorResponse is
     * the error body text or null.
     */
    public interface OnRequestFinished<T> {
        public void onSuccess(T result);

        public void onError(int idError, String errorResponse);

        public void onFailure(Throwable t);
    }
}
