/*
 * Implements the Client interface for one Intellect server, using HTTP services built by
 * ApiServiceFactory as JSON, XML or plain services. The shared state is `objects`, the entity list
 * that Configuration.connectInternal loads from the server. Cameras, audio device lookups,
 * streaming ports, groups, monitors, the auto client and the face client are all derived from that
 * list, so connect must run before groups() or face() return anything useful. The inner classes
 * Archive, Audio, Configuration and ObjectActions wrap the archive, audio, configuration and
 * actions services. Alerts, media export, search, statistics and camera info return null here.
 */
package com.pelrafen.api.intellect

import com.pelrafen.api.common.Client
import com.pelrafen.api.common.ClientApi
import com.pelrafen.api.common.ThresholdLevel
import com.pelrafen.api.util.ApiServiceFactory
import com.pelrafen.api.util.LocationParser
import com.pelrafen.model.AudioFrame
import com.pelrafen.model.AudioTypedOutput
import com.pelrafen.model.Camera
import com.pelrafen.model.CameraInfo
import com.pelrafen.model.Location
import com.pelrafen.model.Server
import com.pelrafen.model.VideoStreamInfo
import com.pelrafen.model.archive.TimeInterval
import com.pelrafen.model.archive.TimeIntervalList
import com.pelrafen.model.axxonnext.CameraList
import com.pelrafen.model.axxonnext.CameraSortFunctions
import com.pelrafen.model.axxonnext.LicenseInfo
import com.pelrafen.model.axxonnext.Statistic
import com.pelrafen.model.axxonnext.permissions.GlobalPermissions
import com.pelrafen.model.intellect.Entity
import com.pelrafen.model.intellect.IntellectAction
import com.pelrafen.model.intellect.IntellectDateTime
import com.pelrafen.model.intellect.PersonDetail
import com.pelrafen.model.push.PushClear
import com.pelrafen.model.push.PushRegistration
import com.pelrafen.model.push.PushSnooze
import com.pelrafen.model.push.PushTest

import java.io.InputStream
import java.util.Date
import java.util.HashMap
import java.util.HashSet
import java.util.logging.Logger

import kotlinx.coroutines.flow.Flow
import kotlinx.coroutines.flow.filter
import kotlinx.coroutines.flow.flatMapConcat
import kotlinx.coroutines.flow.flow
import kotlinx.coroutines.flow.map

import okhttp3.ResponseBody

/**
 * The telemetry helper receives this client as its ObjectsOwner, so it reads the same `objects`
 * list that connect replaces.
 */
class IntellectClient(
    override val server: Server,
    internal val apiServiceFactory: ApiServiceFactory,
    private val showCamerasId: Boolean
) : Client,
    IntellectTelemetry.ObjectsOwner {
    /**
     * Groups, monitors and the auto client are rebuilt from `objects` on each connectInternal call
     * and stay null until the first one.
     */
    private var mGroups: IntellectGroups? = null
    private var mMonitors: ClientApi.LayoutsApi? = null
    /**
     * Assigned while connecting, when an entity id starts with "FIRSERVER"; if several such
     * entities exist, the last one processed wins.
     */
    private var faceClient: IntellectFace? = null
    internal var autoClient: IntellectAuto? = null

    /**
     * The service kinds differ: configuration, actions, pushes and events use JSON, archive,
     * telemetry and audio use XML, and building plan media uses the simple service.
     */
    internal val intellectConfigurationApi = apiServiceFactory.createJsonService(IntellectApi.Configuration::class.java)
    internal val intellectActionsApi = apiServiceFactory.createJsonService(IntellectApi.Actions::class.java)
    private val intellectArchiveApi = apiServiceFactory.createXmlService(IntellectApi.Archive::class.java)
    private val intellectTelemetryApi = apiServiceFactory.createXmlService(IntellectApi.TelemetryIntl::class.java)
    internal val intellectAudioApi = apiServiceFactory.createXmlService(IntellectApi.Audio::class.java)
    private val intellectPushApi = apiServiceFactory.createJsonService(IntellectApi.PushNotifications::class.java)
    internal val intellectEventsApi = apiServiceFactory.createJsonService(IntellectApi.Events::class.java)
    private val intellectBuildingPlanMediaApi = apiServiceFactory.createSimpleService(IntellectApi.BuildingPlanMedia::class.java)

    /** Объекты сервера (обновляются при [connect]). */
    override var objects: List<Entity> = emptyList()

    private val locationParser: LocationParser = LocationParser()
    /**
     * Maps entity id to the coordinates parsed out of that entity's name; cameras() reads it to
     * set each Camera's location.
     */
    private val cameraLocations = HashMap<String, Location>()

    /**
     * Event channel on the "secure/ws/events" path of the server URL, authorised with the
     * factory's auth header; server.url must be non-null here.
     */
    internal val channelEvents = WSChannelEvents(
        server.url!!,
        "secure/ws/events",
        mediaUrl(),
        apiServiceFactory.authHeader
    )

    private val log = Logger.getLogger("IntellectClient")
    internal val configuration = Configuration()

    /**
     * Finds the STREAMING_SERVER entity whose `cams` list holds the camera and returns its port;
     * -1 means none was found, and streams() then picks MJPEG.
     */
    internal fun getPort(cameraId: String): Int {
        val port = objects.filter { object1 -> object1.type == "STREAMING_SERVER" }.firstOrNull { object1: Entity ->
            try {
                // Splits on ";", cuts trailing empty pieces and drops any remaining empty ones;
                // for example "1;2;;" becomes ["1", "2"].
                val strings = (object1.cams ?: "").split(";".toRegex()).let {
                    it.subList(0, it.indexOfLast { string -> string.isNotEmpty() } + 1)
                }.filter { it.isNotEmpty() }
                // Only the part after the last ":" is compared, so "srv:2" matches cams "1;2;;"
                // and returns that server's port.
                val id = cameraId.split(":").lastOrNull() ?: " "
                strings.contains(id)
            } catch (e: Exception) {
                e.printStackTrace()
                false
            }
        }?.port ?: -1

        return port
    }

    /**
     * Returns the id unchanged if a configured camera has it; otherwise it derives a camera id
     * from a face-capture event id, or returns null.
     */
    private fun getSourceId(entityId: String): String? {
        //проверить что камера добавленна в конфигурацию
        configuration.cameras().forEach { camera ->
            if (camera.id == entityId) return entityId
        }
        try {
            // Removes "_FACECAPTURE" and keeps the part before the first "."; "12_FACECAPTURE.5"
            // becomes "12.5" and then "12". If there is no ".", substring throws, the error is
            // logged and null is returned.
            if (entityId.contains("_FACECAPTURE")) {
                return withoutFaceCapture(entityId).substring(0, withoutFaceCapture(entityId).indexOf("."))
            }
        } catch (e: Exception) {
            log.info("info error parse facecapture event: entityId=$entityId")
            e.printStackTrace()
        }
        return null
    }

    private fun withoutFaceCapture(entityId: String) =
        entityId.replace("_FACECAPTURE", "")


    /**
     * Macro actions, auth, events, media and media URL objects are created again on every call,
     * while archive, arming, telemetry and floor plan are single instances held in fields.
     */
    override fun actions(): ClientApi.MacroActions = IntellectMacroActions(this)

    override fun archive(): ClientApi.Archive = mArchive

    override fun arming(): ClientApi.CamerasArming = mArming

    override fun audio(videoSourceId: String): ClientApi.Audio {
        return Audio(videoSourceId)
    }

    override fun authentication(): ClientApi.Auth {
        return IntellectAuth(this)
    }

    override fun configuration(): ClientApi.Configuration {
        return configuration
    }

    override suspend fun connect(forceRefresh: Boolean) {
        configuration().connect(forceRefresh)
    }

    override fun events(): ClientApi.Events {
        return IntellectClientEvents(this@IntellectClient)
    }

    override fun face(): ClientApi.Face? {
        return faceClient
    }

    override suspend fun favicon(): InputStream {

        return intellectConfigurationApi.favicon().run {
            this.byteStream().also {
                this.close()
            }
        }
    }

    override fun floorPlan(): ClientApi.BuildingPlan? {
        return mBuildingPlan
    }

    override fun groups(): ClientApi.Groups {
        // Throws if called before connect has built the groups.
        return mGroups!!
    }

    override fun layouts(): ClientApi.LayoutsApi? {
        return mMonitors
    }

    /**
     * Only the live source id is used; the archive source and storage arguments are ignored for
     * this server type.
     */
    override fun media(liveSourceId: String, archSourceId: String?, archStorageId: String?): ClientApi.Media = IntellectMedia(
        intellectArchiveApi,
        liveSourceId
    )

    override fun mediaUrl(): ClientApi.MediaUrl {
        return IntellectMediaUrl(this)
    }

    override fun pushes(): ClientApi.PushNotifications {
        return object : ClientApi.PushNotifications {
            override suspend fun clear(data: PushClear) {
                intellectPushApi.clear(data)
            }

            override suspend fun register(body: PushRegistration) {
                intellectPushApi.register(body)
            }

            override suspend fun snooze(data: PushSnooze) {
                intellectPushApi.snooze(data)
            }

            override suspend fun test(data: PushTest) {
                intellectPushApi.test(data)
            }

            override suspend fun unregister(deviceId: String) {
                intellectPushApi.unregister(deviceId)
            }
        }
    }

    override fun telemetry(): ClientApi.Telemetry {
        return mTelemetry
    }

    /**
     * These optional APIs are not offered for Intellect servers, and callers get null.
     */
    override fun alerts(): ClientApi.Alerts? {
        return null
    }

    override fun mediaExport(): ClientApi.MediaExport? {
        return null
    }

    override fun searchApi(): ClientApi.Search? {
        return null
    }

    override fun statistics(): ClientApi.Statistics? {
        return null
    }

    private val mArchive: ClientApi.Archive = Archive()

    inner class Archive : ClientApi.Archive {

        // Asks for the whole archive range at day scale in one page of up to 10000 intervals, then
        // flattens each interval into the days it covers, giving the calendar's day list.
        override suspend fun calendar(camId: String, storageId: String): List<Long> {
            return intellectArchiveApi
                .intervals(
                    camId = camId,
                    beginTime = IntellectDateTime.DistantPast,
                    endTime = IntellectDateTime.DistantFuture,
                    limit = 10000,
                    offset = 0,
                    scale = ThresholdLevel.Day.seconds
                )
                .intervalsAsTimeIntervals()
                .map {
                    it.days()
                }.flatten()
        }

        override suspend fun depth(
            camId: String,
            storageId: String
        ): TimeInterval {
            // Only the first depth record is used; a zero count or missing records gives an empty
            // interval rather than an error.
            return intellectArchiveApi
                .depth(camId = camId)
                .let { intell ->
                    if (intell.count == 0 || intell.record.isNullOrEmpty()) return@let TimeInterval.empty()
                    val record = intell.record[0]
                    val from = IntellectDateTime(record.from).dateUtc
                    val to = IntellectDateTime(record.to).dateUtc
                    TimeInterval.create(
                        from,
                        to
                    )
                }
        }

        override suspend fun intervals(
            camId: String,
            bounds: TimeInterval,
            limit: Int,
            thresholdLevel: ThresholdLevel,
            storageId: String
        ): TimeIntervalList {
            // Always requests from offset 0, so one call returns at most `limit` intervals; the
            // isComplete flag from the response tells the caller whether more exist inside
            // `bounds`.
            return intellectArchiveApi
                .intervals(
                    camId = camId,
                    beginTime = IntellectDateTime(bounds.begin),
                    endTime = IntellectDateTime(bounds.end),
                    limit = limit,
                    offset = 0,
                    scale = thresholdLevel.seconds
                ).run {
                    TimeIntervalList.create(
                        bounds,
                        this.intervalsAsTimeIntervals(),
                        this.isComplete()
                    )
                }
        }
    }

    private val mTelemetry =
        IntellectTelemetry(
            telemetryApi = intellectTelemetryApi,
            objectsOwner = this
        )
    private val mBuildingPlan =
        BuildingPlan(
            intellectConfigurationApi = intellectConfigurationApi,
            intellectBuildingPlanMediaApi = intellectBuildingPlanMediaApi
        )

    private val mArming = IntellectArming(intellectActionsApi, this, showCamerasId)
    internal val mObjectActions: ClientApi.ObjectActions = ObjectActions()

    /**
     * Audio scoped to one camera; cameraId selects which CAM entity supplies the microphone and
     * speaker ids.
     */
    inner class Audio(var cameraId: String) : ClientApi.Audio {

        // Frames pass through the transform, then the filter, then the mapper, and flatMapConcat
        // keeps the output in upstream order.
        override fun audioInArc(
            micId: String,
            beginTime: Long,
            endTime: Long
        ): Flow<AudioFrame> = flow { AudioInArcFlow(this@IntellectClient, micId, beginTime, endTime) }
                        .flatMapConcat { audioInArcTransform(it) }
                        .filter(::audioInArcFilter)
                        .map(::audioInArcMapper)

        override fun audioInLive(micId: String): Flow<AudioFrame> = flow { AudioInLiveFlow(this@IntellectClient, micId) }
                        .flatMapConcat { audioInLiveTransform(it) }
                        .filter(::audioInLiveFilter)
                        .map(::audioInLiveMapper)

        override fun audioOut(speakerId: String, audioTypedOutput: AudioTypedOutput): Flow<ResponseBody> =
            flow {
                AudioOutFlow(this@IntellectClient, speakerId, audioTypedOutput)
            }

        override suspend fun audioStop(micId: String) {
            intellectAudioApi.stop(micId)
        }

        // Returns the micId of the first CAM entity (type compared ignoring case) whose id equals
        // cameraId and whose micId is not empty, or null when none matches.
        override fun microphone(): String? {
            return objects.asSequence()
                .filter { it.type.equals("CAM", true) }
                .filter { it.id == cameraId }
                .filter { !it.micId.isNullOrEmpty() }
                .map { it.micId }
                .firstOrNull()
        }

        override fun speaker(): String? {
            return objects.asSequence()
                .filter { it.type.equals("CAM", true) }
                .filter { it.id == cameraId }
                .filter { !it.speakerId.isNullOrEmpty() }
                .map { entity -> entity.speakerId }
                .firstOrNull()
        }
    }

    /**
     * Turns the raw entity list into cameras and keeps the reverse index of linked objects;
     * connectInternal is where `objects` and every object derived from it gets rebuilt.
     */
    inner class Configuration : ClientApi.Configuration {

        /** Для определения камеры по связанному с ней объекту конфигурации. */
        val linkedObjects: MutableMap<String, MutableSet<String>> = HashMap()

        /**
         * Reads this entity's comma-separated list of linked ids and records, for each listed id,
         * that this entity links to it; parse errors are printed and skipped.
         */
        private fun Entity.collectLinkedObjects() {
            try {
                // This local is the entity's own string and hides the map of the same name, so the
                // map is reached through this@Configuration below.
                val linkedObjects = linkedObjects
                if (linkedObjects.isNotEmpty()) {
                    linkedObjects
                        .split(",".toRegex())
                        .let {
                            // Only trailing empty pieces are cut, so "CAM1,CAM2," gives ["CAM1",
                            // "CAM2"], while an empty piece in the middle stays in the list.
                            it.subList(0, it.indexOfLast { object1 -> object1.isNotEmpty() } + 1)
                        }
                        .forEach { cameraId ->
                            this@Configuration.linkedObjects.getOrPut(cameraId) { HashSet() }
                                .add(this.id)
                        }
                }
            } catch (e: Exception) {
                e.printStackTrace()
            }
        }

        /**
         * Gives every camera exactly one archive entry whose id is the camera id and whose storage
         * fields are empty strings.
         */
        private fun makeFakeArchive(cameraId: String) =
            mutableListOf<CameraList.StreamIdContainer>().also {
                it.add(CameraList.StreamIdContainer().apply {
                    this.id = cameraId
                    this.storageId = ""
                    this.storageDisplayName = ""
                })
            }

        /**
         * Matches a camera id ignoring case, or a camera whose id is among the entities listed
         * under cameraId in linkedObjects; first() throws when nothing matches.
         */
        override fun cameraById(cameraId: String): Camera {
            return cameras().first { cam ->
                cam.id.equals(cameraId, true) || linkedObjects[cameraId].orEmpty().contains(cam.id)
            }
        }

        /**
         * Rebuilt from objects on every call.
         */
        override fun cameras(): List<Camera> =
            objects.filter { it.type.equals("CAM", true) }.map { entity ->
                Camera(
                    entity.id,
                    entity.name,
                    if (showCamerasId) "${entity.extId}. ${entity.name}" else entity.name,
                    location = cameraLocations[entity.id] ?: Location(),
                    displayId = entity.extId,
                    active = true, enabled = true,
                    archives = makeFakeArchive(entity.id)
                )
            }

        /**
         * No disabled or hidden cameras are modelled, so the full list equals cameras().
         */
        override fun camerasAll(): List<Camera> {
            return cameras()
        }

        override suspend fun connect(noCache: Boolean) {
            connectInternal()
        }

        /**
         * Replaces `objects` in one assignment after every entity has been cleaned and scanned,
         * and returns false when the server reports no objects.
         */
        suspend fun connectInternal(): Boolean {
            objects = intellectConfigurationApi.objects()
                .asSequence()
                .map { entity ->
                    // координаты камеры из её имени
                    val location = locationParser.parse(entity.name)
                    // When the name holds valid coordinates they are stored and removed from the
                    // name, so cameras() shows the cleaned name.
                    if (location.valid()) {
                        cameraLocations[entity.id] = location
                        entity.name = locationParser.cleanName(entity.name)
                    }
                    entity
                }
                .onEach { entity ->
                    if (entity.id.startsWith("FIRSERVER")) {
                        // The numeric part of the FIRSERVER id becomes the face device id; ids
                        // that fail to parse are ignored and leave faceClient as it was.
                        try {
                            val deviceId = CameraSortFunctions.getIntCameraIdIntellect(entity.id)
                            faceClient =
                                IntellectFace(
                                    apiServiceFactory,
                                    server.url!!,
                                    deviceId.toString()
                                )
                        } catch (_: Exception) {
                        }
                    }
                }
                .onEach { it.collectLinkedObjects() }
                .toList()
            // Built after `objects` is set because these helpers take the new list as input.
            mGroups = IntellectGroups(this@Configuration, objects)
            mMonitors = IntellectMonitors(this@Configuration, objects)

            autoClient = IntellectAuto(server.url!!,objects )

            // A server without a name takes the URL host, or an empty string when there is no URL.
            if (server.name.isEmpty()) {
                server.name = server.url?.host ?: ""
            }
            return objects.isNotEmpty()
        }

        override fun getNameById(id: String): String {
            return objects.filter { it.id == id }.map { it.name }.firstOrNull().orEmpty()
        }

        override fun license(): LicenseInfo {
            return LicenseInfo()
        }

        override fun permission(): GlobalPermissions {
            return GlobalPermissions()
        }

        override suspend fun personDetails(): List<PersonDetail> {
            return intellectConfigurationApi.persons()
                .map {
                    it.person
                }
        }

        override suspend fun postDeviceId(deviceId: String) {
            // заглушка
        }

        /**
         * Uses the HTTP Date header of the version response as the server clock.
         */
        override suspend fun serverTime(): Long {
            return intellectConfigurationApi.versionRaw().headers()["date"]
                .let {
                    try {
                        // This return leaves serverTime directly; when parsing fails the catch
                        // branch supplies the local clock time instead.
                        return Date.parse(it)
                    } catch (e: Exception) {
                        System.err.println("Error receive current time from server. Use client time")
                        System.currentTimeMillis()
                    }
                }
        }

        override suspend fun streams(cameraId: String): List<VideoStreamInfo> {
            val port = getPort(cameraId)
            // A port from getPort means an RTSP stream; -1 falls back to MJPEG, and the single
            // returned stream carries made-up statistics for that type and port.
            val streamType = port.let {
                if (it != -1) {
                    Statistic.StreamType.RTSP
                } else {
                    Statistic.StreamType.MJPEG
                }
            }
            return listOf(
                VideoStreamInfo.create(cameraId, Statistic.makeFake(streamType, port))
            )
        }

        override fun cameraInfo(cameraId: String): CameraInfo? {
            return null
        }
    }

    inner class ObjectActions : ClientApi.ObjectActions {

        /**
         * Success is judged only by the HTTP status: any code from 200 to 299 gives true.
         */
        override suspend fun executeAction(objectId: String, action: String) =
            intellectActionsApi.executeAction(objectId, action).code() in 200..299

        /**
         * Removes actions whose id starts with "SIP" or "MUX" and any marked hidden before
         * returning the list.
         */
        override suspend fun getActions(objectId: String): List<IntellectAction> {
            return intellectActionsApi
                .objectActions(objectId)
                .filter { !it.id.startsWith("SIP") }
                .filter { !it.id.startsWith("MUX") }
                .filter { !it.hidden }
        }
    }
}
