// Stands in for the video-management server's REST API (part of its stand-in): authentication (basic,
// bearer tokens from "v1/authentication", the "auth_token" and cloud "authToken" query parameters, the
// session cookie), the configuration, alerts, arming, macros, pushes, statistics and audit. Media,
// archive, export, search and PTZ requests go on to Media, Search and Telemetry.
package stubs.axxonnext

import com.google.gson.Gson
import com.google.gson.GsonBuilder
import com.google.gson.JsonElement
import com.google.gson.JsonObject
import com.google.gson.JsonParser
import java.net.URLDecoder
import java.util.Base64
import java.util.UUID
import javax.servlet.http.Cookie
import javax.servlet.http.HttpServlet
import javax.servlet.http.HttpServletRequest
import javax.servlet.http.HttpServletResponse
import stubs.Images
import stubs.SharedTokens

/** One request: its path segments (decoded one by one, so an encoded '/' stays inside its segment) and its user. */
class Call(val req: HttpServletRequest, val resp: HttpServletResponse, val segs: List<String>, val user: User, val role: Role) {
    fun q(name: String): String? = req.getParameter(name)
    fun qLong(name: String): Long? = q(name)?.toDoubleOrNull()?.toLong()
    fun body(): JsonObject = req.reader.readText().let { if (it.isBlank()) JsonObject() else JsonParser.parseString(it).asJsonObject }
    fun bodyElement(): JsonElement = JsonParser.parseString(req.reader.readText())

    fun json(value: Any?, status: Int = 200) {
        resp.status = status
        resp.contentType = "application/json; charset=utf-8"
        resp.outputStream.write(GSON.toJson(value).toByteArray())
    }

    fun bytes(type: String, data: ByteArray, status: Int = 200) {
        resp.status = status
        resp.contentType = type
        resp.setContentLength(data.size)
        resp.outputStream.write(data)
    }

    fun fail(status: Int, message: String) = json(mapOf("error" to message), status)

    fun ok() = json(mapOf("result" to true))

    companion object {
        val GSON: Gson = GsonBuilder().disableHtmlEscaping().create()
    }
}

class Rest(private val model: Model, private val state: State) : HttpServlet() {
    val media = Media(model, state)
    private val search = Search(model, state)
    private val telemetry = Telemetry(model, state)

    override fun service(req: HttpServletRequest, resp: HttpServletResponse) {
        state.requests.incrementAndGet()
        val segs = req.requestURI.split("/").filter { it.isNotEmpty() }.map { URLDecoder.decode(it.replace("+", "%2B"), "UTF-8") }
        try {
            when {
                segs.isEmpty() -> return root(resp)
                segs[0] == "favicon.ico" -> return resp.let {
                    it.contentType = "image/png"
                    it.outputStream.write(Images.frame(model.title, 32, 32, format = "png"))
                }
                segs == listOf("v1", "authentication", "authenticate_ex2") -> return authenticate(req, resp)
                segs[0] == "grpc" -> return grpc(req, resp)
            }
            val user = user(req)
            if (user == null) {
                state.record(62, mapOf("user" to (basicLogin(req) ?: ""), "ip_address" to req.remoteAddr))
                resp.setHeader("WWW-Authenticate", "Basic realm=\"video\"")
                resp.status = 401
                resp.contentType = "application/json"
                resp.outputStream.write("{\"error\":\"unauthorized\"}".toByteArray())
                return
            }
            val call = Call(req, resp, segs, user, model.roles.getValue(user.role))
            if (!route(call)) call.fail(404, "no such resource: ${req.method} ${req.requestURI}")
        } catch (e: Forbidden) {
            resp.status = 403
            resp.contentType = "application/json"
            resp.outputStream.write("{\"error\":\"forbidden\"}".toByteArray())
        } catch (e: NotFound) {
            resp.status = 404
            resp.contentType = "application/json"
            resp.outputStream.write(Call.GSON.toJson(mapOf("error" to e.message)).toByteArray())
        } catch (e: IllegalArgumentException) {
            resp.status = 400
            resp.contentType = "application/json"
            resp.outputStream.write(Call.GSON.toJson(mapOf("error" to e.message)).toByteArray())
        }
    }

    // region authentication

    private fun basicLogin(req: HttpServletRequest): String? = req.getHeader("Authorization")
        ?.takeIf { it.startsWith("Basic ", true) }
        ?.let { String(Base64.getDecoder().decode(it.substring(6).trim())).substringBefore(":") }

    private fun check(login: String?, password: String?): User? =
        model.user(login ?: "")?.takeIf { it.password == password }

    private fun session(token: String?): State.Session? =
        token?.let { state.sessions[it] }?.takeIf { it.expires > System.currentTimeMillis() }

    /** The user of a request: by basic credentials, a bearer or "auth_token" token, a cloud "authToken" or the session cookie. */
    fun user(req: HttpServletRequest): User? {
        val header = req.getHeader("Authorization") ?: ""
        when {
            header.startsWith("Basic ", true) -> {
                val text = String(Base64.getDecoder().decode(header.substring(6).trim()))
                return check(text.substringBefore(":"), text.substringAfter(":", ""))
            }
            header.startsWith("Bearer ", true) -> return session(header.substring(7).trim())?.let { model.user(it.login) }
        }
        req.getParameter("auth_token")?.let { return session(it)?.let { s -> model.user(s.login) } }
        req.getParameter("authToken")?.let { return SharedTokens.loginOf(it)?.let { model.user(model.cloudUser) } }
        return session(req.cookies?.firstOrNull { it.name == COOKIE }?.value)?.let { model.user(it.login) }
    }

    private fun newSession(user: User, resp: HttpServletResponse): Map<String, String> {
        val s = State.Session(UUID.randomUUID().toString(), user.login, System.currentTimeMillis() + TOKEN_LIFE_MS)
        state.sessions[s.token] = s
        resp.addCookie(Cookie(COOKIE, s.token).apply { path = "/" })
        return linkedMapOf("token_name" to "auth_token", "token_value" to s.token, "expires_at" to Times.format(s.expires))
    }

    private fun authenticate(req: HttpServletRequest, resp: HttpServletResponse) {
        val body = JsonParser.parseString(req.reader.readText()).asJsonObject
        val user = check(body.get("user_name")?.asString, body.get("password")?.asString)
        val call = Call(req, resp, emptyList(), user ?: model.users.first(), model.roles.values.first())
        if (user == null) {
            state.record(62, mapOf("user" to (body.get("user_name")?.asString ?: ""), "ip_address" to req.remoteAddr))
            return call.fail(401, "wrong user name or password")
        }
        state.record(13, mapOf("user" to user.login, "ip_address" to req.remoteAddr))
        call.json(newSession(user, resp))
    }

    /** "grpc": the device registration, authenticated by the credentials in its body. */
    private fun grpc(req: HttpServletRequest, resp: HttpServletResponse) {
        // In this stub, every call to "grpc" is treated as a device registration. Only the
        // credentials in "data" are read, and any method named in the body is ignored. The real
        // server's grpc endpoint instead dispatches on the method it is given.
        val body = JsonParser.parseString(req.reader.readText()).asJsonObject
        val data = body.getAsJsonObject("data") ?: JsonObject()
        val user = check(data.get("user_name")?.asString, data.get("password")?.asString)
        val call = Call(req, resp, emptyList(), user ?: model.users.first(), model.roles.values.first())
        if (user == null) return call.fail(401, "wrong user name or password")
        req.getParameter("device")?.let { state.devices[it] = user.login }
        call.json(newSession(user, resp))
    }

    // endregion

    private fun root(resp: HttpServletResponse) {
        resp.contentType = "text/html; charset=utf-8"
        resp.outputStream.write("<html><head><title>${model.title}</title></head><body>${model.title}</body></html>".toByteArray())
    }

    private fun route(c: Call): Boolean {
        val s = c.segs
        val m = c.req.method
        val p = s.joinToString("/")
        when {
            m == "GET" && p == "product/version" -> c.json(
                linkedMapOf("version" to model.versionText, "DetectorPackVersion" to model.detectorPackVersion, "DriverPackVersion" to model.driverPackVersion)
            ).also { state.record(13, mapOf("user" to c.user.login, "ip_address" to c.req.remoteAddr)) }
            p == "v1/authentication/renew2" -> {
                val old = c.req.getHeader("Authorization")?.removePrefix("Bearer ")?.trim()
                    ?: c.req.cookies?.firstOrNull { it.name == COOKIE }?.value
                state.sessions.remove(old)
                c.json(newSession(c.user, c.resp))
            }
            p == "v1/authentication/close" -> {
                c.req.cookies?.firstOrNull { it.name == COOKIE }?.let { state.sessions.remove(it.value) }
                c.req.getHeader("Authorization")?.takeIf { it.startsWith("Bearer ") }?.let { state.sessions.remove(it.substring(7).trim()) }
                state.record(14, mapOf("user" to c.user.login))
                c.ok()
            }
            p == "v1/security/permissions/global/user" -> c.json(mapOf("permissions" to mapOf(c.role.id to c.role.json())))
            p == "camera/list" -> cameraList(c)
            p == "layouts" -> c.json(layoutsV0(c))
            p == "v1/layouts" -> c.json(mapOf("items" to layoutsV1(c)))
            s[0] == "detectors" && s.size == 2 -> {
                val cam = model.camera(s[1] + ":0") ?: model.camera(s[1]) ?: throw NotFound("no device ${s[1]}")
                c.json(mapOf("detectors" to cam.detectors.map { mapOf("name" to it.ap, "type" to it.type) }))
            }
            p == "group" -> c.json(
                if (c.role.allows("GROUP_PANEL")) linkedMapOf("id" to "", "name" to "", "description" to "", "groups" to model.groups)
                else linkedMapOf("id" to "", "name" to "", "groups" to emptyList<Any>())
            )
            s[0] == "live" || (s[0] == "archive" && s.getOrNull(1) in setOf("media", "calendar", "contents", "statistics")) ||
                s[0] == "export" -> media.route(c)
            s[0] == "archive" && s.getOrNull(1) == "events" && s.getOrNull(2) == "alerts" -> alertsList(c)
            s[0] == "archive" && s.getOrNull(1) == "events" && s.getOrNull(2) == "detectors" -> detectorEvents(c)
            s[0] == "search" -> search.route(c)
            s[0] == "control" && s.getOrNull(1) == "telemetry" -> telemetry.route(c)
            s.size == 3 && s[0] == "v1" && s[1] == "logic_service" -> logic(c, s[2])
            p == "v1/domain/cameras" -> sse(c, mapOf("items" to visibleCameras(c).map { cam ->
                linkedMapOf(
                    "access_point" to cam.ap, "display_name" to cam.name, "display_id" to cam.displayId,
                    "camera_access" to c.role.access(cam), "armed" to (state.armed[cam.id] == true), "group_ids" to cam.groups,
                    "is_activated" to true, "enabled" to cam.enabled
                )
            }))
            s[0] == "macro" -> macros(c)
            s[0] == "notifications" -> notifications(c)
            s[0] == "statistics" -> statistics(c)
            p == "v1/license:info" -> c.json(license())
            p == "hosts" -> c.json(model.nodes.map { it.name })
            s[0] == "hosts" && s.size == 2 -> {
                val node = model.nodes.firstOrNull { it.name == s[1] } ?: throw NotFound("no host ${s[1]}")
                c.json(linkedMapOf(
                    "nodeName" to node.name, "domainInfo" to model.domain,
                    "platformInfo" to linkedMapOf("hostName" to node.hostName, "machine" to node.machine, "os" to node.os),
                    "licenseStatus" to model.license.get("ls_status").asString, "timeZone" to node.timeZone,
                    "nodes" to model.nodes.map { it.name }
                ))
            }
            s[0] == "audit" && s.size in 3..4 -> audit(c)
            else -> return false
        }
        return true
    }

    // region configuration

    fun visibleCameras(c: Call) = model.cameras.filter { c.role.sees(it) }

    private fun cameraList(c: Call) {
        val filter = c.q("filter").orEmpty()
        val all = visibleCameras(c).filter { filter.isEmpty() || it.name.contains(filter, true) || it.id.contains(filter) }
        val start = c.q("next_page")?.toIntOrNull() ?: 0
        val limit = c.q("limit")?.toIntOrNull()?.takeIf { it > 0 } ?: all.size
        val page = all.drop(start).take(limit)
        c.json(linkedMapOf(
            "cameras" to page.map { cam -> cameraJson(c, cam) },
            "nextPageToken" to if (start + limit < all.size) (start + limit).toString() else "",
            "search_meta_data" to emptyList<Any>()
        ))
    }

    /**
     * Some fields are fixed in this stub whatever the data file says: "privacyMasks" is always an
     * empty list, and "panomorph" and each archive's "isEmbedded" are always false. The real
     * server reports each camera's own configuration for these.
     */
    private fun cameraJson(c: Call, cam: Cam): Map<String, Any?> = linkedMapOf(
        "displayName" to cam.name, "displayId" to cam.displayId, "accessPoint" to cam.ap, "comment" to cam.comment,
        "ipAddress" to cam.ip, "vendor" to cam.vendor, "model" to cam.modelName,
        "latitude" to cam.latitude, "longitude" to cam.longitude, "azimuth" to cam.azimuth,
        "enabled" to cam.enabled, "isActivated" to cam.enabled, "panomorph" to false,
        "camera_access" to c.role.access(cam),
        "arm_state" to if (state.armed[cam.id] == true) "CS_Arm" else "CS_Disarm",
        "videoStreams" to cam.streams.map { linkedMapOf("accessPoint" to it.ap) },
        "archives" to cam.archives.map {
            linkedMapOf(
                "accessPoint" to cam.ap, "storage" to it.storage.ap, "storageDisplayName" to it.storage.name,
                "default" to it.isDefault, "isEmbedded" to false
            )
        },
        "groups" to cam.groups,
        "detectors" to cam.detectors.map {
            linkedMapOf("accessPoint" to it.ap, "displayName" to it.name, "type" to it.type, "events" to listOf(it.event), "isActivated" to true)
        },
        "ptzs" to listOfNotNull(cam.ptz?.let { ptz ->
            fun feature(name: String) = ptz.modes.getValue(name).let {
                linkedMapOf("isAuto" to ("auto" in it), "isContinous" to ("continuous" in it), "isRelative" to ("relative" in it), "isAbsolute" to ("absolute" in it))
            }
            linkedMapOf(
                "is_active" to true, "accessPoint" to ptz.ap, "move" to feature("move"), "zoom" to feature("zoom"),
                "focus" to feature("focus"), "iris" to feature("iris"), "pointMove" to ptz.pointMove, "areaZoom" to ptz.areaZoom
            )
        }),
        "privacyMasks" to emptyList<Any>()
    )

    private fun zoomOf(zoom: JsonObject?): Triple<Boolean, List<Float>, Map<String, Float>> {
        if (zoom == null) return Triple(false, listOf(0f, 0f), mapOf("alt" to 0f, "lon" to 0f, "scale" to 1f, "radius_corrector" to 1f))
        fun f(name: String, d: Float) = zoom.get(name)?.asFloat ?: d
        return Triple(true, listOf(f("x", 0f), f("y", 0f)), mapOf("alt" to f("alt", 0f), "lon" to f("lon", 0f), "scale" to f("scale", 1f), "radius_corrector" to f("radius", 1f)))
    }

    private fun layouts(c: Call) = if (c.role.allows("LAYOUTS")) model.layouts else emptyList()

    private fun layoutsV0(c: Call) = layouts(c).map { l ->
        linkedMapOf(
            "version" to 1, "name" to l.id, "display_name" to l.name, "layout_id" to l.id,
            "cells" to l.cells.filter { c.role.sees(it.first) }.mapIndexed { i, (cam, zoom) ->
                val (on, point, camera) = zoomOf(zoom)
                linkedMapOf("Key" to i, "Value" to linkedMapOf(
                    "camera_adapter" to cam.ap,
                    "video_parameters" to mapOf("default_digital_zoom_info" to linkedMapOf("x" to point[0], "y" to point[1], "status" to on, "camera" to camera))
                ))
            }
        )
    }

    private fun layoutsV1(c: Call) = layouts(c).map { l ->
        mapOf("body" to linkedMapOf(
            "id" to l.id, "display_name" to l.name,
            "cells" to l.cells.filter { c.role.sees(it.first) }.mapIndexed { i, (cam, zoom) ->
                val (on, point, camera) = zoomOf(zoom)
                i.toString() to linkedMapOf(
                    "camera_ap" to cam.ap,
                    "video_parameters" to mapOf("default_zoom_info" to linkedMapOf("is_enabled" to on, "point" to point, "camera" to camera))
                )
            }.toMap()
        ))
    }

    private fun license(): Map<String, Any?> {
        val l = model.license
        val since = Times.resolve(l.get("since").asString, model.started)
        val till = Times.resolve(l.get("till").asString, model.started)
        return linkedMapOf(
            "serial_number" to l.get("serial_number").asString, "type" to l.get("type").asInt,
            "is_license_expiring" to (till - System.currentTimeMillis() < 30 * Times.DAY),
            "ls_status" to l.get("ls_status").asString, "product_type" to l.get("product_type").asInt,
            "valid_period" to linkedMapOf(
                "since" to Times.format(since).take(8), "till" to Times.format(till).take(8),
                "since_time" to Times.format(since), "till_time" to Times.format(till)
            )
        )
    }

    // endregion

    // region events and alerts

    /** The records between the two path times, ordered from the first toward the second (newest first when the first is later). */
    private fun <T> window(items: List<T>, time: (T) -> Long, first: Long, second: Long): List<T> {
        val lo = minOf(first, second)
        val hi = maxOf(first, second)
        val inside = items.filter { time(it) in lo..hi }
        return if (first <= second) inside.sortedBy(time) else inside.sortedByDescending(time)
    }

    private fun times(c: Call): Pair<Long, Long> {
        val s = c.segs
        val first = Times.parse(s[s.size - 2]) ?: throw IllegalArgumentException("bad time ${s[s.size - 2]}")
        val second = Times.parse(s[s.size - 1]) ?: throw IllegalArgumentException("bad time ${s[s.size - 1]}")
        return first to second
    }

    /** The camera named by the path segments between [from] and the two times at the end. */
    private fun pathCamera(c: Call, from: Int): Cam? {
        if (c.segs.size - 2 <= from) return null
        val id = c.segs.subList(from, c.segs.size - 2).joinToString("/")
        return model.camera(id)?.takeIf { c.role.sees(it) } ?: throw NotFound("no camera $id")
    }

    private fun detectorEvents(c: Call) {
        val cam = pathCamera(c, 3)
        val (first, second) = times(c)
        val types = c.q("type")?.split(",")?.map { it.trim() }?.filter { it.isNotEmpty() }.orEmpty()
        val detector = c.q("detector")?.takeIf { it.isNotEmpty() }?.let { trimHosts(it) }
        val storage = c.q("archive")?.takeIf { it.isNotEmpty() }
        val all = synchronized(state) { state.events.toList() }.filter { e ->
            (cam == null || e.cam == cam) && c.role.seesArchive(e.cam) && e.cam.enabled &&
                (types.isEmpty() || e.det.event in types) && (detector == null || e.det.id == detector) &&
                (storage == null || e.cam.archive(storage) != null)
        }
        val offset = c.q("offset")?.toIntOrNull() ?: 0
        val limit = c.q("limit")?.toIntOrNull()?.takeIf { it > 0 } ?: Int.MAX_VALUE
        c.json(mapOf("events" to window(all, { it.time }, first, second).drop(offset).take(limit).map { it.json() }))
    }

    private fun alertsList(c: Call) {
        if (!c.role.allows("ALERTS")) throw Forbidden()
        val cam = pathCamera(c, 3)
        val (first, second) = times(c)
        val all = synchronized(state) { state.alerts.values.toList() }.filter { (cam == null || it.cam == cam) && c.role.sees(it.cam) }
        val offset = c.q("offset")?.toIntOrNull() ?: 0
        val limit = c.q("limit")?.toIntOrNull()?.takeIf { it > 0 } ?: Int.MAX_VALUE
        c.json(mapOf("events" to window(all, { it.time }, first, second).drop(offset).take(limit).map { it.json() }))
    }

    /** "v1/logic_service/...": the alert review, raising an alert, active alerts, arming and the macros' list. */
    private fun logic(c: Call, method: String) {
        if (method == "macros") return c.json(mapOf("items" to model.macros.map { m ->
            linkedMapOf("guid" to m.guid, "name" to m.name, "mode" to linkedMapOf("enabled" to m.enabled, "is_add_to_menu" to m.addToMenu, "autorule" to m.autorule))
        }))
        val body = c.body()
        when (method) {
            "batchgetactivealerts" -> {
                if (!c.role.allows("ALERTS")) throw Forbidden()
                val active = synchronized(state) { state.alerts.values.toList() }.filter { !it.isClosed && c.role.sees(it.cam) }
                sse(c, mapOf("alerts" to active.map { it.nblJson() }, "unreachable_nodes" to emptyList<Any>()))
            }
            "raisealert" -> {
                if (!c.role.allows("ALERTS")) throw Forbidden()
                val cam = model.camera(body.get("camera_ap")?.asString ?: "") ?: return c.json(mapOf("result" to false, "alert_id" to ""))
                val alert = state.raiseAlert(cam, c.user.login, "user", null)
                c.json(linkedMapOf("result" to true, "alert_id" to alert.id))
            }
            "beginalert", "continuealert", "cancelalert", "completealert" -> {
                if (!c.role.allows("ALERTS")) throw Forbidden()
                val alert = state.alert(body.get("alert_id")?.asString)
                val severity = body.get("severity")?.asString?.removePrefix("SV_")?.lowercase() ?: "unclassified"
                val message = body.getAsJsonObject("bookmark")?.get("message")?.asString ?: ""
                val done = alert != null && state.review(alert, c.user.login, method.removeSuffix("alert"), severity, message)
                c.json(mapOf("result" to done))
            }
            "armstate" -> {
                val cam = model.camera(body.get("camera_ap")?.asString ?: "")?.takeIf { c.role.sees(it) }
                    ?: return c.json(linkedMapOf("errorMessage" to "camera not found", "grpcErrorCode" to 5))
                val arm = when (body.get("state")?.asString) {
                    "CS_Arm" -> true
                    "CS_Disarm" -> false
                    else -> return c.json(linkedMapOf("errorMessage" to "unknown state", "grpcErrorCode" to 3))
                }
                state.arm(cam, arm, c.user.login)
                c.json(linkedMapOf("errorMessage" to "", "grpcErrorCode" to 0))
            }
            else -> throw NotFound("no method $method")
        }
    }

    /** A JSON answer as one server-sent event (the form the app reads for active alerts and domain cameras). */
    private fun sse(c: Call, value: Any) {
        c.resp.status = 200
        c.resp.contentType = "text/event-stream"
        c.resp.outputStream.write("data: ${Call.GSON.toJson(value)}\n\n".toByteArray())
    }

    // endregion

    private fun macros(c: Call) {
        val s = c.segs
        when {
            s.size == 2 && s[1] == "list" -> {
                val userDefined = c.req.queryString?.split("&")?.any { it.substringBefore("=") == "exclude_auto" } == true
                c.json(mapOf("macroCommands" to model.macros.filter { it.enabled && (!userDefined || it.autorule == null) }
                    .map { linkedMapOf("id" to it.guid, "name" to it.name) }))
            }
            s.size == 3 && s[1] == "execute" -> {
                if (!c.role.allows("MACROS")) throw Forbidden()
                val macro = model.macros.firstOrNull { it.guid == s[2] } ?: throw NotFound("no macro ${s[2]}")
                if (!macro.enabled) return c.fail(409, "macro disabled")
                state.execute(macro, c.user.login)
                c.ok()
            }
            else -> throw NotFound(s.joinToString("/"))
        }
    }

    private fun notifications(c: Call) {
        val s = c.segs
        if (c.req.method == "DELETE" && s.size == 3 && s[1] == "subscription") {
            state.subscriptions.remove(s[2]) ?: throw NotFound("no subscription")
            return c.ok()
        }
        val body = c.body()
        val token = body.get("token")?.asString
        val usp = body.get("usp")?.asLong ?: -1
        when (s.getOrNull(1)) {
            "subscription" -> {
                if (token.isNullOrEmpty()) throw IllegalArgumentException("no token")
                state.subscriptions[token] = State.Subscription(token, body.get("bundle")?.asString ?: "", usp)
            }
            "test" -> state.testPush(token ?: throw IllegalArgumentException("no token"), usp)
            "snooze" -> {
                val from = Times.parse(body.get("startTime")?.asString) ?: throw IllegalArgumentException("bad startTime")
                val to = Times.parse(body.get("endTime")?.asString) ?: throw IllegalArgumentException("bad endTime")
                state.subscriptions.values.filter { it.usp == usp }.forEach { it.snoozeFrom = from; it.snoozeTo = to }
            }
            "clear" -> {
                val to = Times.parse(body.get("endTime")?.asString) ?: System.currentTimeMillis()
                val id = body.get("eventId")?.takeIf { !it.isJsonNull }?.asString
                state.subscriptions.values.filter { it.usp == usp }.forEach { it.clearedUpTo = maxOf(it.clearedUpTo, to) }
                if (id != null) state.outbox.removeIf { it.data["eventId"] == id }
            }
            else -> throw NotFound(s.joinToString("/"))
        }
        c.ok()
    }

    private fun statistic(stream: Stream): Map<String, Any> {
        val on = state.isOnline(stream.cam)
        return linkedMapOf(
            "streamType" to stream.fourcc, "mediaType" to 0x44495645 /* "EVID": video */,
            "bitrate" to if (on) stream.bitrate else 0L, "width" to stream.width, "height" to stream.height,
            "fps" to if (on) stream.fps.toFloat() else 0f, "rtspPort" to media.rtspPort()
        )
    }

    private fun statistics(c: Call) {
        val s = c.segs
        when {
            c.req.method == "POST" && s.size == 1 -> {
                val ids = c.bodyElement().asJsonArray.map { it.asString }
                c.json(ids.mapNotNull { id -> model.stream(id)?.takeIf { c.role.sees(it.cam) }?.let { id to statistic(it) } }.toMap())
            }
            s.getOrNull(1) == "hardware" -> c.json(model.nodes.map {
                linkedMapOf("name" to it.name, "netMaxUsage" to "%.2f".format(it.net), "totalCPU" to "%.2f".format(it.cpu))
            })
            s.getOrNull(1) == "webserver" -> {
                val up = (System.currentTimeMillis() - model.started) / 1000
                // In this stub, "bytesOut" and "bytesOutPerSecond" are always 0, even after media
                // has been served. The real server's web-server statistics count the bytes it has
                // sent.
                c.json(linkedMapOf(
                    "now" to Times.format(System.currentTimeMillis()), "requests" to state.requests.get().toLong(),
                    "requestsPerSecond" to state.requests.get() / maxOf(1L, up), "bytesOut" to 0L, "bytesOutPerSecond" to 0L,
                    "streams" to media.streams.get().toLong(), "uptime" to up
                ))
            }
            else -> {
                val stream = model.stream(s.drop(1).joinToString("/"))?.takeIf { c.role.sees(it.cam) } ?: throw NotFound("no source")
                c.json(statistic(stream))
            }
        }
    }

    private fun audit(c: Call) {
        if (!c.role.allows("AUDIT")) throw Forbidden()
        // An empty host (audit//{begin}/{end}, the app's first load before it knows the hosts) is the node answering.
        val (host, from, to) = if (c.segs.size == 4) c.segs.drop(1) else listOf(model.nodes.first().name) + c.segs.drop(1)
        val begin = Times.parse(from) ?: throw IllegalArgumentException("bad time")
        val end = Times.parse(to) ?: throw IllegalArgumentException("bad time")
        val types = c.q("filter")?.split(",")?.mapNotNull { it.trim().toIntOrNull() }.orEmpty()
        c.json(mapOf("events" to state.audit.filter {
            it.node == host && it.time in minOf(begin, end)..maxOf(begin, end) && (types.isEmpty() || it.type in types)
        }.sortedBy { it.time }.map { it.json() }))
    }

    class Forbidden : RuntimeException()

    class NotFound(message: String) : RuntimeException(message)

    companion object {
        const val COOKIE = "auth_session"
        const val TOKEN_LIFE_MS = 3_600_000L
    }
}
