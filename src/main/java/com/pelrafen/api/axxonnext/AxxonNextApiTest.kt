package com.pelrafen.api.axxonnext

import com.pelrafen.model.axxonnext.AxxonNextDateTime
import okhttp3.Response
import retrofit2.http.GET
import retrofit2.http.Path
import retrofit2.http.Query
import retrofit2.http.Streaming

interface AxxonNextApiTest {

    @GET("product/version/")
    suspend fun version(): Response

    @GET("hosts")
    suspend fun hosts(
    ): Response

    @GET("statistics/hardware")
    suspend fun hardware(
    ): Response

    /**
     * The paging is fixed in the path, so each call asks for at most one event.
     */
    @GET("archive/events/alerts/future/past?offset=0&limit=1")
    suspend fun eventsAlertsAll(
    ): Response

    @GET("archive/events/detectors/future/past?offset=0&limit=1")
    suspend fun eventsDetectorsAll(
    ): Response

    @GET("statistics/webserver")
    suspend fun webserver(
    ): Response

    @GET("statistics/hardware/domain")
    suspend fun domain(
    ): Response

    @GET("group")
    suspend fun getTree(
    ): Response

    @GET("video-sources/")
    suspend fun videoSources(
    ): Response

    @GET("video-origins/")
    suspend fun videoOrigins(
    ): Response

    @GET("layouts")
    suspend fun layouts(
    ): Response

    @GET("macro/list")
    suspend fun macroActionsAll(
    ): Response

    /**
     * With encoded = true, values go into the URL as given, so the caller must percent-encode
     * them.
     */
    @GET("camera/list/")
    suspend fun cameraList(
        @Query("filter", encoded = true) filter: String?,
        @Query("next_page", encoded = true) next_page: String?,
        @Query("limit", encoded = true) limit: Int
    ): Response

    /**
     * Snapshot size is fixed in the template and cannot be changed by callers.
     */
    @GET("live/media/snapshot/{videoSourceId}/?w=0&h=10")
    suspend fun snapshot(
        @Path(value = "videoSourceId", encoded = true) camId: String
    ): Response

    @GET("live/media/{videoSourceId}/?w=0")
    @Streaming
    suspend fun live(
        @Path(value = "videoSourceId", encoded = true) camId: String,
        @Query("h") height: Int,
        @Query("fr") fps: Float,
        @Query("format") format: String
    ): Response

    /**
     * The limit and scale are fixed, so at most one interval is requested.
     */
    @GET("archive/contents/intervals/{videoSourceId}/future/past?limit=1&scale=1")
    suspend fun depth(
        @Path(value = "videoSourceId", encoded = true) camId: String
    ): Response

    /**
     * The time segment is converted to a string by the active Retrofit converter (toString by
     * default) and percent-encoded, unlike camId.
     */
    @GET("archive/media/{videoSourceId}/{time}?w=0")
    @Streaming
    suspend fun play(
        @Path(value = "videoSourceId", encoded = true) camId: String,
        @Path(value = "time") time: AxxonNextDateTime,
        @Query("h") height: Int,
        @Query("speed") speed: Int,
        @Query("id") uuid: String,
        @Query("format") format: String,
        @Query("archive") storageId: String,
    ): Response
}
