/*
 * Declares Retrofit calls against the Axxon Next HTTP API that all return the raw response body,
 * leaving parsing to the caller. Fixed query values such as offset, limit and width are written
 * into the paths, so for example the event calls ask for at most one record.
 */
package com.pelrafen.api.axxonnext

import com.pelrafen.model.axxonnext.AxxonNextDateTime
import okhttp3.ResponseBody
import retrofit2.http.GET
import retrofit2.http.Path
import retrofit2.http.Query
import retrofit2.http.Streaming

interface AxxonNextApiTest {

    @GET("product/version/")
    suspend fun version(): ResponseBody

    @GET("hosts")
    suspend fun hosts(
    ): ResponseBody

    @GET("statistics/hardware")
    suspend fun hardware(
    ): ResponseBody

    @GET("archive/events/alerts/future/past?offset=0&limit=1")
    suspend fun eventsAlertsAll(
    ): ResponseBody

    @GET("archive/events/detectors/future/past?offset=0&limit=1")
    suspend fun eventsDetectorsAll(
    ): ResponseBody

    @GET("statistics/webserver")
    suspend fun webserver(
    ): ResponseBody

    @GET("statistics/hardware/domain")
    suspend fun domain(
    ): ResponseBody

    @GET("group")
    suspend fun getTree(
    ): ResponseBody

    @GET("video-sources/")
    suspend fun videoSources(
    ): ResponseBody

    @GET("video-origins/")
    suspend fun videoOrigins(
    ): ResponseBody

    @GET("layouts")
    suspend fun layouts(
    ): ResponseBody

    @GET("macro/list")
    suspend fun macroActionsAll(
    ): ResponseBody

    /**
     * With encoded set, filter and next_page go into the URL as given, so the caller must pass
     * them already percent-encoded.
     */
    @GET("camera/list/")
    suspend fun cameraList(
        @Query("filter", encoded = true) filter: String?,
        @Query("next_page", encoded = true) next_page: String?,
        @Query("limit", encoded = true) limit: Int
    ): ResponseBody

    @GET("live/media/snapshot/{videoSourceId}/?w=0&h=10")
    suspend fun snapshot(
        @Path(value = "videoSourceId", encoded = true) camId: String
    ): ResponseBody

    /**
     * Streaming keeps Retrofit from buffering the whole body, so the caller reads the stream and
     * must close it.
     */
    @GET("live/media/{videoSourceId}/?w=0")
    @Streaming
    suspend fun live(
        @Path(value = "videoSourceId", encoded = true) camId: String,
        @Query("h") height: Int,
        @Query("fr") fps: Float,
        @Query("format") format: String
    ): ResponseBody

    @GET("archive/contents/intervals/{videoSourceId}/future/past?limit=1&scale=1")
    suspend fun depth(
        @Path(value = "videoSourceId", encoded = true) camId: String
    ): ResponseBody

    /**
     * The camera id is inserted unencoded, while time is turned to text by Retrofit before being
     * encoded into the path.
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
    ): ResponseBody
}
