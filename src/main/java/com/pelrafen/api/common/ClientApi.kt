/*
 * Declares the capability interfaces that a server client hands out: authentication,
 * configuration, live and archive media, audio, URL building, export, events, alerts, statistics,
 * floor plans, faces, archive depth, PTZ telemetry, search, macros, arming and push registration.
 * Continuous data such as video frames, audio frames, alert lists, events and plan lists comes
 * back as a kotlinx Flow. One-shot requests are suspend functions, and many of them return
 * nullable results. Optional features sit behind nullable accessors, so a caller tests for null
 * before using a sub-interface.
 */
package com.pelrafen.api.common

import com.pelrafen.api.util.DownloadingProgressListener
import com.pelrafen.api.util.websockets.ChannelBytes
import com.pelrafen.api.util.websockets.ChannelEvents
import com.pelrafen.model.ArmState
import com.pelrafen.model.ArmingCamera
import com.pelrafen.model.AudioFrame
import com.pelrafen.model.AudioTypedOutput
import com.pelrafen.model.Bounds
import com.pelrafen.model.Camera
import com.pelrafen.model.CameraInfo
import com.pelrafen.model.Group
import com.pelrafen.model.Layout
import com.pelrafen.model.MacroAction
import com.pelrafen.model.SearchType
import com.pelrafen.model.VideoFrame
import com.pelrafen.model.VideoStreamInfo
import com.pelrafen.model.archive.TimeInterval
import com.pelrafen.model.archive.TimeIntervalList
import com.pelrafen.model.axxonnext.AuditEvent
import com.pelrafen.model.axxonnext.HardwareStatistic
import com.pelrafen.model.axxonnext.HostParams
import com.pelrafen.model.axxonnext.LicenseInfo
import com.pelrafen.model.axxonnext.MediaExportParams
import com.pelrafen.model.axxonnext.MediaExportStatus
import com.pelrafen.model.axxonnext.RtspConfig
import com.pelrafen.model.axxonnext.SearchEvent
import com.pelrafen.model.axxonnext.WebserverStatistic
import com.pelrafen.model.axxonnext.events.Alert
import com.pelrafen.model.axxonnext.events.AlertStateNbl
import com.pelrafen.model.axxonnext.events.RaiseAlertResponse
import com.pelrafen.model.axxonnext.permissions.GlobalPermissions
import com.pelrafen.model.axxonnext.search.VmdaSearchRequestBody
import com.pelrafen.model.axxonnext.search.VmdaSearchResponse
import com.pelrafen.model.events.BaseEvent
import com.pelrafen.model.events.DetectorEvent
import com.pelrafen.model.face.Person
import com.pelrafen.model.face.ProtocolRequest
import com.pelrafen.model.face.ProtocolResponse
import com.pelrafen.model.intellect.IntellectAction
import com.pelrafen.model.intellect.PersonDetail
import com.pelrafen.model.intellect.map.Floor
import com.pelrafen.model.intellect.map.Plan
import com.pelrafen.model.push.PushClear
import com.pelrafen.model.push.PushRegistration
import com.pelrafen.model.push.PushSnooze
import com.pelrafen.model.push.PushTest
import kotlinx.coroutines.flow.Flow
import okhttp3.ResponseBody
import retrofit2.Response
import retrofit2.http.GET
import java.io.InputStream

/**
 * ClientApi declares no members of its own and serves only as a namespace for the nested
 * interfaces.
 */
interface ClientApi {
    /**
     * auth and renew both suspend and return a String, while header is a plain property that can
     * be read without suspending.
     */
    interface Auth {
        suspend fun auth(): String
        val header: String
        suspend fun renew(): String
        suspend fun cancel()
    }

    /**
     * The camera, permission and license getters are synchronous, so an implementation must answer
     * them without network calls. cameraById returns a non-null Camera, whereas cameraInfo may
     * return null. The person, stream, time and device-id calls suspend instead.
     */
    interface Configuration {
        fun cameras(): List<Camera>
        fun camerasAll(): List<Camera>
        fun cameraById(cameraId: String): Camera
        fun cameraInfo(cameraId: String): CameraInfo?

        fun permission(): GlobalPermissions
        fun license(): LicenseInfo

        suspend fun personDetails(): List<PersonDetail>?

        suspend fun streams(cameraId: String): List<VideoStreamInfo>?
        suspend fun serverTime(): Long
        suspend fun postDeviceId(deviceId: String)

        /**
         * noCache defaults to false. Callers that need fresh data must pass true explicitly.
         */
        suspend fun connect(noCache: Boolean  = false)
        fun getNameById(id: String): String
    }

    interface Groups {
        /**
         * As in Configuration.connect, noCache defaults to false, and the result may be null.
         */
        suspend fun groups(noCache: Boolean = false): List<Group>?
        suspend fun getCamerasOfGroup(groupId: String): List<Camera>?
        suspend fun getGroupsContainsCamera(cameraId: String): List<Group>?
    }

    interface LayoutsApi {
        suspend fun layouts(noCache: Boolean = false): List<Layout>?
        suspend fun camerasOfLayout(layoutId: String): List<String>?
    }

    /**
     * The frame methods take only a height, while the video methods also take fps and a format
     * String. The archive variants add a start time, and videoArchive also takes a playback speed.
     * In frameArchive, bounds is optional and defaults to null.
     */
    interface Media {
        fun frameLive(height: Int): Flow<VideoFrame>
        fun videoLive(height: Int, fps: Float, format: String): Flow<VideoFrame>
        fun frameArchive(height: Int, time: Long, bounds: Bounds? = null): Flow<VideoFrame>
        fun videoArchive(height: Int, time: Long, speed: Double, fps: Float, format: String): Flow<VideoFrame>
        /**
         * The extension set is nullable, so mediaChannel, currentTime and liveRtspConfig are
         * reachable only when ext returns non-null.
         */
        fun ext(): MediaExt?

        interface MediaExt {
            fun mediaChannel(): ChannelBytes
            fun currentTime(uuid: String, videoSourceId: String): Flow<Long>
            suspend fun liveRtspConfig(): RtspConfig?
        }
    }

    /**
     * microphone and speaker return nullable ids, which the caller then passes to the audioIn and
     * audioOut methods. Archive input takes both a begin time and an end time.
     */
    interface Audio {
        fun microphone(): String?
        fun speaker(): String?
        fun audioInLive(micId: String): Flow<AudioFrame>
        fun audioInArc(micId: String, beginTime: Long, endTime: Long): Flow<AudioFrame>
        /**
         * Output is typed as a Flow of okhttp ResponseBody values rather than of AudioFrame
         * values.
         */
        fun audioOut(speakerId: String, audioTypedOutput: AudioTypedOutput): Flow<ResponseBody>
        suspend fun audioStop(micId: String)
    }

    /**
     * Every builder here returns a URL String synchronously, except liveRtsp, which suspends and
     * may return null.
     */
    interface MediaUrl {
        fun snapshot(cameraId: String, height: Int): String
        fun liveMjpeg(cameraId: String, height: Int, fps: Float): String
        fun archiveMjpeg(cameraId: String, height: Int, time: Long, speed: Float, storageId: String): String
        /**
         * storageId and uuid are both nullable here. keyframes defaults to false, as it does in
         * liveH264.
         */
        fun archiveMp4(sourceId: String, storageId: String?, uuid: String?, time: Long, speed: Float, keyframes: Boolean = false): String
        fun liveH264(cameraId: String, keyframes: Boolean = false): String
        suspend fun liveRtsp(cameraId: String): String?
        fun wsChannel(path: String): String
        /**
         * videoSourceId is optional in this builder, unlike in the other builders.
         */
        fun timestamps(uuid: String, videoSourceId: String = ""): String
    }

    /**
     * start returns a String. status and download require an id, while finish accepts a nullable
     * one. download reports progress through the listener and returns the file content as an
     * InputStream.
     */
    interface MediaExport {
        suspend fun start(vsi: String, begin: Long, end: Long, storageId: String, params: MediaExportParams): String
        suspend fun status(id: String): MediaExportStatus
        suspend fun finish(id: String?)
        suspend fun download(id: String, fileName: String, listener: DownloadingProgressListener): InputStream
    }

    interface Events {
        fun eventsChannel(): ChannelEvents
        /**
         * count has no default while offset defaults to 0, so a caller must always choose a page
         * size. withDuration is false by default, and the eventType and detectorId filters are off
         * (null) by default.
         */
        suspend fun detectors(beginTime: Long, endTime: Long, offset: Int = 0, count: Int, videoSourceId: String, withDuration: Boolean = false, eventType: String? = null, detectorId: String? = null): List<DetectorEvent>
        fun autoStream(): Flow<BaseEvent>
    }

    interface Alerts {
        /**
         * Each alert operation returns a nullable Boolean, so a caller must handle three outcomes:
         * true, false and null.
         */
        suspend fun beginAlert(cameraId: String, alertId: String): Boolean?
        suspend fun continueAlert(cameraId: String, alertId: String): Boolean?
        suspend fun cancelAlert(cameraId: String, alertId: String): Boolean?
        suspend fun completeAlert(cameraId: String, alertId: String, alertState: AlertStateNbl): Boolean?
        suspend fun raiseAlert(cameraId: String): RaiseAlertResponse?

        fun updates(camId: String = "", beginTime: Long, endTime: Long, offset: Int, count: Int): Flow<List<Alert>>
        /**
         * onEventReceived is a plain, non-suspending way to push an event into the implementation.
         * The parameterless updates() stream is declared alongside it, while the overload above
         * takes paging and time-range arguments.
         */
        fun onEventReceived(received: BaseEvent)
        fun updates(): Flow<List<Alert>>

        /** How many of the known alerts are still open. */
        suspend fun count(): Int
    }

    interface Statistics {
        suspend fun hosts(): List<String>?
        suspend fun host(host: String): HostParams?
        suspend fun hardware(): List<HardwareStatistic>?
        suspend fun audit(host: String, interval: TimeInterval, filter: String?): List<AuditEvent>?
        suspend fun license(): LicenseInfo?
        suspend fun webserver(): WebserverStatistic?
    }

    /**
     * status has two forms: one takes an id and returns a single nullable String, and the other
     * returns a nullable map of Strings.
     */
    interface BuildingPlan {
        suspend fun floorImage(floor: Floor): InputStream?
        suspend fun objectImage(objectId: String): InputStream?
        suspend fun status(id: String): String?
        suspend fun status(): Map<String, String>?
        fun plans(): Flow<List<Plan>>
    }

    /**
     * findFaces takes the image as a Base64 String and returns matching persons.
     */
    interface Face {
        suspend fun events(request: ProtocolRequest, threshold: Int): List<ProtocolResponse.FaceEvent>?
        suspend fun persons(count: Int): List<Person>?
        suspend fun findFaces(faceImageBase64: String): List<Person>?
        suspend fun faceImage(imageId: String): InputStream?
    }

    interface Archive {
        suspend fun depth(camId: String, storageId: String): TimeInterval?
        suspend fun intervals(camId: String, bounds: TimeInterval, limit: Int, thresholdLevel: ThresholdLevel, storageId: String): TimeIntervalList?
        suspend fun calendar(camId: String, storageId: String): List<Long>?
    }

    /**
     * hasTelemetry and init are synchronous, while sessionRequest suspends and sessionUpdating is
     * a Flow of Unit ticks. Each control accessor below returns null when the capability is
     * absent, and autoSetting additionally takes the dimension to adjust.
     */
    interface Telemetry {
        fun hasTelemetry(cameraId: String): Boolean

        val moveModes: List<TelemetryMoveMode>
        val hasFreeMoving: Boolean

        fun sessionUpdating(): Flow<Unit>
        suspend fun sessionRequest()
        /**
         * speedPercent is passed as an Int together with the camera id.
         */
        fun init(cameraId: String, speedPercent: Int)

        fun panTilt(): PanTilt?
        fun zoom(): Zoom?
        fun focus(): Focus?
        fun iris(): Iris?
        fun areaZoom(): AreaZoom?
        fun moveToPoint(): MoveToPoint?
        fun autoSetting(dimension: TelemetryDimension): AutoSetting?

        suspend fun presets(): Map<Int, String>?
        fun presetManagement(): PresetManagement?

        suspend fun presetGo(presetId: Int)

        interface PanTilt {
            /** @param x: -1..1  @param y: -1..1*/
            suspend fun movePanTilt(mode: TelemetryMoveMode, x: Float, y: Float)
        }
        interface Axis {
            /**@param value: -1..1 */
            suspend fun move(value: Float)
        }
        /**
         * Zoom, Focus and Iris add nothing to Axis, so all three are driven through the same
         * single move(value) call.
         */
        interface Zoom: Axis
        interface Focus: Axis
        interface Iris: Axis

        /**
         * The area is given as four Floats: x, y, width and height.
         */
        interface AreaZoom {
            suspend fun zoomArea(x: Float, y: Float, w: Float, h: Float)
        }

        interface MoveToPoint {
            /** @param x: -1..1  @param y: -1..1*/
            suspend fun moveToPoint(x: Float, y: Float)
        }

        /**
         * The dimension is passed once to autoSetting to obtain this object and again to auto
         * itself.
         */
        interface AutoSetting {
            suspend fun auto(dimension: TelemetryDimension)
        }
        /**
         * Presets are keyed by Int id, which matches the Int-to-String map that presets() returns.
         */
        interface PresetManagement {
            suspend fun presetSet(presetId: Int, label: String)
            suspend fun presetRemove(presetId: Int)
        }
    }

    /**
     * Product is the only interface in this file with a Retrofit annotation, so Retrofit can build
     * it directly as a service that sends a GET to the relative path product/version.
     */
    interface Product {
        @GET("product/version")
        suspend fun version(): String
    }

    /**
     * The three start calls (searchPlate, searchFace and searchVMDA) return a String, and results
     * are then paged with Long limit and offset values. cancel takes a SearchType alongside the
     * id.
     */
    interface Search {
        suspend fun hosts(): List<String>?
        suspend fun searchPlate(beginTime: Long, endTime: Long, cameraIds: Set<String>, plate: String): String
        suspend fun searchFace(beginTime: Long, endTime: Long, base64Image: String, cameraIds: Set<String>, accuracy: Float): String
        /**
         * Unlike the other calls, getResult returns a Retrofit Response, so a caller can inspect
         * the HTTP status as well as the body.
         */
        suspend fun getResult(searchType: SearchType, searchId: String, limit: Long, offset: Long): Response<SearchEvent.EventsList>
        suspend fun searchVMDA(beginTime: Long, endTime: Long, data: VmdaSearchRequestBody): String
        suspend fun getResultVmda(searchId: String, limit: Long, offset: Long): VmdaSearchResponse
        suspend fun cancel(searchType: SearchType, searchId: String)
    }

    /**
     * objectActions suspends and may return null, so object-level actions exist only when it
     * yields an instance.
     */
    interface MacroActions {
        suspend fun getActions(onlyUserDefined: Boolean, onlyAddedToMenu: Boolean): List<MacroAction>?
        suspend fun executeAction(macroId: String): Boolean?
        suspend fun sendBarcode(code: String, image: String?, tag: String?)
        suspend fun objectActions(): ObjectActions?
    }

    interface ObjectActions {
        suspend fun getActions(objectId: String): List<IntellectAction>?
        suspend fun executeAction(objectId: String, action: String): Boolean?
    }

    interface CamerasArming {
        suspend fun setArmState(cameraAp: String, state: ArmState): Boolean?
        suspend fun armingStates(): List<ArmingCamera>?
    }

    /**
     * Each call takes its own request model, except unregister, which needs just the device id.
     */
    interface PushNotifications {
        suspend fun register(data: PushRegistration)
        suspend fun unregister(deviceId: String)
        suspend fun snooze(data: PushSnooze)
        suspend fun clear(data: PushClear)
        suspend fun test(data: PushTest)
    }
}
