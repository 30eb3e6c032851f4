/*
 * Adapts an AxxonNext server's configuration to ClientApi.Configuration. connect loads the whole
 * camera list, and parseConfig fills the per-stream PTZ, group, detector and CameraInfo maps and
 * the camera map keyed by stream id. Permissions, license and host names are then fetched, and a
 * failed request falls back to a default. Lookups such as cameras, cameraById and cameraInfo only
 * read this cached state, so they return empty results or throw until connect has run. streams
 * caches video stream statistics per device, and LayoutsImpl reads layouts through two API
 * versions.
 */
package com.pelrafen.api.axxonnext

import com.pelrafen.api.common.ClientApi
import com.pelrafen.api.util.LocationParser
import com.pelrafen.api.util.StringUtils
import com.pelrafen.model.Camera
import com.pelrafen.model.CameraInfo
import com.pelrafen.model.Layout
import com.pelrafen.model.Location
import com.pelrafen.model.Server
import com.pelrafen.model.VideoStreamInfo
import com.pelrafen.model.axxonnext.CameraList
import com.pelrafen.model.axxonnext.CameraNamesMaker
import com.pelrafen.model.axxonnext.GrpcAuthenticateRequest
import com.pelrafen.model.axxonnext.LicenseInfo
import com.pelrafen.model.axxonnext.Statistic
import com.pelrafen.model.axxonnext.auth.AuthenticateRequest
import com.pelrafen.model.axxonnext.permissions.GlobalPermissions
import com.pelrafen.model.intellect.PersonDetail
import kotlinx.coroutines.flow.catch
import kotlinx.coroutines.flow.firstOrNull
import kotlinx.coroutines.flow.flowOf
import java.util.UUID
import java.util.logging.Logger

/**
 * configurationApiNoCache is used only for the permissions request. showCamerasId decides whether
 * generated ids are prefixed to display names.
 */
class AxxonNextConfiguration(
    private val configurationApi: AxxonNextApi.Configuration,
    private val configurationApiNoCache: AxxonNextApi.Configuration,
    private val statisticsApi: AxxonNextApi.Statistics,
    private val groupsApi: AxxonNextApi.GroupsApi,
    private val server: Server,
    private val showCamerasId: Boolean
) : ClientApi.Configuration {
    /**
     * Stays null until connect has parsed the camera list.
     */
    private var mGroups: ClientApi.Groups? = null
    val layoutsApi: ClientApi.LayoutsApi = LayoutsImpl(configurationApi)
    /**
     * parseConfig replaces this map as a whole. It is built from a list sorted by id, so iteration
     * and cameras() follow id order.
     */
    private var cameras: Map<String, Camera> = emptyMap()
    private val locationParser = LocationParser()
    /**
     * This map and the three below are cleared only by connect(noCache = true). Otherwise
     * parseConfig overwrites entries per stream id and keeps entries for streams that are no
     * longer listed.
     */
    private val _ptzConfigs = mutableMapOf<String, CameraList.Ptz>()
    private val _groupsConfig = mutableMapOf<String, Set<String>>()
    private val _detectors = mutableMapOf<String, List<CameraList.Detector>>()
    private val videoStreams = mutableMapOf<String, List<VideoStreamInfo>>()
    private val cameraInfos: MutableMap<String, CameraInfo> = mutableMapOf()

    /**
     * These getters return the live mutable maps typed as read-only Map, so later parses are
     * visible through them.
     */
    val ptzConfigs: Map<String, CameraList.Ptz>
        get() = _ptzConfigs

    val detectors: Map<String, List<CameraList.Detector>>
        get() = _detectors

    val groupsConfig: Map<String, Set<String>>
        get() = _groupsConfig

    fun groups(): ClientApi.Groups? = mGroups

    private var permissions: GlobalPermissions = GlobalPermissions()
    private var license: LicenseInfo = LicenseInfo()

    /**
     * Only enabled cameras are returned. camerasAll includes disabled ones.
     */
    override fun cameras(): List<Camera> =
        cameras.values.filter { it.enabled }

    override fun camerasAll(): List<Camera> =
        cameras.values.toList()

    /**
     * Fills the per-stream side maps first, then rebuilds the camera map. Generated ids from
     * makeCameraIds stand in for empty displayIds.
     */
    private fun parseConfig(cameraList: CameraList): List<Camera> {
        val namesMap = makeCameraIds(cameraList.cameras)

        cameraList.cameras.forEach { camera ->
            val streamId = camera.streamId
            if (camera.ptzs.isNotEmpty()) {
                // Only the first PTZ entry of a camera is considered, and it is stored only when
                // active.
                camera.ptzs[0].let { ptz ->
                    if (ptz.isActive) {
                        ptz.id = StringUtils.trimHosts(ptz.id)
                        _ptzConfigs[streamId] = ptz
                    }
                }
            }

            if (camera.groups.isNotEmpty()) {
                // Copying into a HashSet collapses duplicate group entries.
                _groupsConfig[streamId] = HashSet(camera.groups)
            }
            if (camera.detectors.isNotEmpty()) {
                _detectors[streamId] = camera.detectors.toList()
            }

            CameraInfo(camera).also {
                // CameraInfos that fail validate() are not stored, so cameraInfo returns null for
                // those streams.
                if (it.validate()) {
                    cameraInfos[camera.streamId] = it
                }
            }
        }

        // associateBy keeps the last camera for a repeated stream id. uuid is regenerated on every
        // parse, so it is not stable across reconnects.
        cameras = cameraList.cameras
            .map {
                // cameraById matches against these trimmed stream ids as well as the camera id.
                val videoStreams = it.videoStreams.map { videoStream ->
                    StringUtils.trimHosts(videoStream.id)
                }.toSet()
                Camera(
                    id = it.streamId,
                    displayName = it.displayName,
                    name = it.displayName,
                    streams = videoStreams,
                    displayId = it.displayId.ifEmpty { namesMap[it.streamId].orEmpty() },
                    active = it.isActivated,
                    enabled = it.enabled,
                    panomorph = it.panomorph,
                    uuid = UUID.randomUUID().toString(),
                    access = it.camera_access,
                    archives = it.archives,
                    privacyMasks = it.privacyMasks.map {pm -> pm.mask }
                ).also { c ->
                    val l = Location(it.latitude, it.longitude, it.azimuth)
                    // Explicit coordinates take priority. Otherwise a location parsed from the
                    // display name is used, and the name is stripped of it.
                    if (l.valid())
                        c.location = l
                    else {
                        val location = locationParser.parse(c.displayName)
                        if (location.valid()) {
                            c.displayName = locationParser.cleanName(c.displayName)
                            c.location = location
                        }
                    }

                    // The prefix is added after that cleanup. For example, generated id "3.2" and
                    // name "Gate" become "3.2. Gate".
                    if (!showCamerasId || !namesMap.containsKey(c.id)) return@also
                    c.displayName = "${namesMap[c.id]}. ${c.displayName}"
                }
            }
            .sortedWith( Comparator { c1, c2 -> compareStrings(c1.id, c2.id) } )
            .associateBy { it.id }

        return cameras.values.toList()
    }

    /**
     * first throws NoSuchElementException when nothing matches. streams relies on catching that.
     */
    override fun cameraById(cameraId: String): Camera {
        return cameras.values.first { it.id == cameraId || it.streams.contains(cameraId) }
    }

    override fun cameraInfo(cameraId: String): CameraInfo? {
        return cameraInfos[cameraId]
    }

    /**
     * With noCache, the side maps are cleared and the list request carries a no-cache header. The
     * order matters: the camera list is parsed before groups are created and before the legacy
     * detectors are read.
     */
    override suspend fun connect(noCache: Boolean) {
        if (noCache) {
            _groupsConfig.clear()
            _detectors.clear()
            videoStreams.clear()
            _ptzConfigs.clear()
            cameraInfos.clear()
        }
        // The very large limit with an empty next_page fetches everything as a single page.
        configurationApi
            .cameraList(
                filter = "",
                next_page = "",
                limit = 1_000_000,
                cache_control = if (noCache) "no-cache" else null
            ).also {
                log.info("loaded configuration: ${it.cameras.size} items, forceRefresh=$noCache")
                parseConfig(it)
            }
        // Created after parseConfig, so the camera map this instance exposes is already filled.
        mGroups = AxxonNextGroups(groupsApi, this)

        try {
            // Uses the first value of the permissions map. An empty map throws here and falls back
            // to default permissions.
            permissions = configurationApiNoCache.permissions()
                .list.values.first()
        } catch (e: Exception) {
            log.finest("error load permissions")
            e.printStackTrace()
            permissions = GlobalPermissions()
        }

        try {
            license = statisticsApi.license()
        } catch (e: Exception) {
            log.finest("error load license")
            license = LicenseInfo()
        }

        // Only runs for non-cloud servers without a name. Up to three host names are joined with
        // commas, and on error the name stays empty.
        if (!server.isCloud && server.name.isEmpty())
            try {
                val hosts = statisticsApi.hosts()
                server.name = hosts.take(3).joinToString(",")
            } catch (_: Exception) {}

        if (server.isVersionGreaterOrEqualTo("4.5.0.0")) return

        // old legacy load detectors
        _detectors.clear()
        // One try covers the whole loop, so the first failing device stops it. Cameras already
        // processed keep their detectors and the rest have none. Only enabled cameras are queried.
        try {
           cameras().forEach {
                val deviceId = StringUtils.deviceId(it.id)
               configurationApi.detectors(deviceId).detectors.map { legacy ->
                   CameraList.Detector().apply {
                       // The legacy detector name becomes the id, and every legacy detector is
                       // treated as activated.
                       id = legacy.name
                       type = legacy.type
                       isActivated = true
                   }
               }.also { detectors ->
                   _detectors[it.id] = detectors.toList()
               }
            }
        } catch (_: Exception) {
            log.fine("error load legacy detectors")
        }
    }

    /**
     * Searches only enabled cameras and returns an empty string when none matches.
     */
    override fun getNameById(id: String): String {
        return cameras()
            .filter { it.id == id }
            .map { it.displayName }
            .firstOrNull().orEmpty()
    }

    override fun license(): LicenseInfo {
        return license;
    }

    override fun permission(): GlobalPermissions {
        return permissions
    }

    /**
     * Person details are always empty for this server type.
     */
    override suspend fun personDetails(): List<PersonDetail> {
        return emptyList()
    }

    /**
     * The server's own credentials go into the request body, and deviceId is passed as the device.
     */
    override suspend fun postDeviceId(deviceId: String) {
        val request = GrpcAuthenticateRequest(
            data = AuthenticateRequest(
                login =  server.username,
                password = server.password
            )
        )
        try {
            // The username is sent as both the login and the user. Errors are only printed.
            configurationApi.auth2(
                user = server.username,
                device = deviceId,
                request
            )
        } catch (e: Exception) {
            e.printStackTrace()
        }
    }

    /**
     * Taken from the webserver statistics' UTC time field.
     */
    override suspend fun serverTime(): Long =
        statisticsApi.webserver().time.dateUtc

    /**
     * Resolves the camera by id or stream id. An unknown id is reported on stderr and yields an
     * empty list.
     */
    override suspend fun streams(cameraId: String): List<VideoStreamInfo> {
        val camera = try {
            cameraById(cameraId)
        } catch (e: Exception) {
            System.err.println("required streams for invalid camera id: $cameraId")
            return emptyList()
        }

        val deviceId = StringUtils.deviceId(cameraId)
        // Any cached list for the device is returned, including an empty one.
        videoStreams[deviceId]?.also { return it }
        val vectorStreams = when {
            // Newer servers take one batch call with host-qualified ids, whose keys are trimmed
            // back. This branch does not filter by validate().
            server.isVersionGreaterOrEqualTo("4.3.5.9035") ->  {
                statisticsApi.statistics(camera.streams.map { StringUtils.withHosts(it) })
                    .map {
                        VideoStreamInfo.create(
                            videoSourceId = StringUtils.trimHosts(it.key),
                            statistic = it.value
                        )
                    }.sortedWith { o1, o2 -> VideoStreamInfo.compare(o1, o2) }.also {
                        it.forEach { stream -> log.config("\t$stream") }
                    }
            }
            else -> {
                // Older servers take one videoSource call per stream, and statistics failing
                // validate() are dropped.
                val list = mutableListOf<Pair<String, Statistic>>()
                camera.streams.forEach {
                    list.add(it to statisticsApi.videoSource(it))
                }
                list.filter { it.second.validate() }
                    .map { VideoStreamInfo.create(it.first, it.second) }
                    .sortedWith { o1, o2 -> VideoStreamInfo.compare(o1, o2) }
                    .also { infos ->
                        infos.forEach { stream -> log.config("\t$stream") }
                    }
            }
        }

        // Cached only when no request threw. An exception propagates and leaves the cache
        // untouched.
        videoStreams[deviceId] = vectorStreams
        return vectorStreams
    }

    /**
     * Inner class, so it can read the enclosing camera map when filtering cells.
     */
    inner class LayoutsImpl(private val configurationApi: AxxonNextApi.Configuration) : ClientApi.LayoutsApi {
        override suspend fun camerasOfLayout(layoutId: String): List<String> {
            // Uses layouts() with the interface's default noCache. Returns an empty list for an
            // unknown layout id.
            return layouts().firstOrNull { it.id == layoutId }?.cameras.orEmpty()
        }

        // the first non-empty of the v0 and v1 layout lists
        override suspend fun layouts(noCache: Boolean): List<Layout> {
            // The flowOf arguments are evaluated before the flow exists, so both requests always
            // run. A failure in either becomes an empty list.
            return flowOf(
                runCatching { v0(noCache) }.getOrDefault(emptyList()),
                runCatching { v1(noCache) }.getOrDefault(emptyList())
            )
                .catch { emit(emptyList()) }
                .firstOrNull { it.isNotEmpty() }
                .orEmpty()
        }

        /**
         * Keeps only cells whose camera is in the loaded camera map.
         */
        private suspend fun v0(noCache: Boolean) =
            configurationApi.layoutsV0(
                cache_control = if (noCache) "no-cache" else null
            ).map { layout ->
                Layout(layout.layoutId, layout.displayName).apply {
                    layout.cells.filter {
                        this@AxxonNextConfiguration.cameras.containsKey(StringUtils.trimHosts(it.value.cameraAdapter))
                    }.forEach {
                        val cameraId = StringUtils.trimHosts(it.value.cameraAdapter)
                        try {
                            // A cell whose zoom info is missing or throws is still added, just
                            // without a dewarp state.
                            val (_, _, status, camera) = it.value.videoParameters.defaultDigitalZoomInfo
                            if (status) addCamera(
                                cameraId,
                                camera.toDewarpState()
                            ) else addCamera(cameraId)
                        } catch (_: Exception) {
                            addCamera(cameraId)
                        }
                    }
                }
            }

        /**
         * Unlike v0, this version skips only cells with an empty camera_ap and does not check the
         * camera map.
         */
        private suspend fun v1(noCache: Boolean) =
            configurationApi.layoutsV1(
                cache_control = if (noCache) "no-cache" else null
            ).items.map {
                val (base) = it
                Layout(base.id, base.display_name).apply {
                    base.cells.values.filter { it.camera_ap.isNotEmpty() }.forEach {
                        val cameraId = StringUtils.trimHosts(it.camera_ap)
                        try {
                            // status true adds the dewarp state. Any exception falls back to a
                            // plain addCamera.
                            val (status, _, cam) = it.video_parameters.default_zoom_info
                            if (status) addCamera(
                                cameraId,
                                cam.toDewarpState()
                            ) else addCamera(cameraId)
                        } catch (_: Exception) {
                            addCamera(cameraId)
                        }
                    }
                }
            }
    }

    companion object {
        private val log = Logger.getLogger(AxxonNextConfiguration::class.java.name)

        /**
         * The same reference, including two nulls, gives 0, and null sorts first. For example,
         * ("a", null) gives 1 and (null, "a") gives -1.
         */
        private fun compareStrings(str1: String?, str2: String?): Int {
            if (str1 === str2) return 0
            if (str1 == null) return -1
            return str2?.let { str1.compareTo(it) } ?: 1
        }

        /**
         * Maps each stream id to a short display id. If every camera has a displayId, those are
         * used unchanged.
         */
        private fun makeCameraIds(rawCameras: List<CameraList.CameraFromList>): Map<String, String> {
            val backMap = HashMap<String, String>()

            if (rawCameras.isEmpty()) {
                rawCameras.associate { it.streamId to it.displayId }.also { backMap.putAll(it) }
                return backMap
            }

            if (rawCameras.all { it.displayId.isNotEmpty() }) {
                rawCameras.associate { it.streamId to it.displayId }.also { backMap.putAll(it) }
                return backMap
            }

            // Otherwise cameras are grouped by device number. A device with one stream gets just
            // the number. If a device "5" has streams whose getStreamId values are "0" and "1",
            // they get "5.0" and "5.1".
            rawCameras.groupBy {
                CameraNamesMaker.getDeviceIdNumber(it.streamId)
            }.mapValues {
                // mapValues is used only for its side effects on backMap, and its result is
                // discarded.
                if (it.value.size == 1) backMap[it.value[0].streamId] = it.key
                if (it.value.size > 1) it.value.forEach { camera ->
                    backMap[camera.streamId] = "${it.key}.${CameraNamesMaker.getStreamId(camera.streamId)}"
                }
            }

            return backMap
        }
    }
}
