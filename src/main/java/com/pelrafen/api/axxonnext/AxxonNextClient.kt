/*
 * Implements the shared Client contract for an AxxonNext server by building one Retrofit service
 * per API group from the ApiServiceFactory and handing them to helper objects. The constructor
 * wires the helpers in dependency order: the MediaUrl builder feeds the events WebSocket, and the
 * configuration object feeds events, telemetry and arming. Most accessors return those single
 * instances, while actions, archive, media, pushes, search and statistics build a fresh adapter on
 * each call. Every HTTP, WebSocket and media URL is built from the server base URL and passes
 * through MediaUrl.authorize, which picks cloud token, direct token or user-info credentials.
 */
package com.pelrafen.api.axxonnext

import com.pelrafen.api.common.Client
import com.pelrafen.api.common.ClientApi
import com.pelrafen.api.common.ThresholdLevel
import com.pelrafen.api.util.ApiServiceFactory
import com.pelrafen.api.util.AuthStub
import com.pelrafen.api.util.DownloadingProgressListener
import com.pelrafen.api.util.websockets.ChannelEvents
import com.pelrafen.api.util.websockets.WSChannelBytes
import com.pelrafen.model.SearchType
import com.pelrafen.model.Server
import com.pelrafen.model.archive.TimeInterval
import com.pelrafen.model.archive.TimeIntervalList
import com.pelrafen.model.axxonnext.AuditEvent
import com.pelrafen.model.axxonnext.AxxonNextDateTime
import com.pelrafen.model.axxonnext.HardwareStatistic
import com.pelrafen.model.axxonnext.HostParams
import com.pelrafen.model.axxonnext.LicenseInfo
import com.pelrafen.model.axxonnext.MediaExportParams
import com.pelrafen.model.axxonnext.MediaExportStatus
import com.pelrafen.model.axxonnext.WebserverStatistic
import com.pelrafen.model.axxonnext.auth.AuthenticateRequest
import com.pelrafen.model.axxonnext.search.AutoSearchRequestBody
import com.pelrafen.model.axxonnext.search.FaceSearchRequestBody
import com.pelrafen.model.axxonnext.search.VmdaSearchRequestBody
import com.pelrafen.model.push.PushClear
import com.pelrafen.model.push.PushRegistration
import com.pelrafen.model.push.PushSnooze
import com.pelrafen.model.push.PushTest
import java.io.InputStream
import java.net.HttpURLConnection
import java.util.logging.Logger
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.runBlocking
import okhttp3.Authenticator
import okhttp3.HttpUrl
import okhttp3.ResponseBody
import retrofit2.HttpException
import retrofit2.Response
import retrofit2.http.Body
import retrofit2.http.Path

/**
 * Throws NullPointerException during construction when showCamerasId is null or server.url is
 * null, because init dereferences both with the non-null assertion.
 */
class AxxonNextClient(
    override val server: Server,
    private val asf: ApiServiceFactory,
    showCamerasId: Boolean?,
    authenticator: Authenticator? = null
) : Client {
    /**
     * The only service created through createAuthService; the others come from createJsonService
     * and share the optional authenticator.
     */
    private val authApi: AxxonNextApi.Authentication =
        asf.createAuthService(AxxonNextApi.Authentication::class.java)
    /**
     * Configuration is built twice, and the two services differ only in the boolean passed to
     * createJsonService; both go to AxxonNextConfiguration.
     */
    private val configurationApi: AxxonNextApi.Configuration =
        asf.createJsonService(AxxonNextApi.Configuration::class.java, true, authenticator)
    private val configurationApiNoCache: AxxonNextApi.Configuration =
        asf.createJsonService(AxxonNextApi.Configuration::class.java, false, authenticator)
    private val actionsApi: AxxonNextApi.Actions =
        asf.createJsonService(AxxonNextApi.Actions::class.java, false, authenticator)
    internal val archiveApi: AxxonNextApi.Archive =
        asf.createJsonService(AxxonNextApi.Archive::class.java, false, authenticator)
    private val mediaApi: AxxonNextApi.Media =
        asf.createJsonService(AxxonNextApi.Media::class.java, false, authenticator)
    private val alertsApi: AxxonNextApi.Alerts =
        asf.createJsonService(AxxonNextApi.Alerts::class.java, false, authenticator)
    private val telemetryApi: AxxonNextApi.TelemetryNext =
        asf.createJsonService(AxxonNextApi.TelemetryNext::class.java, false, authenticator)
    private val pushApi: AxxonNextApi.PushNotifications =
        asf.createJsonService(AxxonNextApi.PushNotifications::class.java, false, authenticator)
    internal val statisticsApi: AxxonNextApi.Statistics =
        asf.createJsonService(AxxonNextApi.Statistics::class.java, false, authenticator)
    internal val searchApi: AxxonNextApi.Search =
        asf.createJsonService(AxxonNextApi.Search::class.java, false, authenticator)
    private val mediaExportApi: AxxonNextApi.MediaExport =
        asf.createJsonService(AxxonNextApi.MediaExport::class.java, false, authenticator)
    /**
     * Groups uses the same true flag as configurationApi, while the remaining services pass false.
     */
    private val groupsApi: AxxonNextApi.GroupsApi =
        asf.createJsonService(AxxonNextApi.GroupsApi::class.java, true, authenticator)
    private val armingApi: AxxonNextApi.CamerasArming =
        asf.createJsonService(AxxonNextApi.CamerasArming::class.java, false, authenticator)

    private val log: Logger = Logger.getLogger(AxxonNextClient::class.java.simpleName)

    private val mMediaUrl: ClientApi.MediaUrl

    private val channelEvents: ChannelEvents

    internal val mConfiguration: AxxonNextConfiguration

    private val mEvents: ClientApi.Events

    private val mAlerts: ClientApi.Alerts

    private val mMediaExport: ClientApi.MediaExport

    private val mTelemetry: ClientApi.Telemetry

    private val mAuth: ClientApi.Auth

    private val mArming: ClientApi.CamerasArming

    /**
     * Order matters: mMediaUrl must exist before channelEvents, which takes it, and mConfiguration
     * must exist before events, telemetry and arming, which read it. Telemetry receives
     * mConfiguration.ptzConfigs as it is at construction time.
     */
    init {
        mMediaUrl = MediaUrl()
        channelEvents = WSChannelEvents(server.url!!, "events", mMediaUrl, asf.authHeader)
        mConfiguration = AxxonNextConfiguration(
            configurationApi, configurationApiNoCache, statisticsApi, groupsApi, server, showCamerasId!!
        )
        mEvents = AxxonNextEvents(server, mConfiguration, archiveApi, channelEvents)
        mAlerts = AxxonNextAlerts(server, alertsApi)
        mMediaExport = MediaExport()
        mTelemetry = AxxonNextTelemetry(
            telemetryApi,
            mConfiguration.ptzConfigs
        )
        mAuth = AxxonNextAuth()
        mArming = AxxonNextArming(armingApi, configurationApi, mConfiguration)
    }

    /**
     * A new AxxonNextActions is created on every call rather than cached like alerts or events.
     */
    override fun actions(): ClientApi.MacroActions = AxxonNextActions(actionsApi, server)

    override fun alerts(): ClientApi.Alerts = mAlerts

    override fun archive(): ClientApi.Archive = object : ClientApi.Archive {
        // Server day stamps are shifted by a fixed offset to UTC epoch milliseconds
        override suspend fun calendar(camId: String, storageId: String): List<Long> = archiveApi
            .calendar(camId, AxxonNextDateTime.DistantPast, AxxonNextDateTime.DistantFuture, storageId)
            .map { it.toLong() - 2208988800000L }

        // An empty storageId is passed as null instead of an empty string. The server's start and
        // end values are converted to UTC dates through AxxonNextDateTime.
        override suspend fun depth(camId: String, storageId: String): TimeInterval {
            archiveApi.depth(camId, storageId.ifEmpty { null }, 100)
                .let {
                    return TimeInterval.create(
                        AxxonNextDateTime(it.start).dateUtc,
                        AxxonNextDateTime(it.end).dateUtc
                    )
                }
        }

        // The millisecond bounds become server date-times, and thresholdLevel is sent in seconds.
        // The returned list keeps the caller's bounds plus the server's completeness flag.
        override suspend fun intervals(
            camId: String,
            bounds: TimeInterval,
            limit: Int,
            thresholdLevel: ThresholdLevel,
            storageId: String
        ): TimeIntervalList {
            val from = AxxonNextDateTime(bounds.begin)
            val to = AxxonNextDateTime(bounds.end)
            val intervals = archiveApi.intervals(
                camId, from, to, limit, thresholdLevel.seconds, storageId
            )
            return TimeIntervalList.create(bounds, intervals.intervalsAsTimeIntervals(), intervals.isComplete)
        }

    }

    override fun arming(): ClientApi.CamerasArming = mArming

    /**
     * Token authentication is used only when the factory enables it for direct connections and the
     * server reports it can use token auth. Otherwise a stub is returned, so callers can always
     * call this without checking.
     */
    override fun authentication(): ClientApi.Auth =
        if (asf.useTokenAuthForDirectConnection && server.canUseTokenAuth())
            mAuth
        else AuthStub()

    override fun configuration(): ClientApi.Configuration = mConfiguration

    /**
     * Connecting means connecting the configuration; no other helper is contacted here.
     */
    override suspend fun connect(forceRefresh: Boolean) {
        configuration().connect(forceRefresh)
    }

    override fun events(): ClientApi.Events = mEvents

    /**
     * Returns the raw body stream, so the caller owns it and must close it to release the
     * connection.
     */
    override suspend fun favicon(): InputStream? = configurationApi.favicon().byteStream()

    override fun groups(): ClientApi.Groups = mConfiguration.groups()!!

    override fun layouts(): ClientApi.LayoutsApi = mConfiguration.layoutsApi

    /**
     * An archive source that is null or empty falls back to the live source id. Each call builds a
     * new media adapter with its own byte WebSocket channel.
     */
    override fun media(liveSourceId: String, archSourceId: String?, archStorageId: String?): ClientApi.Media =
        AxxonNextMedia(
            mediaApi, mMediaUrl, server, liveSourceId, archSourceId.takeIf { it?.isNotEmpty() == true } ?: liveSourceId,
            archStorageId, WSChannelBytes(server.url!!, "ws", mMediaUrl, asf.authHeader)
        )

    override fun mediaExport(): ClientApi.MediaExport = mMediaExport

    override fun mediaUrl(): ClientApi.MediaUrl = mMediaUrl

    override fun audio(videoSourceId: String): ClientApi.Audio? = null

    override fun face(): ClientApi.Face? = null

    override fun floorPlan(): ClientApi.BuildingPlan? = null

    override fun pushes(): ClientApi.PushNotifications = object : ClientApi.PushNotifications {
        override suspend fun register(@Body data: PushRegistration) {
            pushApi.register(data)
        }

        override suspend fun unregister(@Path("deviceId") deviceId: String) {
            pushApi.unregister(deviceId)
        }

        override suspend fun snooze(data: PushSnooze) {
            pushApi.snooze(data)
        }

        override suspend fun clear(data: PushClear) {
            pushApi.clear(data)
        }

        override suspend fun test(data: PushTest) {
            pushApi.test(data)
        }

    }

    override fun searchApi(): ClientApi.Search = object : ClientApi.Search {

        override suspend fun cancel(searchType: SearchType, id: String) {
            searchApi.cancel(searchType, id)
        }

        override suspend fun getResult(
            searchType: SearchType, id: String, limit: Long, offset: Long
        ) = searchApi.getResult(searchType, id, limit, offset)

        // Only the id is forwarded; limit and offset are accepted to satisfy the interface.
        override suspend fun getResultVmda(id: String, limit: Long, offset: Long) =
            searchApi.getResultVmda(id)

        override suspend fun hosts(): List<String> = statisticsApi.hosts()

        // An empty image is rejected before any request is sent. An empty cameraIds set selects
        // detectors of every camera, and only detector ids containing "AVDetector" are kept. For
        // example, cameraIds {"c1"} with detectors {c1: ["a/AVDetector.1", "a/Motion.1"], c2:
        // [...]} yields ["a/AVDetector.1"].
        override suspend fun searchFace(
            beginTime: Long, endTime: Long, base64Image: String,
            cameraIds: Set<String>, accuracy: Float
        ): String {
            if (base64Image.isEmpty()) throw IllegalArgumentException("no image to search")
            val detectorIds = mConfiguration.detectors
                .filter { if (cameraIds.isEmpty()) true else cameraIds.contains(it.key) }
                .map { it.value.map { it.id } }
                .map { it.filter { it.contains("AVDetector") } }
                .flatten()
            val requestBody = FaceSearchRequestBody(
                detectorIds, base64Image, accuracy
            )
            return search(
                searchApi.search(
                    AxxonNextDateTime.from(beginTime),
                    AxxonNextDateTime.from(endTime),
                    "face",
                    requestBody
                )
            )
        }

        // Picks detectors with the same camera and "AVDetector" filter as searchFace, then starts
        // an "auto" search for the plate text.
        override suspend fun searchPlate(
            beginTime: Long, endTime: Long, cameraIds: Set<String>, plate: String
        ): String {
            val detectorIds = mConfiguration.detectors
                .filter { if (cameraIds.isEmpty()) true else cameraIds.contains(it.key) }
                .map { it.value.map { it.id } }
                .map { it.filter { it.contains("AVDetector") } }
                .flatten()
            val from = AxxonNextDateTime.from(beginTime)
            val to = AxxonNextDateTime.from(endTime)
            val data = AutoSearchRequestBody(detectorIds, plate)
            return search(searchApi.search(from, to, "auto", data))
        }

        // The VMDA body is sent unchanged. Only the time bounds are converted here.
        override suspend fun searchVMDA(
            beginTime: Long, endTime: Long, data: VmdaSearchRequestBody
        ): String {
            val from = AxxonNextDateTime.from(beginTime)
            val to = AxxonNextDateTime.from(endTime)
            val res = searchApi.search(from, to, "vmda", data)
            return search(res)
        }

        // Returns the search session id taken from the last segment of the Location header
        private fun search(response: Response<ResponseBody>): String {
            // Only 400 and 500 raise an exception with the error body. Any other status goes on to
            // the Location lookup, which throws if the header is absent. For example, Location
            // "/search/face/abc123/" splits into ["", "search", "face", "abc123", ""], and
            // dropping the trailing empty part leaves "abc123".
            when (response.code()) {
                HttpURLConnection.HTTP_BAD_REQUEST -> {
                    throw Exception("invalid request. ${response.errorBody()?.string()}")
                }
                HttpURLConnection.HTTP_INTERNAL_ERROR -> {
                    throw Exception("internal server error. ${response.errorBody()?.string()}")
                }
            }
            val sessionPath = response.headers()["Location"]!!
            return sessionPath.split("/".toRegex()).dropLastWhile { it.isEmpty() }.toTypedArray().last()
        }

    }

    override fun statistics(): ClientApi.Statistics = object : ClientApi.Statistics {
        override suspend fun hosts(): List<String> = statisticsApi.hosts()

        override suspend fun host(host: String): HostParams = statisticsApi.host(host)

        override suspend fun license(): LicenseInfo = statisticsApi.license()

        override suspend fun webserver(): WebserverStatistic = statisticsApi.webserver()

        // hardware() is served by the statistics domain endpoint.
        override suspend fun hardware(): List<HardwareStatistic> = statisticsApi.domain()

        // Interval bounds are converted to server date-times, and the filter may be null. The
        // event list is unwrapped from the response object.
        override suspend fun audit(host: String, interval: TimeInterval, filter: String?):
                List<AuditEvent> = statisticsApi.audit(
            host,
            AxxonNextDateTime(interval.begin),
            AxxonNextDateTime(interval.end),
            filter
        ).getEvents()
    }

    override fun telemetry(): ClientApi.Telemetry = mTelemetry

    /**
     * Inner class, so every URL reads the enclosing server and factory each time it is built,
     * picking up any current token.
     */
    inner class MediaUrl : ClientApi.MediaUrl {

        /**
         * Every URL starts here with the server's scheme, host, port, base path and query, plus
         * the bundle parameter set to the factory's user agent. authorize runs synchronously
         * inside runBlocking on the IO dispatcher, blocking the calling thread until the
         * credentials are attached.
         */
        private fun preBuildedUrl(): HttpUrl.Builder = HttpUrl.Builder()
            .scheme(server.url!!.scheme)
            .host(server.url!!.host)
            .port(server.url!!.port)
            .encodedPath(server.url!!.encodedPath)
            .query(server.url!!.query)
            .addEncodedQueryParameter("bundle", asf.userAgent)
            .let {
                runBlocking(Dispatchers.IO) { authorize(it) }
            }

        override fun wsChannel(path: String): String = preBuildedUrl()
            .addPathSegment(path)
            .build()
            .toString()
            .replaceFirst("http", "ws")

        /**
         * Each part of a slash-separated camera id becomes its own path segment, so
         * "H/Dev.1/Src.0" yields ".../live/media/H/Dev.1/Src.0". addPathSegment percent-encodes
         * reserved characters in each part.
         */
        override fun liveMjpeg(cameraId: String, height: Int, fps: Float): String = preBuildedUrl()
            .addPathSegment("live")
            .addPathSegment("media")
            .apply { cameraId.split("/".toRegex()).dropLastWhile { it.isEmpty() }.forEach { addPathSegment(it) } }
            .addQueryParameter("format", "mjpeg")
            .addQueryParameter("w", "0")
            .addQueryParameter("h", height.toString())
            .build()
            .toString()

        /**
         * key_frames=1 is added only when keyframes is true; otherwise the parameter is absent.
         */
        override fun liveH264(cameraId: String, keyframes: Boolean): String = preBuildedUrl()
            .addPathSegment("live")
            .addPathSegment("media")
            .apply { cameraId.split("/".toRegex()).dropLastWhile { it.isEmpty() }.forEach { addPathSegment(it) } }
            .addQueryParameter("format", "mp4")
            .let { if (keyframes) it.addQueryParameter("key_frames", "1") else it }
            .build()
            .toString()

        /**
         * Unlike the live streams, the id parts go through addEncodedPathSegment, so escapes
         * already in the id are kept as written.
         */
        override fun snapshot(cameraId: String, height: Int): String = preBuildedUrl()
            .addPathSegment("live")
            .addPathSegment("media")
            .addPathSegment("snapshot")
            .apply { cameraId.split("/".toRegex()).dropLastWhile { it.isEmpty() }.forEach { addEncodedPathSegment(it) } }
            .addQueryParameter("w", "0")
            .addQueryParameter("h", height.toString())
            .build()
            .toString()

        /**
         * speed is truncated to an integer, so 1.5 becomes "1" and 0.5 becomes "0". A null uuid
         * adds the id parameter without a value. The archive parameter appears only for a
         * non-null, non-blank storageId.
         */
        override fun archiveMp4(
            sourceId: String, storageId: String?, uuid: String?,
            time: Long, speed: Float, keyframes: Boolean
        ): String = preBuildedUrl()
            .addPathSegment("archive")
            .addPathSegment("media")
            .apply { sourceId.split("/".toRegex()).dropLastWhile { it.isEmpty() }.forEach { addEncodedPathSegment(it) } }
            .addPathSegment(AxxonNextDateTime(time).toString())
            .addQueryParameter("speed", speed.toInt().toString())
            .addQueryParameter("format", "mp4")
            .addQueryParameter("id", uuid)
            .let { if (keyframes) it.addQueryParameter("key_frames", "1") else it }
            .apply { if (storageId != null && storageId.isNotBlank()) addQueryParameter("archive", storageId) }
            .build()
            .toString()

        /**
         * The time segment is the AxxonNextDateTime text of the millisecond timestamp. A blank
         * storageId leaves out the archive parameter.
         */
        override fun archiveMjpeg(
            cameraId: String,
            height: Int,
            time: Long,
            speed: Float,
            storageId: String
        ): String = preBuildedUrl()
            .addPathSegment("archive")
            .addPathSegment("media")
            .apply { cameraId.split("/".toRegex()).dropLastWhile { it.isEmpty() }.forEach { addEncodedPathSegment(it) } }
            .addPathSegment(AxxonNextDateTime(time).toString())
            .addQueryParameter("w", "0")
            .addQueryParameter("h", height.toString())
            .addQueryParameter("speed", speed.toInt().toString())
            .addQueryParameter("format", "mjpeg")
            .apply { if (storageId.isNotBlank()) addQueryParameter("archive", storageId) }
            .build()
            .toString()

        /**
         * Empties the user info that authorize may have set, so no username or password appears in
         * this URL. addPathSegments splits videoSourceId on slashes and is used only for non-empty
         * ids on servers at version 4.3.0.8095 or newer.
         */
        override fun timestamps(uuid: String, videoSourceId: String): String = preBuildedUrl()
            .addPathSegment("archive")
            .addPathSegment("media")
            .username("")
            .password("")
            .let {
                if (server.isVersionGreaterOrEqualTo("4.3.0.8095") && videoSourceId.isNotEmpty()) {
                    it.addPathSegments(videoSourceId)
                } else it
            }
            .addPathSegment("time-on")
            .addPathSegment(uuid)
            .let {
                if (server.isCloud) it.addQueryParameter("authToken", asf.acessToken) else it
            }
            .build()
            .toString()

        // Builds the RTSP address from the server host and the stream's RTSP port and path
        @Throws(Exception::class)
        override suspend fun liveRtsp(cameraId: String): String = (media(cameraId, null, null)
            .ext()
            ?.liveRtspConfig()
            ?: throw RuntimeException(""))
            .let { config ->
                HttpUrl.Builder()
                    .scheme(server.url!!.scheme)
                    .host(server.url!!.host)
                    .port(config.port.toInt())
                    .username(server.username)
                    .password(server.password)
                    .let { builder ->
                        config.path.split("/".toRegex())
                            .dropLastWhile { it.isEmpty() }
                            .forEach { builder.addPathSegment(it) }
                        builder
                    }
            }
            .build()
            .toString()
            .replace("http://", "rtsp://")
            .replace("%2F", "/")

        /**
         * The branches are exclusive and checked in order. Cloud servers get an authToken query
         * parameter, token-enabled direct connections get auth_token, and everything else gets the
         * server username and password as URL user info.
         */
        internal fun authorize(urlBuilder: HttpUrl.Builder): HttpUrl.Builder = urlBuilder.apply {
            if (server.isCloud) {
                urlBuilder.addQueryParameter("authToken", asf.acessToken)
            } else if (asf.useTokenAuthForDirectConnection && server.canUseTokenAuth()) {
                addQueryParameter("auth_token", asf.acessToken)
            } else {
                username(server.username)
                    .password(server.password)
            }

        }


    }

    /**
     * Used only when authentication() selects token auth. auth exchanges the stored username and
     * password for a token value, while renew asks the auth service for a new one without sending
     * credentials.
     */
    inner class AxxonNextAuth : ClientApi.Auth {
        override suspend fun auth(): String = authApi.auth(AuthenticateRequest(server.username, server.password))
            .token_value

        override suspend fun renew(): String = authApi.renew()
            .token_value

        override val header: String
            get() = asf.authHeader

        /**
         * Cancelling calls the service's close endpoint.
         */
        override suspend fun cancel() {
            authApi.close()
        }

    }

    inner class MediaExport : ClientApi.MediaExport {
        /**
         * The bounds go out as server time strings. On success, the export id is the text after
         * the last slash of Location, so ".../export/42" gives "42". A non-success response raises
         * HttpException.
         */
        override suspend fun start(
            vsi: String, begin: Long, end: Long, storageId: String, params: MediaExportParams
        ): String = mediaExportApi.start(vsi, AxxonNextDateTime.from(begin).toServerTimeString(),
            AxxonNextDateTime.from(end).toServerTimeString(),
            storageId,
            params
        ).let {
            if (it.isSuccessful) {
                val path = it.headers()["Location"]!!
                path.substring(path.lastIndexOf("/") + 1)
            } else throw HttpException(it)
        }

        override suspend fun status(id: String): MediaExportStatus = mediaExportApi.status(id)

        /**
         * Each download builds a separate service bound to the listener so progress is reported
         * for that transfer alone. The caller must close the returned stream.
         */
        override suspend fun download(id: String, fileName: String, listener: DownloadingProgressListener):
                InputStream = asf.createJsonServiceWithProgress(AxxonNextApi.MediaExport::class.java, listener)
            .download(id, fileName).byteStream()

        /**
         * A null id is sent as an empty string.
         */
        override suspend fun finish(id: String?) {
            mediaExportApi.finish(id ?: "")
        }

    }

    /**
     * Turns millisecond bounds into server date-times. For a server at 4.1.0.5678 or newer,
     * timeFrom=1000 and timeTo=2000 give from=2000 and to=1000; older servers keep the order.
     */
    class TimeHolder(server: Server, timeFrom: Long, timeTo: Long) {

        val from: AxxonNextDateTime

        val to: AxxonNextDateTime

        init {
            // Newer servers expect the interval bounds in reverse order
            val swap = server.isVersionGreaterOrEqualTo("4.1.0.5678")
            from = AxxonNextDateTime.from(if (swap) timeTo else timeFrom)
            to = AxxonNextDateTime.from(if (swap) timeFrom else timeTo)
        }

    }
}
