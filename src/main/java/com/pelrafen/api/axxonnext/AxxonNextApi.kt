/*
 * Declares Retrofit service interfaces, grouped by area, for a video server's HTTP API:
 * authentication, configuration, groups, live and archive media, export, alerts, statistics,
 * search, archive queries, macros, push notifications, arming and camera telemetry. Each method is
 * a suspend function whose annotations alone define the request, and a Retrofit instance turns
 * each nested interface into a client. Methods returning a plain model or Unit throw on a
 * non-success status. Those returning Response hand the status and headers back instead. An export
 * id, a search GUID and a telemetry session id tie later calls in their group to an earlier one.
 */
package com.pelrafen.api.axxonnext

import com.pelrafen.an3.model.axxonnext.arming.ChangeArmStateRequest
import com.pelrafen.an3.model.axxonnext.arming.ChangeArmStateResponse
import com.pelrafen.model.Group
import com.pelrafen.model.GroupContains
import com.pelrafen.model.GroupMembers
import com.pelrafen.model.SearchType
import com.pelrafen.model.axxonnext.ArchiveDepth
import com.pelrafen.model.axxonnext.AuditEvent
import com.pelrafen.model.axxonnext.AxxonNextAction
import com.pelrafen.model.axxonnext.AxxonNextMacros
import com.pelrafen.model.axxonnext.AxxonNextDateTime
import com.pelrafen.model.axxonnext.CameraList
import com.pelrafen.model.axxonnext.Comments
import com.pelrafen.model.axxonnext.Detectors
import com.pelrafen.model.axxonnext.Frames
import com.pelrafen.model.axxonnext.GrpcAuthenticateRequest
import com.pelrafen.model.axxonnext.HardwareStatistic
import com.pelrafen.model.axxonnext.HostParams
import com.pelrafen.model.axxonnext.LicenseInfo
import com.pelrafen.model.axxonnext.MediaExportParams
import com.pelrafen.model.axxonnext.MediaExportStatus
import com.pelrafen.model.axxonnext.MediaStopResponse
import com.pelrafen.model.axxonnext.Records
import com.pelrafen.model.axxonnext.RtspConfig
import com.pelrafen.model.axxonnext.SearchEvent
import com.pelrafen.model.axxonnext.ServerVersion
import com.pelrafen.model.axxonnext.SessionAcquireResponse
import com.pelrafen.model.axxonnext.SourceEndpoint
import com.pelrafen.model.axxonnext.Statistic
import com.pelrafen.model.axxonnext.WebserverStatistic
import com.pelrafen.model.axxonnext.auth.AuthenticateRequest
import com.pelrafen.model.axxonnext.auth.AuthenticateResponse
import com.pelrafen.model.axxonnext.auth.CloseSessionResponse
import com.pelrafen.model.axxonnext.events.AxxonNextAlertEvent
import com.pelrafen.model.axxonnext.events.AxxonNextDetectorEvent
import com.pelrafen.model.axxonnext.events.BatchGetActiveAlertsRequest
import com.pelrafen.model.axxonnext.events.BeginAlertReviewRequest
import com.pelrafen.model.axxonnext.events.BeginAlertReviewResponse
import com.pelrafen.model.axxonnext.events.CancelAlertReviewRequest
import com.pelrafen.model.axxonnext.events.CancelAlertReviewResponse
import com.pelrafen.model.axxonnext.events.CompleteAlertReviewRequest
import com.pelrafen.model.axxonnext.events.CompleteAlertReviewResponse
import com.pelrafen.model.axxonnext.events.ContinueAlertReviewRequest
import com.pelrafen.model.axxonnext.events.ContinueAlertReviewResponse
import com.pelrafen.model.axxonnext.events.GetActiveAlertsRequest
import com.pelrafen.model.axxonnext.events.GetActiveAlertsResponse
import com.pelrafen.model.axxonnext.events.RaiseAlertRequest
import com.pelrafen.model.axxonnext.events.RaiseAlertResponse
import com.pelrafen.model.axxonnext.layouts.LayoutsV0
import com.pelrafen.model.axxonnext.layouts_v1.LayoutsV1
import com.pelrafen.model.axxonnext.permissions.PermissionsList
import com.pelrafen.model.axxonnext.search.VmdaSearchResponse
import com.pelrafen.model.push.PushClear
import com.pelrafen.model.push.PushRegistration
import com.pelrafen.model.push.PushSnooze
import com.pelrafen.model.push.PushTest

import okhttp3.ResponseBody

import retrofit2.Response
import retrofit2.http.Body
import retrofit2.http.DELETE
import retrofit2.http.GET
import retrofit2.http.Header
import retrofit2.http.POST
import retrofit2.http.Path
import retrofit2.http.Query
import retrofit2.http.Streaming

/**
 * Declares no endpoints itself and only groups the nested interfaces, each of which is handed to
 * Retrofit on its own.
 */
interface AxxonNextApi {

    /**
     * These three paths begin with a slash, so Retrofit resolves them against the host root and
     * drops any path in the base URL. Every other method here uses a relative path that is
     * appended to the base URL path.
     */
    interface Authentication {
        @GET("/v1/authentication/close")
        suspend fun close(): CloseSessionResponse

        @GET("/v1/authentication/renew2")
        suspend fun renew(): AuthenticateResponse

        /**
         * The body is serialized by the converter set on the Retrofit instance, and the same
         * AuthenticateResponse type also comes back from renew and from Configuration.auth2.
         */
        @POST("/v1/authentication/authenticate_ex2")
        suspend fun auth(@Body request: AuthenticateRequest): AuthenticateResponse
    }

    interface Configuration {
        @GET("v1/security/permissions/global/user")
        suspend fun permissions(): PermissionsList

        @GET("product/version")
        suspend fun version(): ServerVersion

        /**
         * filter and next_page are marked encoded, so Retrofit copies them into the query
         * unchanged and the caller must percent-encode them; a raw & in filter would split it into
         * extra parameters. A null cache_control sends no Cache-Control header at all.
         */
        @GET("camera/list/")
        suspend fun cameraList(
            @Query("filter", encoded = true) filter: String,
            @Query("next_page", encoded = true) next_page: String,
            @Query("limit", encoded = true) limit: Int,
            @Header("Cache-Control") cache_control: String? = null
        ): CameraList

        /**
         * videoSources and videoOrigins decode to the same string-keyed map of SourceEndpoint and
         * differ only in path.
         */
        @GET("video-sources/")
        suspend fun videoSources(): Map<String, SourceEndpoint>

        @GET("video-origins/")
        suspend fun videoOrigins(): Map<String, SourceEndpoint>

        /**
         * Unlike Authentication.auth, user and device travel in the query string while
         * GrpcAuthenticateRequest is the body.
         */
        @POST("grpc")
        suspend fun auth2(
            @Query("user") user: String,
            @Query("device") device: String,
            @Body request: GrpcAuthenticateRequest
        ): AuthenticateResponse

        /**
         * Returns the bytes unparsed; the caller owns the ResponseBody and must close it.
         */
        @GET("favicon.ico")
        suspend fun favicon(): ResponseBody

        @GET("layouts")
        suspend fun layoutsV0(@Header("Cache-Control") cache_control: String? = null): List<LayoutsV0>

        /**
         * The view parameter is fixed inside the path; Retrofit keeps such a literal query and
         * adds nothing after it here, since only a header is supplied.
         */
        @GET("v1/layouts?view=VIEW_MODE_FULL")
        suspend fun layoutsV1(@Header("Cache-Control") cache_control: String? = null): LayoutsV1

        /**
         * deviceId is not marked encoded, so Retrofit percent-encodes it and a slash in it becomes
         * %2F instead of a new segment.
         */
        @GET("detectors/{deviceId}")
        suspend fun detectors(@Path("deviceId") deviceId: String): Detectors
    }

    interface GroupsApi {
        /**
         * The id segment is percent-encoded by Retrofit, unlike the encoded video source ids in
         * Media and Archive.
         */
        @GET("group/contains/{id}")
        suspend fun contains(@Path("id") videoSourceId: String): GroupContains

        @GET("group")
        suspend fun tree(@Header("Cache-Control") cache_control: String? = null): Group

        @GET("group/{id}")
        suspend fun members(@Path("id") groupId: String): GroupMembers
    }

    /**
     * Every video source id here is an encoded path value, inserted verbatim, so slashes in it
     * form extra path segments and the caller must escape reserved characters itself.
     */
    interface Media {
        @Streaming
        @GET("live/media/{videoSourceId}/?w=0")
        suspend fun live(
            @Path("videoSourceId", encoded = true) camId: String,
            @Query("h") height: Int,
            @Query("fr") fps: Float,
            @Query("format") format: String,
        ): ResponseBody

        /**
         * time is a path value turned into text by the converter's string conversion, by default
         * its toString. A null storageId drops the archive parameter from the query.
         */
        @Streaming
        @GET("archive/media/{videoSourceId}/{time}?w=0")
        suspend fun archive(
            @Path("videoSourceId", encoded = true) camId: String,
            @Path("time") time: AxxonNextDateTime,
            @Query("h") height: Int,
            @Query("speed") speed: Int,
            @Query("format") format: String,
            @Query("archive") storageId: String?,
        ): ResponseBody

        /**
         * Also streamed, so the caller must read and close the returned body.
         */
        @Streaming
        @GET("live/media/snapshot/{videoSourceId}/?w=0")
        suspend fun snapshot(
            @Path("videoSourceId", encoded = true) camId: String,
            @Query("h") height: Int
        ): ResponseBody

        @GET("archive/media/{videoSourceId}/{time}?w=0")
        suspend fun frame(
            @Path("videoSourceId", encoded = true) sourceId: String,
            @Path("time") time: AxxonNextDateTime,
            @Query("h") height: Int,
            @Query("archive") storageId: String?,
            @Query("threshold") thresholdMs: Long? = null,
            @Query("crop_x") crop_x: Float? = null,
            @Query("crop_y") crop_y: Float? = null,
            @Query("crop_width") crop_width: Float? = null,
            @Query("crop_height") crop_height: Float? = null
        ): Response<ResponseBody>

        /**
         * The fixed format=rtsp makes this live path return a map decoded by the converter instead
         * of a raw stream.
         */
        @GET("live/media/{videoSourceId}/?format=rtsp")
        suspend fun rtspConfigs(
            @Path("videoSourceId", encoded = true) camId: String,
        ): Map<String, RtspConfig>
    }

    /**
     * status, download and finish address one export by the same id, a plain path segment that
     * Retrofit percent-encodes; start returns the raw response for the caller to read.
     */
    interface MediaExport {
        /**
         * beginTime and endTime are plain strings here rather than AxxonNextDateTime, so the
         * caller formats them. The archive query is encoded and copied as given.
         */
        @POST("export/archive/{videoSourceId}/{beginTime}/{endTime}")
        suspend fun start(
            @Path("videoSourceId", encoded = true) camId: String,
            @Path("beginTime") beginTime: String,
            @Path("endTime") endTime: String,
            @Query("archive", encoded = true) storageId: String,
            @Body body: MediaExportParams
        ): Response<ResponseBody>

        @GET("export/{id}/status")
        suspend fun status(@Path("id") id: String): MediaExportStatus

        /**
         * Streamed, so the file is not held in memory and the caller must close the body after
         * reading it.
         */
        @Streaming
        @GET("export/{id}/file")
        suspend fun download(
            @Path("id") id: String,
            @Query("name") fileName: String
        ): ResponseBody

        /**
         * Returns Unit, so the body is discarded and only a non-success status shows up, as an
         * exception.
         */
        @DELETE("export/{id}")
        suspend fun finish(@Path("id") id: String)
    }

    interface Alerts {
        /**
         * The URL carries endTime before beginTime while the parameters list beginTime first.
         * Retrofit binds path values by name, so each argument lands in its own segment whatever
         * the order.
         */
        @GET("archive/events/alerts/{endTime}/{beginTime}")
        suspend fun eventsAlertsAll(
            @Path("beginTime") beginTime: AxxonNextDateTime,
            @Path("endTime") endTime: AxxonNextDateTime,
            @Query("limit") limit: Int,
            @Query("offset") offset: Int,
        ): AxxonNextAlertEvent.List

        /**
         * Same as eventsAlertsAll, narrowed by an encoded video source segment placed before the
         * two times.
         */
        @GET("archive/events/alerts/{videoSourceId}/{endTime}/{beginTime}")
        suspend fun eventsAlerts(
            @Path("videoSourceId", encoded = true) camId: String,
            @Path("beginTime") beginTime: AxxonNextDateTime,
            @Path("endTime") endTime: AxxonNextDateTime,
            @Query("limit") limit: Int,
            @Query("offset") offset: Int,
        ): AxxonNextAlertEvent.List

        /**
         * Unlike the other logic_service calls, the batch result comes back as a raw ResponseBody
         * that the caller must parse and close.
         */
        @POST("v1/logic_service/batchgetactivealerts")
        suspend fun batchGetActiveAlerts(@Body body: BatchGetActiveAlertsRequest):
                ResponseBody

        @POST("v1/logic_service/getactivealerts")
        suspend fun getActiveAlerts(@Body body: GetActiveAlertsRequest):
                GetActiveAlertsResponse

        /**
         * beginAlert, continueAlert, completeAlert and cancelAlert each post their own request
         * type to a separate logic_service path and decode a matching response type.
         */
        @POST("v1/logic_service/beginalert")
        suspend fun beginAlert(@Body body: BeginAlertReviewRequest):
                BeginAlertReviewResponse

        @POST("v1/logic_service/continuealert")
        suspend fun continueAlert(@Body body: ContinueAlertReviewRequest):
                ContinueAlertReviewResponse

        @POST("v1/logic_service/completealert")
        suspend fun completeAlert(@Body body: CompleteAlertReviewRequest):
                CompleteAlertReviewResponse

        @POST("v1/logic_service/cancelalert")
        suspend fun cancelAlert(@Body body: CancelAlertReviewRequest):
                CancelAlertReviewResponse

        @POST("v1/logic_service/raisealert")
        suspend fun raiseAlert(@Body body: RaiseAlertRequest):
                RaiseAlertResponse
    }

    interface Statistics {
        /**
         * The ids are sent as the request body, serialized by the converter, and the result is
         * keyed by string; an empty collection still sends a request.
         */
        @POST("statistics")
        suspend fun statistics(@Body videoSourceIds: Collection<String>): Map<String, Statistic>

        @GET("statistics/hardware")
        suspend fun hardware(): List<HardwareStatistic>

        @GET("statistics/hardware/domain")
        suspend fun domain(): List<HardwareStatistic>

        @GET("statistics/webserver")
        suspend fun webserver(): WebserverStatistic

        /**
         * The id is an encoded segment, so it is inserted unescaped.
         */
        @GET("statistics/{videoSourceId}")
        suspend fun videoSource(
            @Path("videoSourceId", encoded = true) videoSourceId: String
        ): Statistic

        /**
         * The colon sits after the first segment, so when resolved the relative path is not read
         * as a URL scheme.
         */
        @GET("v1/license:info")
        suspend fun license(): LicenseInfo

        @GET("hosts/{host}")
        suspend fun host(@Path("host") host: String): HostParams

        @GET("hosts")
        suspend fun hosts(): List<String>

        /**
         * Here the URL puts beginTime before endTime, the reverse of the alert and archive paths;
         * a null filter omits the parameter.
         */
        @GET("audit/{host}/{beginTime}/{endTime}")
        suspend fun audit(
            @Path("host") host: String,
            @Path("beginTime") beginTime: AxxonNextDateTime,
            @Path("endTime") endTime: AxxonNextDateTime,
            @Query("filter") filter: String?
        ): AuditEvent.EventsList
    }

    interface Search {
        /**
         * Any object may be the body, serialized by the converter. searchType is a String here but
         * a SearchType in getResult and cancel, where it becomes text through the converter's
         * string conversion.
         */
        @POST("search/{type}/{beginTime}/{endTime}")
        suspend fun search(
            @Path("beginTime") beginTime: AxxonNextDateTime,
            @Path("endTime") endTime: AxxonNextDateTime,
            @Path("type") searchType: String,
            @Body requestJson: Any
        ): Response<ResponseBody>

        /**
         * Wrapped in Response, so a non-success status can be checked without an exception; a null
         * limit or offset is left out of the query.
         */
        @GET("search/{type}/{GUID}/result")
        suspend fun getResult(
            @Path("type") searchType: SearchType,
            @Path("GUID") guid: String,
            @Query("limit") limit: Long? = null,
            @Query("offset") offset: Long? = null,
        ): Response<SearchEvent.EventsList>

        /**
         * The search type is fixed to vmda in the path, and the result decodes to its own response
         * type.
         */
        @GET("search/vmda/{GUID}/result")
        suspend fun getResultVmda(@Path("GUID") guid: String): VmdaSearchResponse

        /**
         * Returns Unit; only a failed status surfaces, as an exception.
         */
        @DELETE("search/{type}/{GUID}")
        suspend fun cancel(@Path("type") searchType: SearchType, @Path("GUID") guid: String)
    }

    interface Archive {
        /**
         * Like the other archive paths below, the URL puts {endTime} before {beginTime}; storageId
         * is required here, so the archive parameter is always sent.
         */
        @GET("archive/calendar/{videoSourceId}/{endTime}/{beginTime}")
        suspend fun calendar(
            @Path("videoSourceId", encoded = true) camId: String,
            @Path("beginTime") beginTime: AxxonNextDateTime,
            @Path("endTime") endTime: AxxonNextDateTime,
            @Query("archive") storageId: String,
        ): List<Long>

        /**
         * limit, scale and archive are always sent, since none of them is nullable.
         */
        @GET("archive/contents/intervals/{videoSourceId}/{endTime}/{beginTime}")
        suspend fun intervals(
            @Path("videoSourceId", encoded = true) camId: String,
            @Path("beginTime") beginTime: AxxonNextDateTime,
            @Path("endTime") endTime: AxxonNextDateTime,
            @Query("limit") limit: Int,
            @Query("scale") scale: Long,
            @Query("archive") storageId: String,
        ): Records

        /**
         * The defaults send join=0 and limit_to_archive=1 on every call that does not override
         * them. type, archive and detector are encoded, so they are sent as given, and each one
         * left null is dropped.
         */
        @GET("archive/events/detectors/{videoSourceId}/{endTime}/{beginTime}")
        suspend fun eventsDetectors(
            @Path("videoSourceId", encoded = true) videoSourceId: String,
            @Path("beginTime") beginTime: AxxonNextDateTime,
            @Path("endTime") endTime: AxxonNextDateTime,
            @Query("limit") limit: Int,
            @Query("offset") offset: Int,
            @Query("type", encoded = true) eventType: String? = null,
            @Query("archive", encoded = true) storageId: String? = null,
            @Query("join") join: Int = 0,
            @Query("limit_to_archive") limit_to_archive: Int = 1,
            @Query("detector", encoded = true) detector: String? = null,
        ): AxxonNextDetectorEvent.List

        /**
         * Same query as eventsDetectors with no video source segment in the path.
         */
        @GET("archive/events/detectors/{endTime}/{beginTime}")
        suspend fun eventsDetectorsAll(
            @Path("beginTime") beginTime: AxxonNextDateTime,
            @Path("endTime") endTime: AxxonNextDateTime,
            @Query("limit") limit: Int,
            @Query("offset") offset: Int,
            @Query("type", encoded = true) eventType: String? = null,
            @Query("archive", encoded = true) storageId: String? = null,
            @Query("join") join: Int = 0,
            @Query("limit_to_archive") limit_to_archive: Int = 1,
            @Query("detector", encoded = true) detector: String? = null,
        ): AxxonNextDetectorEvent.List

        /**
         * limit is a String here rather than an Int, and like storageId it is left out when null.
         */
        @GET("archive/contents/frames/{videoSourceId}/{endTime}/{beginTime}")
        suspend fun frames(
            @Path("videoSourceId", encoded = true) camId: String,
            @Path("beginTime") beginTime: AxxonNextDateTime,
            @Path("endTime") endTime: AxxonNextDateTime,
            @Query("archive") storageId: String? = null,
            @Query("limit") limit: String? = null
        ): Frames

        /**
         * The id is a plain segment, so Retrofit percent-encodes it.
         */
        @GET("archive/media/stop/{id}")
        suspend fun stop(
            @Path("id") uuid: String,
        ): MediaStopResponse

        /**
         * A null storageId or thresholdDays is left out of the query.
         */
        @GET("archive/statistics/depth/{videoSourceId}")
        suspend fun depth(
            @Path("videoSourceId", encoded = true) camId: String,
            @Query("archive") storageId: String? = null,
            @Query("threshold") thresholdDays: Long? = null
        ): ArchiveDepth

        /**
         * serverId is not encoded, unlike the video source ids elsewhere in Archive.
         */
        @GET("archive/contents/bookmarks/{server}/{endTime}/{beginTime}")
        suspend fun comments(
            @Path("server") serverId: String,
            @Path("beginTime") beginTime: AxxonNextDateTime,
            @Path("endTime") endTime: AxxonNextDateTime,
            @Query("limit") limit: Int,
            @Query("offset") offset: Int,
        ): Comments

        /**
         * The fixed future/past segments take the places that the end and begin times hold in
         * intervals, and limit=1&scale=1 are already in the path, so only archive is appended.
         */
        @GET("archive/contents/intervals/{videoSourceId}/future/past?limit=1&scale=1")
        suspend fun depth_old(
            @Path("videoSourceId", encoded = true) camId: String,
            @Query("archive") storageId: String
        ): Records
    }

    interface Actions {
        /**
         * The macro segment is percent-encoded; the call returns Unit, so only a failed status
         * surfaces.
         */
        @GET("macro/execute/{macro}")
        suspend fun executeMacro(@Path("macro") macro: String)

        /**
         * exclude_auto is a query name with no value, kept by Retrofit as written.
         */
        @GET("macro/list?exclude_auto")
        suspend fun macroActionsUserDefined(): AxxonNextAction.Response

        @GET("macro/list")
        suspend fun macroActionsAll(): AxxonNextAction.Response

        /**
         * A separate logic_service path that decodes to AxxonNextMacros rather than
         * AxxonNextAction.Response.
         */
        @GET("v1/logic_service/macros")
        suspend fun macroActionsAll2(): AxxonNextMacros
    }

    /**
     * Every method here returns Unit, so the response body is discarded and a failed status
     * surfaces only as a thrown exception.
     */
    interface PushNotifications {
        @POST("notifications/subscription")
        suspend fun register(@Body body: PushRegistration)

        @POST("notifications/clear")
        suspend fun clear(@Body body: PushClear)

        /**
         * deviceId is percent-encoded by Retrofit, while the other calls in this group send their
         * data as a body.
         */
        @DELETE("notifications/subscription/{deviceId}")
        suspend fun unregister(@Path(value = "deviceId") deviceId: String)

        @POST("notifications/snooze")
        suspend fun snooze(@Body body: PushSnooze)

        @POST("notifications/test")
        suspend fun test(@Body body: PushTest)
    }

    interface CamerasArming {

        @POST("v1/logic_service/armstate")
        suspend fun setArmState(@Body body: ChangeArmStateRequest): ChangeArmStateResponse

        /**
         * Returns the raw body for the caller to parse and close.
         */
        @GET("v1/domain/cameras")
        suspend fun domainCameras(): ResponseBody
    }

    /**
     * sessionAcquire takes a priority and returns SessionAcquireResponse. Release, keepalive, the
     * preset calls other than presetInfo, and the movement calls then pass an Int session_id.
     * Every telemetryId is an encoded segment and is inserted unescaped.
     */
    interface TelemetryNext {
        @GET("control/telemetry/session/acquire/{id}")
        suspend fun sessionAcquire(
            @Path("id", encoded = true) telemetryId: String,
            @Query("session_priority") sessionPriority: Int,
        ): SessionAcquireResponse

        /**
         * Wrapped in Response, so a non-success status is returned for the caller to inspect
         * rather than thrown.
         */
        @GET("control/telemetry/session/release/{id}")
        suspend fun sessionRelease(
            @Path("id", encoded = true) telemetryId: String,
            @Query("session_id") sessionId: Int
        ): Response<ResponseBody>


        @GET("control/telemetry/session/keepalive/{id}")
        suspend fun sessionKeepalive(
            @Path("id", encoded = true) telemetryId: String,
            @Query("session_id") sessionId: Int
        ): Response<ResponseBody>

        /**
         * Returns Unit, unlike presetSet and presetRemove, which hand the response back; here a
         * failed status throws.
         */
        @GET("control/telemetry/preset/go/{id}")
        suspend fun presetGo(
            @Path("id", encoded = true) telemetryId: String,
            @Query("session_id") session_id: Int,
            @Query("pos") presetId: Int
        )

        /**
         * label is a normal query value, so Retrofit percent-encodes it.
         */
        @GET("control/telemetry/preset/set/{id}")
        suspend fun presetSet(
            @Path("id", encoded = true) telemetryId: String,
            @Query("session_id") session_id: Int,
            @Query("pos") presetId: Int,
            @Query("label") label: String,
        ): Response<ResponseBody>

        @GET("control/telemetry/preset/remove/{id}")
        suspend fun presetRemove(
            @Path("id", encoded = true) telemetryId: String,
            @Query("session_id") session_id: Int,
            @Query("pos") presetId: Int
        ): Response<ResponseBody>

        /**
         * Takes no session_id; the converter must turn the map keys into Int.
         */
        @GET("control/telemetry/preset/info/{id}")
        suspend fun presetInfo(
            @Path("id", encoded = true) telemetryId: String,
        ): Map<Int, String>

        /**
         * x, y, w and h are Float query values, written in the query through Float.toString.
         */
        @GET("control/telemetry/zoom/area/{id}")
        suspend fun areaZoom(
            @Path("id", encoded = true) telemetryId: String,
            @Query("session_id") sessionId: Int,
            @Query("x") x: Float,
            @Query("y") y: Float,
            @Query("w") w: Float,
            @Query("h") h: Float
        )

        /**
         * degree is sent as a string; the call returns Unit, so only a failed status surfaces.
         */
        @GET("control/telemetry/auto/{id}")
        suspend fun auto(
            @Path("id", encoded = true) telemetryId: String,
            @Query("session_id") sessionId: Int,
            @Query("degree") degree: String
        )

        /**
         * dimension fills a path segment that is not marked encoded. Retrofit percent-encodes it, so
         * a slash in dimension cannot add a segment.
         */
        @GET("control/telemetry/{move}/{id}")
        suspend fun moveDOF(
            @Path("move") dimension: String,
            @Path("id", encoded = true) telemetryId: String,
            @Query("mode") mode: String ,
            @Query("value") value: Float,
            @Query("session_id") sessionId: Int
        )


        /**
         * Moves on both axes in one request, while moveDOF moves along the single dimension named
         * in its path.
         */
        @GET("control/telemetry/move/{id}")
        suspend fun movePanTilt(
            @Path("id", encoded = true) telemetryId: String,
            @Query("session_id") sessionId: Int,
            @Query("mode") mode: String ,
            @Query("pan") pan: Float,
            @Query("tilt") tilt: Float
        )

        /**
         * Takes a point as x and y Float values, with no mode or speed argument.
         */
        @GET("control/telemetry/move/point/{id}")
        suspend fun moveToPoint(
            @Path("id", encoded = true) telemetryId: String,
            @Query("session_id") sessionId: Int,
            @Query("x") x: Float,
            @Query("y") y: Float
        )
    }
}
