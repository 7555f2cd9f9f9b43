package com.ralretia.player.data.api;

import okhttp3.ResponseBody;

import com.ralretia.player.data.models.YouTubeConfigResponse;
import com.ralretia.player.data.models.YouTubeSearchResponse;

import retrofit2.Response;
import retrofit2.http.Body;
import retrofit2.http.GET;
import retrofit2.http.POST;
import retrofit2.http.Query;
import retrofit2.http.Url;

import kotlin.coroutines.Continuation;

/**
 * Each method is a Kotlin suspend function seen from Java, so the caller passes the Continuation
 * last and gets the result through it. Because results are wrapped in Response, non-2xx replies
 * arrive as data instead of exceptions.
 */
public interface RalreTiaApi {

    @POST("getappuser.php")
    Object getAppUser(@Body EncryptedRequest body, Continuation<? super Response<EncryptedResponse>> continuation);

    @POST("playlists.php")
    Object addPlaylist(@Body EncryptedRequest body, Continuation<? super Response<EncryptedResponse>> continuation);

    @GET("youtube.php")
    Object searchYouTube(@Query("action") String action, @Query("q") String q, @Query("pageToken") String pageToken, Continuation<? super Response<YouTubeSearchResponse>> continuation);

    @GET("youtube.php")
    Object getYouTubeConfig(@Query("action") String action, Continuation<? super Response<YouTubeConfigResponse>> continuation);

    @POST("stream_health.php")
    Object sendStreamHealth(@Body StreamHealthPayload body, Continuation<? super Response<StreamHealthResponse>> continuation);

    /**
     * The leading ".." resolves against the Retrofit base URL, reaching api/stream_health.php one
     * directory above the base path.
     */
    @POST("../api/stream_health.php")
    Object sendStreamHealthDirect(@Body StreamHealthPayload body, Continuation<? super Response<StreamHealthResponse>> continuation);

    @GET
    Object downloadM3u(@Url String url, Continuation<? super Response<ResponseBody>> continuation);

    @GET
    Object getXtreamCategories(@Url String url, @Query("action") String action, Continuation<? super Response<ResponseBody>> continuation);

    @GET
    Object getXtreamStreams(@Url String url, @Query("action") String action, @Query("category_id") String categoryId, Continuation<? super Response<ResponseBody>> continuation);
}
