// Stands in for the second server kind of api/intellect (the security server's web API): JSON under
// secure/ (configuration, object states and actions, macros, plans, events, push subscriptions,
// barcodes), XML action.do commands (archive intervals, frames, MJPEG streams, PTZ, audio), the
// events websocket secure/ws/events and RTSP on the streaming server's port (IntellectRtsp).
// Works on the data of intellect.json, listens on 127.0.0.1 only.
package stubs.intellect

import com.google.gson.Gson
import javax.servlet.http.HttpServlet
import javax.servlet.http.HttpServletRequest
import javax.servlet.http.HttpServletResponse
import org.eclipse.jetty.servlet.ServletContextHandler
import org.eclipse.jetty.servlet.ServletHolder
import org.eclipse.jetty.util.component.AbstractLifeCycle
import org.eclipse.jetty.websocket.api.Session
import stubs.Data
import stubs.Images
import stubs.StubServer
import org.eclipse.jetty.websocket.api.WebSocketAdapter
import org.eclipse.jetty.websocket.servlet.WebSocketServlet
import org.eclipse.jetty.websocket.servlet.WebSocketServletFactory

class IntellectServer(val data: IntellectData) : StubServer() {
    constructor() : this(Gson().fromJson(Data.load("intellect.json"), IntellectData::class.java))

    val state = IntellectState(data)
    private val rtsp = IntellectRtsp(this)

    /** The RTSP port of the streaming server (its objects' "port"). */
    val rtspPort: Int get() = rtsp.port

    override fun configure(context: ServletContextHandler) {
        context.addServlet(ServletHolder(EventsSocket()), "/secure/ws/events")
        context.addServlet(ServletHolder(Api()), "/*")
        // the RTSP service starts and stops with the web server
        context.addManaged(object : AbstractLifeCycle() {
            override fun doStart() = rtsp.start()
            override fun doStop() = rtsp.stop()
        })
    }

    /** Logs an event now, as the server would on an alarm, and sends it to the websocket listeners. */
    fun raiseEvent(objectId: String, description: String, vararg params: String): IntellectEventRecord =
        state.add(System.currentTimeMillis(), objectId, description, params.toList())

    /** The user of the request's credentials (Basic header, or login and password in the query), or null. */
    fun user(req: HttpServletRequest): IntellectData.User? {
        val (login, password) = Http.basic(req.getHeader("Authorization"))
            ?: (req.getParameter("login") ?: return null) to (req.getParameter("password") ?: "")
        return data.users.firstOrNull { it.login == login && it.password == password }
    }

    fun sees(user: IntellectData.User, objectId: String): Boolean {
        val obj = state.obj(objectId) ?: return false
        val cameras = user.cameras ?: return true
        return obj.type != "CAM" || cameras.any { it.equals(obj.id, ignoreCase = true) }
    }

    /** The objects a user sees: all but the cameras outside the user's list. */
    fun objects(user: IntellectData.User) = data.objects.filter { sees(user, it.id) }

    // ---- JSON of the configuration ----

    fun stateJson(obj: IntellectData.Obj): Map<String, Any?> {
        val flags = state.flags[obj.id].orEmpty().toList()
        return mapOf(
            "id" to flags.joinToString(",") { it.lowercase() },
            "fullState" to flags.joinToString(",")
        )
    }

    /** An object as secure/configuration/ lists it; members it doesn't have are left out. */
    fun entityJson(obj: IntellectData.Obj): Map<String, Any?> = linkedMapOf(
        "id" to obj.id,
        "type" to obj.type,
        "extId" to obj.extId,
        "name" to obj.name,
        "regionId" to obj.regionId,
        "regionName" to obj.regionName,
        "zoneName" to obj.zoneName,
        "monitorId" to obj.monitors.joinToString(";"),
        "telemetryId" to obj.telemetryId,
        "presets" to obj.presets.takeIf { obj.telemetryId != null }?.map { mapOf("id" to it.id.toString(), "name" to it.name) },
        "micId" to obj.micId,
        "speakerId" to obj.speakerId,
        "linkedObjects" to obj.linked.joinToString("") { "$it," },
        "cams" to if (obj.type == "STREAMING_SERVER") obj.cams.joinToString("") { "$it;" } else null,
        "port" to if (obj.type == "STREAMING_SERVER") rtspPort else null,
        "state" to stateJson(obj)
    ).filterValues { it != null }

    private fun actionJson(a: IntellectData.ActionDef) = mapOf("id" to a.id, "name" to a.name, "hidden" to a.hidden)

    private fun eventJson(e: IntellectEventRecord) = linkedMapOf(
        "id" to e.id,
        "ts" to Http.time(e.time),
        "description" to e.description,
        "objectId" to e.objectId,
        "camId" to e.camId,
        "params0" to e.params.getOrElse(0) { "" },
        "params1" to e.params.getOrElse(1) { "" },
        "params2" to e.params.getOrElse(2) { "" },
        "params3" to e.params.getOrElse(3) { "" },
        "addInfo" to ""
    )

    private fun plansJson(user: IntellectData.User) = data.plans.map { plan ->
        mapOf("id" to plan.id, "name" to plan.name, "layers" to plan.layers.map { layer ->
            mapOf(
                "id" to layer.id, "mapId" to plan.id, "name" to layer.name,
                "width" to layer.width, "height" to layer.height, "zoomMax" to layer.zoomMax,
                "points" to layer.points.filter { sees(user, it.objectId) }.map {
                    mapOf("id" to it.objectId, "layerId" to layer.id, "mapId" to plan.id, "x" to it.x, "y" to it.y, "angle" to it.angle)
                }
            )
        })
    }

    // ---- HTTP ----

    private inner class Api : HttpServlet() {
        override fun service(req: HttpServletRequest, resp: HttpServletResponse) {
            resp.setDateHeader("Date", System.currentTimeMillis())
            val segments = Http.segments(req)
            val path = segments.joinToString("/")
            when {
                path == "" -> Http.text(resp, "<html><head><title>WebServer 2.0</title></head><body></body></html>", "text/html;charset=utf-8")
                path == "favicon.ico" -> Http.bytes(resp, Images.frame("S", 32, 32, format = "png"), "image/png")
                path == "product/version" -> Http.text(resp, data.product)
                path.startsWith("secure/") -> {
                    val user = user(req)
                    if (user == null) {
                        resp.setHeader("WWW-Authenticate", "Basic realm=\"security server\"")
                        resp.sendError(401)
                    } else secure(req, resp, segments.drop(1), user)
                }
                else -> resp.sendError(404)
            }
        }
    }

    private fun secure(req: HttpServletRequest, resp: HttpServletResponse, p: List<String>, user: IntellectData.User) {
        val method = req.method
        val get = method == "GET" || method == "HEAD"
        fun seg(i: Int) = p.getOrElse(i) { "" }
        when {
            seg(0) == "configuration" && seg(1) == "" && get -> Http.json(resp, objects(user).map(::entityJson))
            seg(0) == "configuration" && !sees(user, seg(1)) -> resp.sendError(404)
            seg(0) == "configuration" && seg(2) == "" && get -> Http.json(resp, entityJson(state.obj(seg(1))!!))
            seg(0) == "configuration" && seg(2) == "state" && seg(3) == "" && get -> Http.json(resp, stateJson(state.obj(seg(1))!!))
            seg(0) == "configuration" && seg(2) == "state" && seg(3) == "actions" && seg(4) == "" && get ->
                Http.json(resp, state.actionsOf(seg(1)).map(::actionJson))
            seg(0) == "configuration" && seg(2) == "state" && seg(3) == "actions" && seg(5) == "execute" && method == "PUT" ->
                if (state.run(seg(1), seg(4), user.login)) Http.json(resp, mapOf("result" to "OK")) else resp.sendError(404)
            seg(0) == "actions" && seg(1) == "" && get ->
                Http.json(resp, data.objects.filter { it.type == "MACRO" }.map { mapOf("id" to it.id, "name" to it.name, "hidden" to it.hidden) })
            seg(0) == "actions" && seg(2) == "execute" && method == "PUT" -> {
                val macro = state.obj(seg(1))?.takeIf { it.type == "MACRO" }
                if (macro != null && state.run(macro.id, "RUN", user.login)) Http.json(resp, mapOf("result" to "OK")) else resp.sendError(404)
            }
            seg(0) == "barcode" && method == "POST" -> {
                val body = Http.gson.fromJson(Http.body(req), Map::class.java) ?: emptyMap<String, Any?>()
                val value = body["value"]?.toString().orEmpty()
                if (value.isEmpty()) resp.sendError(400) else {
                    state.barcodes.add(value)
                    state.add(System.currentTimeMillis(), "BARCODE:1", "Barcode", listOf(value, body["tag"]?.toString().orEmpty(), user.login))
                    Http.json(resp, mapOf("result" to "OK"))
                }
            }
            seg(0) == "kartas" && seg(1) == "" && get -> Http.json(resp, plansJson(user))
            seg(0) == "kartas" && seg(2) == "layers" && seg(4) == "image.png" && get -> {
                val plan = data.plans.firstOrNull { it.id == seg(1) }
                val layer = plan?.layers?.firstOrNull { it.id == seg(3) }
                if (layer == null) resp.sendError(404)
                else Http.bytes(resp, Images.frame(plan.name, layer.width, layer.height, layer.name, format = "png"), "image/png")
            }
            seg(0) == "events" && get -> {
                val from = Http.parseTime(req.getParameter("from")) ?: Long.MIN_VALUE
                val to = Http.parseTime(req.getParameter("to")) ?: Long.MAX_VALUE
                val count = req.getParameter("count")?.toIntOrNull() ?: 100
                Http.json(resp, state.events.filter { it.time in from..to && (it.camId.isEmpty() || sees(user, it.camId)) }
                    .sortedByDescending { it.time }.take(count.coerceAtLeast(0)).map(::eventJson))
            }
            seg(0) == "notifications" -> notifications(req, resp, seg(1), seg(2), method)
            seg(0) == "video" && (seg(1) == "action.do" || seg(1) == "move.do" || seg(1) == "image.jpg") ->
                IntellectVideo(this, req, resp, user).serve(seg(1))
            else -> resp.sendError(404)
        }
    }

    private fun notifications(req: HttpServletRequest, resp: HttpServletResponse, what: String, deviceId: String, method: String) {
        val body = if (method == "POST") Http.gson.fromJson(Http.body(req), Map::class.java) ?: emptyMap<String, Any?>() else emptyMap()
        fun field(name: String) = body[name]?.toString().orEmpty()
        when {
            what == "subscription" && method == "POST" ->
                if (field("token").isEmpty()) resp.sendError(400) else state.subscriptions[field("token")] = field("bundle")
            what == "subscription" && method == "DELETE" ->
                if (state.subscriptions.remove(deviceId) == null) resp.sendError(404)
            what == "clear" && method == "POST" -> state.pushLog.add("clear " + field("eventId").ifEmpty { "up to " + field("endTime") })
            what == "snooze" && method == "POST" -> state.pushLog.add("snooze ${field("startTime")} - ${field("endTime")}")
            what == "test" && method == "POST" ->
                if (!state.subscriptions.containsKey(field("token"))) resp.sendError(404) else state.pushLog.add("test " + field("token"))
            else -> resp.sendError(404)
        }
    }

    // ---- websocket: each new event as one JSON text frame ----

    private inner class EventsSocket : WebSocketServlet() {
        override fun configure(factory: WebSocketServletFactory) {
            factory.policy.idleTimeout = 10 * 60_000L
            factory.setCreator { req, resp ->
                val user = user(req.httpServletRequest)
                if (user == null) {
                    resp.sendError(401, "Unauthorized")
                    null
                } else EventsListener(user)
            }
        }
    }

    private inner class EventsListener(private val user: IntellectData.User) : WebSocketAdapter() {
        private val send: (IntellectEventRecord) -> Unit = { event ->
            val session = session
            if (session != null && session.isOpen && (event.camId.isEmpty() || sees(user, event.camId)))
                session.remote.sendStringByFuture(Http.gson.toJson(eventJson(event)))
        }

        override fun onWebSocketConnect(sess: Session) {
            super.onWebSocketConnect(sess)
            state.listeners.add(send)
        }

        override fun onWebSocketClose(statusCode: Int, reason: String?) {
            state.listeners.remove(send)
            super.onWebSocketClose(statusCode, reason)
        }

        override fun onWebSocketError(cause: Throwable?) {
            state.listeners.remove(send)
        }
    }
}
