// Stands in for the video-management server's running state (part of its stand-in): detector events,
// alerts and their review, arming, macros, push subscriptions (pushes go to an outbox instead of a
// messaging service), audit records, sessions and a bounded generator of live events. The events
// websocket's sessions are told of every change.
package stubs.axxonnext

import java.util.UUID
import java.util.concurrent.ConcurrentHashMap
import java.util.concurrent.CopyOnWriteArrayList
import java.util.concurrent.Executors
import java.util.concurrent.ScheduledExecutorService
import java.util.concurrent.TimeUnit
import java.util.concurrent.atomic.AtomicInteger

class State(val model: Model) {
    /** A listener of the events websocket. */
    interface Sink {
        fun send(objects: List<Map<String, Any?>>)
    }

    class AuditRec(val node: String, val time: Long, val type: Int, val data: Map<String, String>) {
        fun json() = linkedMapOf("timestamp" to Times.format(time), "event_type" to type, "data" to data)
    }

    class Subscription(val token: String, val bundle: String, val usp: Long) {
        var snoozeFrom = 0L
        var snoozeTo = 0L
        var clearedUpTo = 0L
    }

    /** A push message as it would have gone to the messaging service. */
    class Push(val token: String, val data: Map<String, String>)

    class Session(val token: String, val login: String, var expires: Long)

    val events = ArrayList<DetEvent>()
    val alerts = LinkedHashMap<String, AlertRec>()
    val armed = ConcurrentHashMap<String, Boolean>()
    val audit = CopyOnWriteArrayList<AuditRec>()
    val subscriptions = ConcurrentHashMap<String, Subscription>()
    val outbox = CopyOnWriteArrayList<Push>()
    val sessions = ConcurrentHashMap<String, Session>()
    val sinks = CopyOnWriteArrayList<Sink>()
    val devices = ConcurrentHashMap<String, String>()
    val cameraStates = ConcurrentHashMap<String, String>()
    private var generator: ScheduledExecutorService? = null
    val requests = AtomicInteger()

    init {
        for (cam in model.cameras) {
            armed[cam.id] = cam.armedAtStart
            cameraStates[cam.id] = cam.state
        }
        for (det in model.cameras.filter { it.enabled }.flatMap { it.detectors }) {
            events += DetEvent.scheduled(det, Times.PAST, model.started, 2000)
        }
        events.sortBy { it.time }
        for (a in model.seedAlerts) {
            val cam = model.cameraByName(a.get("camera").asString)
            val time = Times.resolve(a.get("at").asString, model.started)
            val initiator = a.get("initiator")?.asString ?: ""
            val det = cam.detectors.firstOrNull { it.name == initiator }
            val alert = newAlert(cam, time, initiator, if (det != null) "macro" else "user", det?.let { DetEvent.make(it, time, 0) })
            val reviewer = a.get("reviewer")?.asString
            if (reviewer != null) {
                alert.steps += step("processing", "unclassified", reviewer, "", alert.priority, time + 60_000)
                alert.steps += step("closed", a.get("severity")?.asString ?: "unclassified", reviewer, a.get("message")?.asString ?: "", alert.priority, time + 120_000)
            }
        }
        for (a in model.seedAudit) {
            audit += AuditRec(
                model.nodes.first().name, Times.resolve(a.get("at").asString, model.started), a.get("type").asInt,
                a.getAsJsonObject("data").entrySet().associate { (k, v) -> k to v.asString }
            )
        }
        audit += AuditRec(model.nodes.first().name, model.started, 0, mapOf("systemdata" to "started"))
    }

    /** Starts the bounded generator of live events (the data file's liveEvents: a period and a count). */
    fun startGenerator() {
        if (model.livePeriodSeconds <= 0 || model.liveMax <= 0) return
        val detectors = model.cameras.filter { it.enabled }.flatMap { it.detectors }
        if (detectors.isEmpty()) return
        val fired = AtomicInteger()
        val executor = Executors.newSingleThreadScheduledExecutor { r -> Thread(r, "stub-events").apply { isDaemon = true } }
        executor.scheduleAtFixedRate({
            val n = fired.getAndIncrement()
            if (n >= model.liveMax) executor.shutdown()
            else fireEvent(detectors[n % detectors.size], System.currentTimeMillis())
        }, model.livePeriodSeconds.toLong(), model.livePeriodSeconds.toLong(), TimeUnit.SECONDS)
        generator = executor
    }

    fun stop() {
        generator?.shutdownNow()
    }

    fun broadcast(objects: List<Map<String, Any?>>) {
        for (s in sinks) s.send(objects)
    }

    fun record(type: Int, data: Map<String, String>, node: String = model.nodes.first().name) {
        audit += AuditRec(node, System.currentTimeMillis(), type, data)
    }

    // region events and alerts

    /** A detector event now: kept, sent on the events websocket, pushed, and raising an alert on an armed camera. */
    fun fireEvent(det: Det, time: Long): DetEvent {
        val n = (time / 1000).toInt()
        val event = DetEvent.make(det, time, n)
        val fired = ArrayList<DetEvent>()
        fired += event
        if (det.durationSeconds > 0) fired += DetEvent.make(det, time + det.durationSeconds * 1000L, n, event)
        synchronized(this) { events += fired }
        broadcast(fired.take(1).map { it.json() })
        if (armed[det.cam.id] == true) {
            push(det.cam, det.name, det.event, time)
            if (det.alert) raiseAlert(det.cam, det.name, "macro", event)
        }
        return event
    }

    private fun step(state: String, severity: String, reviewer: String, message: String, priority: String, time: Long = System.currentTimeMillis()) =
        AlertStep(UUID.randomUUID().toString(), state, severity, reviewer, if (reviewer.isEmpty()) "system" else "user", message, priority, time)

    private fun newAlert(cam: Cam, time: Long, initiator: String, initiatorType: String, event: DetEvent?): AlertRec {
        val alert = AlertRec(UUID.randomUUID().toString(), cam, time, initiator, initiatorType, event, if (event == null) "AP_HIGH" else "AP_MEDIUM")
        alert.steps += step("reaction", "unclassified", "", "", alert.priority, time)
        synchronized(this) { alerts[alert.id] = alert }
        return alert
    }

    fun raiseAlert(cam: Cam, initiator: String, initiatorType: String, event: DetEvent?): AlertRec {
        val alert = newAlert(cam, System.currentTimeMillis(), initiator, initiatorType, event)
        broadcast(listOf(alert.wsJson()))
        push(cam, "Alert", initiator, alert.time)
        return alert
    }

    fun alert(id: String?): AlertRec? = synchronized(this) { alerts[id] }

    /** One step of the review of [alert] by [user]; false when the alert's state doesn't allow it. */
    fun review(alert: AlertRec, user: String, action: String, severity: String = "unclassified", message: String = ""): Boolean {
        synchronized(alert) {
            val s = when (action) {
                "begin" -> if (alert.state == "reaction" || (alert.state == "processing" && alert.reviewer == user)) "processing" else return false
                "continue" -> if (alert.state == "processing" && alert.reviewer == user) "processing" else return false
                "cancel" -> if (alert.state == "processing" && alert.reviewer == user) "reaction" else return false
                "complete" -> if (!alert.isClosed && (alert.reviewer == null || alert.reviewer == user)) "closed" else return false
                else -> return false
            }
            alert.reviewer = if (s == "processing") user else null
            val st = step(s, severity, user, message, alert.priority)
            alert.steps += st
            when {
                action == "begin" -> record(42, mapOf("user" to user, "camera" to alert.cam.name))
                s == "closed" -> record(
                    when (severity) { "alarm" -> 43; "warning", "notice" -> 44; "false" -> 45; else -> 46 },
                    mapOf("user" to user, "camera" to alert.cam.name, "value" to message)
                )
            }
            broadcast(listOf(alert.stepJson(st)))
            return true
        }
    }

    // endregion

    // region camera states

    fun isOnline(cam: Cam) = cam.enabled && cameraStates[cam.id] == "signal_restored"

    fun cameraStateJson(cam: Cam): Map<String, Any?> =
        linkedMapOf("type" to "camera_state", "id" to cam.id, "name" to cam.ap, "state" to (cameraStates[cam.id] ?: ""))

    /** Changes a camera's state ("signal_restored", "signal_lost", "disconnected") and tells the events websocket. */
    fun setCameraState(cam: Cam, value: String) {
        cameraStates[cam.id] = value
        broadcast(listOf(cameraStateJson(cam), linkedMapOf("type" to "devicestatechanged", "id" to cam.id, "name" to cam.ap, "state" to value)))
    }

    // endregion

    // region arming, macros

    fun arm(cam: Cam, on: Boolean, user: String) {
        armed[cam.id] = on
        record(if (on) 28 else 29, mapOf("user" to user, "camera" to cam.name))
    }

    /** Runs a macro's action: arms or disarms its camera (or all), or raises an alert on it. */
    fun execute(macro: MacroDef, user: String) {
        val cams = macro.camera?.let { listOf(it) } ?: model.cameras.filter { it.enabled }
        when (macro.action) {
            "arm" -> cams.forEach { arm(it, true, user) }
            "disarm" -> cams.forEach { arm(it, false, user) }
            "raiseAlert" -> cams.forEach { raiseAlert(it, macro.name, "macro", null) }
        }
    }

    // endregion

    // region pushes

    /** Puts a push for each subscribed device that is not snoozed into the outbox. */
    fun push(cam: Cam, title: String, body: String, time: Long) {
        for (sub in subscriptions.values) {
            if (time in sub.snoozeFrom..sub.snoozeTo) continue
            outbox += Push(
                sub.token, linkedMapOf(
                    "title" to title, "subtitle" to cam.name, "body" to body, "usp" to sub.usp.toString(),
                    "serverName" to model.nodes.first().name, "cameraId" to cam.id, "cameraName" to cam.name,
                    "eventSource" to cam.ap, "eventType" to body, "time" to Times.format(time).dropLast(3)
                )
            )
        }
    }

    fun testPush(token: String, usp: Long) {
        outbox += Push(
            token, linkedMapOf(
                "title" to "Test", "body" to "Test message", "usp" to usp.toString(), "test" to "true",
                "subscribed" to subscriptions.containsKey(token).toString(),
                "serverName" to model.nodes.first().name, "time" to Times.format(System.currentTimeMillis()).dropLast(3)
            )
        )
    }

    // endregion
}
