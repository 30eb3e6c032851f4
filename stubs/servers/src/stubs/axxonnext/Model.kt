// Stands in for the video-management server's configuration (part of its stand-in): nodes, storages,
// users and roles, the group tree, cameras with their streams, archives, detectors and PTZ, layouts and
// macros, read from stubs/servers/data/axxonnext.json. Ids have the server's shapes that the app's
// models parse: "hosts/NODE/Device.N/Video:0:S" for video sources, "hosts/NODE/AVDetector.N/EventSupplier"
// for detectors, "hosts/NODE/Device.N/Telemetry.0" for PTZ, "hosts/NODE/MultimediaStorage.X" for storages.
package stubs.axxonnext

import com.google.gson.JsonArray
import com.google.gson.JsonElement
import com.google.gson.JsonObject

fun trimHosts(id: String): String = id.removePrefix("/").removePrefix("hosts/")

private fun JsonObject.str(name: String, default: String = ""): String =
    get(name)?.takeIf { !it.isJsonNull }?.asString ?: default

private fun JsonObject.bool(name: String, default: Boolean): Boolean =
    get(name)?.takeIf { !it.isJsonNull }?.asBoolean ?: default

private fun JsonObject.arr(name: String): List<JsonElement> = getAsJsonArray(name)?.toList() ?: emptyList()

class Model(json: JsonObject, val started: Long) {
    val product = json.str("product")
    var version = json.str("version")
    val detectorPackVersion = json.str("detectorPackVersion")
    val driverPackVersion = json.str("driverPackVersion")
    val title = json.str("title")
    val license: JsonObject = json.getAsJsonObject("license")
    val domain: JsonObject = json.getAsJsonObject("domain")
    val nodes = json.arr("nodes").map { Node(it.asJsonObject) }
    val storages = json.arr("storages").map { Storage(it.asJsonObject) }
    val roles = json.getAsJsonObject("roles").entrySet().associate { (id, v) -> id to Role(id, v.asJsonObject) }
    val users = json.arr("users").map { User(it.asJsonObject) }
    val cloudUser = json.str("cloudUser")
    val groups: JsonArray = json.getAsJsonArray("groups")
    val cameras: List<Cam>
    val layouts: List<LayoutDef>
    val macros: List<MacroDef>
    val seedAlerts: List<JsonObject> = json.arr("alerts").map { it.asJsonObject }
    val seedAudit: List<JsonObject> = json.arr("audit").map { it.asJsonObject }
    val livePeriodSeconds: Int
    val liveMax: Int

    init {
        var detectorNumber = 0
        cameras = json.arr("cameras").map { c ->
            Cam(c.asJsonObject, this) { ++detectorNumber }
        }
        layouts = json.arr("layouts").map { l ->
            val o = l.asJsonObject
            LayoutDef(o.str("id"), o.str("name"), o.arr("cells").map { cell ->
                val co = cell.asJsonObject
                cameraByName(co.str("camera")) to co.getAsJsonObject("zoom")
            })
        }
        macros = json.arr("macros").map { m ->
            val o = m.asJsonObject
            MacroDef(
                o.str("guid"), o.str("name"), o.bool("enabled", true), o.bool("addToMenu", true),
                o.str("action", "none"), o.str("camera").takeIf { it.isNotEmpty() }?.let { cameraByName(it) },
                o.get("autorule")
            )
        }
        val live = json.getAsJsonObject("liveEvents")
        livePeriodSeconds = live?.get("periodSeconds")?.asInt ?: 0
        liveMax = live?.get("max")?.asInt ?: 0
    }

    /** The version text product/version answers: the product's name, then the version number. */
    val versionText: String get() = "$product $version"

    fun cameraByName(name: String): Cam = cameras.first { it.name == name }

    /** The camera a video source, camera, archive or device id names (with or without "hosts/"). */
    fun camera(id: String): Cam? {
        val t = trimHosts(id).trimEnd('/')
        return cameras.firstOrNull { c -> c.streams.any { it.id == t } || c.deviceId == t }
    }

    fun stream(id: String): Stream? {
        val t = trimHosts(id).trimEnd('/')
        return cameras.flatMap { it.streams }.firstOrNull { it.id == t } ?: camera(t)?.streams?.first()
    }

    fun detector(id: String): Det? = cameras.flatMap { it.detectors }.firstOrNull { it.id == trimHosts(id) }

    fun ptz(id: String): Cam? = cameras.firstOrNull { it.ptz != null && it.ptz.id == trimHosts(id).trimEnd('/') }

    fun user(login: String): User? = users.firstOrNull { it.login == login }

    /** The storage of [id]: "hosts/NODE/MultimediaStorage.X", "NODE/MultimediaStorage.X" or the data file's "MultimediaStorage.X". */
    fun storage(id: String?): Storage? = trimHosts(id ?: "").let { t -> storages.firstOrNull { it.id == t || it.id.substringAfter("/") == t } }
}

class Node(o: JsonObject) {
    val name = o.str("name")
    val hostName = o.str("hostName")
    val machine = o.str("machine")
    val os = o.str("os")
    val timeZone = o.get("timeZone")?.asInt ?: 0
    val cpu = o.get("cpu")?.asDouble ?: 0.0
    val net = o.get("net")?.asDouble ?: 0.0
}

class Storage(o: JsonObject) {
    val node = o.str("node")
    val id = "$node/${o.str("id")}"
    val ap = "hosts/$id"
    val name = o.str("name")
}

class Role(val id: String, o: JsonObject) {
    val unrestricted = o.str("unrestricted_access") == "UNRESTRICTED_ACCESS_YES"
    val features: List<String> = o.arr("feature_access").map { it.asString }
    val defaultAccess = o.str("default_camera_access", "CAMERA_ACCESS_FULL")
    val watermark = o.getAsJsonObject("restrictions")?.get("force_username_watermarking")?.asBoolean ?: false
    private val cameras: Map<String, String> =
        o.getAsJsonObject("cameras")?.entrySet()?.associate { (k, v) -> k to v.asString } ?: emptyMap()

    fun allows(feature: String) = unrestricted || features.contains("FEATURE_ACCESS_$feature")

    fun access(cam: Cam): String = if (unrestricted) "CAMERA_ACCESS_FULL" else cameras[cam.name] ?: defaultAccess

    fun sees(cam: Cam) = access(cam) != "CAMERA_ACCESS_FORBID"

    fun seesLive(cam: Cam) = access(cam).let { it != "CAMERA_ACCESS_FORBID" && it != "CAMERA_ACCESS_ONLY_ARCHIVE" }

    fun seesArchive(cam: Cam) = access(cam).let { it != "CAMERA_ACCESS_FORBID" && it != "CAMERA_ACCESS_ONLY_LIVE" }

    fun json(): Map<String, Any> = mapOf(
        "unrestricted_access" to if (unrestricted) "UNRESTRICTED_ACCESS_YES" else "UNRESTRICTED_ACCESS_NO",
        "feature_access" to features,
        "default_camera_access" to defaultAccess,
        "restrictions" to mapOf("force_username_watermarking" to watermark)
    )
}

class User(o: JsonObject) {
    val login = o.str("login")
    val password = o.str("password")
    val role = o.str("role")
}

class Cam(o: JsonObject, model: Model, nextDetector: () -> Int) {
    val name = o.str("name")
    val node = o.str("node")
    val device = o.get("device").asInt
    val displayId = o.str("displayId")
    val vendor = o.str("vendor")
    val modelName = o.str("model")
    val ip = o.str("ip")
    val comment = o.str("comment")
    val latitude = o.str("latitude")
    val longitude = o.str("longitude")
    val azimuth = o.str("azimuth")
    val enabled = o.bool("enabled", true)
    /**
     * A camera's state starts from the data file (default "signal_restored") and changes only
     * through State, not from any device.
     */
    val state = o.str("state", "signal_restored")
    val recording = o.bool("recording", true)
    val armedAtStart = o.bool("armed", false)
    val groups: List<String> = o.arr("groups").map { it.asString }

    /** "NODE/Device.N/Video:0": the part of the stream ids before their last ':' */
    val deviceId = "$node/Device.$device/Video:0"
    val streams = o.arr("streams").mapIndexed { i, s -> Stream(this, i, s.asJsonObject) }

    /** The camera's own id in the app: its first stream's id. */
    val id: String get() = streams.first().id
    val ap: String get() = streams.first().ap

    /**
     * An archive's recorded spans come only from the configured periods, taken relative to the
     * model's start time, not from anything stored as on a real server.
     */
    val archives = o.arr("archives").map { a ->
        val ao = a.asJsonObject
        ArchiveDef(this, model.storage(ao.str("storage"))!!, ao.bool("default", false), ao.arr("periods").map { p ->
            val po = p.asJsonObject
            Period(
                Times.resolve(po.str("begin"), model.started),
                po.str("end", "now").let { if (it == "now") null else Times.resolve(it, model.started) },
                po.str("dailyFrom").takeIf { it.isNotEmpty() }?.let { Times.timeOfDay(it) },
                po.str("dailyTo").takeIf { it.isNotEmpty() }?.let { Times.timeOfDay(it) }
            )
        })
    }

    val detectors = o.arr("detectors").map { Det(this, nextDetector(), it.asJsonObject) }

    val ptz: PtzDef? = o.getAsJsonObject("ptz")?.let { PtzDef(this, it) }

    /** The archive of [storageId], or the default one (the first if none is marked). */
    fun archive(storageId: String?): ArchiveDef? {
        val s = trimHosts(storageId ?: "")
        return if (s.isEmpty()) archives.firstOrNull { it.isDefault } ?: archives.firstOrNull()
        else archives.firstOrNull { it.storage.id == s }
    }
}

class Stream(val cam: Cam, val index: Int, o: JsonObject) {
    val id = "${cam.deviceId}:$index"
    val ap = "hosts/$id"
    val codec = o.str("codec", "JPEG")
    val width = o.get("width")?.asInt ?: 640
    val height = o.get("height")?.asInt ?: 360
    val fps = o.get("fps")?.asInt ?: 10
    val bitrate = o.get("bitrate")?.asLong ?: 0L
    val isH264 get() = codec == "H264"

    /** The codec as the four characters of a little-endian int ("H264" is 0x34363248). */
    val fourcc: Int get() = codec.padEnd(4).take(4).foldIndexed(0) { i, acc, ch -> acc or (ch.code shl (8 * i)) }
}

class Period(val begin: Long, val end: Long?, val dailyFrom: Long?, val dailyTo: Long?)

class ArchiveDef(val cam: Cam, val storage: Storage, val isDefault: Boolean, val periods: List<Period>)

class Det(val cam: Cam, number: Int, o: JsonObject) {
    val id = "${cam.node}/AVDetector.$number/EventSupplier"
    val ap = "hosts/$id"
    val name = o.str("name")
    val type = o.str("type")
    val event = o.str("event")
    val everyMinutes = o.get("everyMinutes")?.asInt ?: 0
    val durationSeconds = o.get("durationSeconds")?.asInt ?: 0
    val alert = o.bool("alert", false)
    val plates: List<String> = o.arr("plates").map { it.asString }
}

class PtzDef(val cam: Cam, o: JsonObject) {
    val id = "${cam.node}/Device.${cam.device}/Telemetry.0"
    val ap = "hosts/$id"
    val modes: Map<String, List<String>> =
        listOf("move", "zoom", "focus", "iris").associateWith { k -> o.arr(k).map { it.asString } }
    val pointMove = o.bool("pointMove", false)
    val areaZoom = o.bool("areaZoom", false)
    val presets: Map<Int, String> = o.getAsJsonObject("presets")?.entrySet()?.associate { (k, v) -> k.toInt() to v.asString } ?: emptyMap()
}

class LayoutDef(val id: String, val name: String, val cells: List<Pair<Cam, JsonObject?>>)

class MacroDef(
    val guid: String, val name: String, val enabled: Boolean, val addToMenu: Boolean,
    val action: String, val camera: Cam?, val autorule: JsonElement?
)
