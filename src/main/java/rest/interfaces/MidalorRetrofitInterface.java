/*
 * Declares the HTTP endpoints that Retrofit turns into unexecuted Call objects: content-project
 * home items, the EvvaVik lookup, paged post feeds, bookmarks, and creating, editing and deleting
 * comments. Every method takes the androidVersion query and the MidaLor header as its last two
 * arguments. Feed, bookmark and comment methods also take appId and idContentProject queries.
 * MidalorRetrofitServices fills these arguments and enqueues the calls.
 */
package rest.interfaces;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;

import rest.models.NatureObject;
import rest.models.EvvaVik;
import rest.models.SelvatraItem;
import rest.responses.MidalorFeedResponse;
import rest.responses.MidalorResponse;
import rest.responses.SuccessResponse;

import retrofit2.Call;
import retrofit2.http.Body;
import retrofit2.http.DELETE;
import retrofit2.http.Field;
import retrofit2.http.FormUrlEncoded;
import retrofit2.http.GET;
import retrofit2.http.Header;
import retrofit2.http.POST;
import retrofit2.http.PUT;
import retrofit2.http.Path;
import retrofit2.http.Query;

public interface MidalorRetrofitInterface {

    /**
     * Returns the home items of one content project, wrapped in the generic response envelope.
     */
    @GET("/contentProjects/{id}/home")
    public Call<MidalorResponse<List<SelvatraItem>>> contentProjectItems(@Path("id") String id, @Query("androidVersion") int version, @Header("MidaLor") String token);


    /**
     * Posts a list of NatureObject criteria as the request body and gets back the matching
     * EvvaVik.
     */
    @POST("/evvaVik/{id}")
    public Call<MidalorResponse<EvvaVik>> evvavik(@Path("id") String id, @Body ArrayList<NatureObject> data, @Query("androidVersion") int version, @Header("MidaLor") String token);

    /**
     * Fetches the first page of the feed, using the NatureObject list in the body as the query.
     */
    @POST("/feed")
    public Call<MidalorFeedResponse> feed(@Body ArrayList<NatureObject> data, @Query("appId") String appId, @Query("idContentProject") String idContentProject, @Query("androidVersion") int version, @Header("MidaLor") String token);

    /**
     * Calls the same endpoint as the overload above, adding an until cursor to ask for the page
     * after an earlier one.
     */
    @POST("/feed")
    public Call<MidalorFeedResponse> feed(@Body ArrayList<NatureObject> data, @Query("until") String until, @Query("appId") String appId, @Query("idContentProject") String idContentProject, @Query("androidVersion") int version, @Header("MidaLor") String token);

    /**
     * Reads bookmarked posts from /pipeline by GET with no body. The second overload adds the
     * until cursor.
     */
    @GET("/pipeline")
    public Call<MidalorFeedResponse> bookmarkFeed(@Query("appId") String appId, @Query("idContentProject") String idContentProject, @Query("androidVersion") int version, @Header("MidaLor") String token);

    @GET("/pipeline")
    public Call<MidalorFeedResponse> bookmarkFeed(@Query("until") String until, @Query("appId") String appId, @Query("idContentProject") String idContentProject, @Query("androidVersion") int version, @Header("MidaLor") String token);

    @GET("/comments/posts/{id}")
    public Call<MidalorFeedResponse> getComments(@Path("id") String id, @Query("appId") String appId, @Query("idContentProject") String idContentProject, @Query("androidVersion") int version, @Header("MidaLor") String token);

    /**
     * The request is form-encoded, so message and postId travel as form fields. editComment
     * differs: it sends them in a serialized map body.
     */
    @FormUrlEncoded
    @POST("/comments")
    public Call<MidalorResponse<SuccessResponse>> addComment(@Field("message") String message, @Field("postId") String postId, @Query("appId") String appId, @Query("idContentProject") String idContentProject, @Query("androidVersion") int version, @Header("MidaLor") String token);

    @PUT("/comments/{id}")
    public Call<MidalorResponse<SuccessResponse>> editComment(@Body HashMap<String, Object> data, @Path("id") String id, @Query("appId") String appId, @Query("idContentProject") String idContentProject, @Query("androidVersion") int version, @Header("MidaLor") String token);

    @DELETE("/comments/{id}")
    public Call<MidalorResponse<SuccessResponse>> deleteComment(@Path("id") String commentId, @Query("appId") String appId, @Query("idContentProject") String idContentProject, @Query("androidVersion") int version, @Header("MidaLor") String token);

}
