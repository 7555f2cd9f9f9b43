/*
 * Declares the Retrofit calls to the app's backend: user data and playlists behind an encrypted
 * envelope, YouTube search and config, and stream health reports. It also declares raw downloads
 * from playlist and Xtream URLs.
 */
package com.ralretia.player.data.api

import okhttp3.ResponseBody

import com.ralretia.player.data.models.YouTubeConfigResponse
import com.ralretia.player.data.models.YouTubeSearchResponse

import retrofit2.Response
import retrofit2.http.Body
import retrofit2.http.GET
import retrofit2.http.POST
import retrofit2.http.Query
import retrofit2.http.Url

interface RalreTiaApi {

    @POST("getappuser.php")
    suspend fun getAppUser(@Body body: EncryptedRequest): Response<EncryptedResponse>

    @POST("playlists.php")
    suspend fun addPlaylist(@Body body: EncryptedRequest): Response<EncryptedResponse>

    /**
     * Retrofit leaves out a null pageToken, so the first page is requested without one.
     */
    @GET("youtube.php")
    suspend fun searchYouTube(@Query("action") action: String, @Query("q") q: String, @Query("pageToken") pageToken: String?): Response<YouTubeSearchResponse>

    @GET("youtube.php")
    suspend fun getYouTubeConfig(@Query("action") action: String): Response<YouTubeConfigResponse>

    @POST("stream_health.php")
    suspend fun sendStreamHealth(@Body body: StreamHealthPayload): Response<StreamHealthResponse>

    /**
     * The relative path resolves one segment above the base URL, into its api folder.
     */
    @POST("../api/stream_health.php")
    suspend fun sendStreamHealthDirect(@Body body: StreamHealthPayload): Response<StreamHealthResponse>

    @GET
    suspend fun downloadM3u(@Url url: String): Response<ResponseBody>

    @GET
    suspend fun getXtreamCategories(@Url url: String, @Query("action") action: String): Response<ResponseBody>

    /**
     * The action and category_id are appended as query parameters to the URL passed in.
     */
    @GET
    suspend fun getXtreamStreams(@Url url: String, @Query("action") action: String, @Query("category_id") categoryId: String): Response<ResponseBody>
}
