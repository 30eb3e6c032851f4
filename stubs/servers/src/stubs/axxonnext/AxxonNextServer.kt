// Stands in for the video-management server of api/axxonnext (REST, the "/events" and "/ws" websockets
// and RTSP), which can't be had here. Its configuration comes from stubs/servers/data/axxonnext.json;
// events, alerts, arming, searches, exports, pushes and audit records are kept in memory. Started
// through stubs.StubServers (kind AXXONNEXT).
package stubs.axxonnext

import java.net.URLDecoder
import org.eclipse.jetty.servlet.ServletContextHandler
import org.eclipse.jetty.servlet.ServletHolder
import stubs.Data
import stubs.Rtsp
import stubs.StubServer

class AxxonNextServer : StubServer() {
    val model = Model(Data.load("axxonnext.json"), System.currentTimeMillis())
    val state = State(model)
    private val rest = Rest(model, state)
    private var rtsp: Rtsp? = null

    /** The version text product/version answers, e.g. "AxxonNext 4.4.0.0" to have the app take older paths. */
    var version: String
        get() = model.versionText
        set(value) {
            model.version = value.substringAfter(" ")
        }

    override fun configure(context: ServletContextHandler) {
        val media = rest.media
        rtsp = Rtsp(
            { path -> model.stream(URLDecoder.decode(path, "UTF-8"))?.let { Rtsp.Source(it.cam.name, it.width, it.height, it.fps) } },
            { user, password -> model.user(user)?.password == password }
        ).start()
        media.rtsp = rtsp
        context.addServlet(ServletHolder(SocketServlet(rest, model) { _, role -> EventsSocket(model, state, role) }), "/events")
        context.addServlet(ServletHolder(SocketServlet(rest, model) { user, role -> MediaSocket(model, state, media, user, role) }), "/ws")
        context.addServlet(ServletHolder(rest), "/*")
        state.startGenerator()
    }

    override fun onStop() {
        state.stop()
        rtsp?.stop()
    }

    /** A detector event now on the camera named [camera] from its detector [detector] (its name, or the first). */
    fun fireEvent(camera: String, detector: String? = null): DetEvent {
        val cam = model.cameraByName(camera)
        return state.fireEvent(cam.detectors.firstOrNull { detector == null || it.name == detector } ?: error("no detector"), System.currentTimeMillis())
    }

    /** Sets the state ("signal_restored", "signal_lost", "disconnected") of the camera named [camera]. */
    fun setCameraState(camera: String, value: String) = state.setCameraState(model.cameraByName(camera), value)

    /** The pushes that would have gone to subscribed devices: each its device token and its data. */
    val pushes: List<State.Push> get() = state.outbox.toList()

    /** The RTSP port. */
    val rtspPort: Int get() = rtsp?.port ?: 0
}
