// Stands in for the configuration and running state of the second server kind (the security server
// of api/intellect): users, objects (cameras, sensors, relays, monitors, macros, streaming server),
// recording periods and plans read from intellect.json; object states, events and push subscriptions
// kept in memory and changed by the requests.
package stubs.intellect

import java.util.concurrent.CopyOnWriteArrayList
import java.util.concurrent.atomic.AtomicLong

class IntellectData(
    val product: String = "",
    val users: List<User> = emptyList(),
    /** Per object type: the actions its objects offer. */
    val actions: Map<String, List<ActionDef>> = emptyMap(),
    val objects: List<Obj> = emptyList(),
    val plans: List<PlanDef> = emptyList(),
    val events: List<EventDef> = emptyList()
) {
    /** [cameras]: the camera ids this user may see; null means all of them. */
    class User(val login: String = "", val password: String = "", val cameras: List<String>? = null)

    /** An action; running it sets and clears state flags and logs [event] (the action's name if empty). */
    class ActionDef(
        val id: String = "",
        val name: String = "",
        val hidden: Boolean = false,
        val set: List<String> = emptyList(),
        val unset: List<String> = emptyList(),
        val event: String = ""
    )

    /**
     * One configuration object; its id is "TYPE:extId". Cameras carry their group
     * (region, zone), monitors, telemetry and presets, microphone, linked objects and recording
     * periods in minutes from the stand-in's start ([from, to], to omitted: still recording).
     * A MACRO runs its [steps]; a STREAMING_SERVER serves the listed cameras over RTSP.
     */
    class Obj(
        val type: String = "",
        val extId: String = "",
        val name: String = "",
        val state: List<String> = emptyList(),
        val regionId: String? = null,
        val regionName: String = "",
        val zoneName: String = "",
        val monitors: List<String> = emptyList(),
        val telemetryId: String? = null,
        val presets: List<Preset> = emptyList(),
        val micId: String? = null,
        val speakerId: String? = null,
        val linked: List<String> = emptyList(),
        val cams: List<String> = emptyList(),
        val recordings: List<List<Long>> = emptyList(),
        val hidden: Boolean = false,
        val steps: List<Step> = emptyList()
    ) {
        val id get() = "$type:$extId"

        /** The name without the "[latitude, longitude, angle]" the app reads a camera's place from. */
        val title get() = name.substringBefore(" [").trim()
    }

    class Preset(val id: Int = 0, val name: String = "")
    class Step(val objectId: String = "", val action: String = "")

    class PlanDef(val id: String = "", val name: String = "", val layers: List<LayerDef> = emptyList())
    class LayerDef(
        val id: String = "",
        val name: String = "",
        val width: Int = 1600,
        val height: Int = 900,
        val zoomMax: Float = 4f,
        val points: List<PointDef> = emptyList()
    )
    class PointDef(val objectId: String = "", val x: Int = 0, val y: Int = 0, val angle: Double = 0.0)

    /** An event that happened [minutesAgo] before the stand-in started. */
    class EventDef(
        val minutesAgo: Long = 0,
        val objectId: String = "",
        val description: String = "",
        val params: List<String> = emptyList()
    )

}

/** An event as the server logs it. */
class IntellectEventRecord(
    val id: String,
    val time: Long,
    val objectId: String,
    val camId: String,
    val description: String,
    val params: List<String>
)

/** What changes while the stand-in runs. */
class IntellectState(val data: IntellectData, val startedAt: Long = System.currentTimeMillis()) {
    private val ids = AtomicLong(1)

    /** Object id → its state flags. */
    val flags: MutableMap<String, MutableSet<String>> =
        data.objects.associateTo(LinkedHashMap()) { it.id to LinkedHashSet(it.state) }

    /** Newest last. */
    val events = CopyOnWriteArrayList<IntellectEventRecord>()

    /** Push subscriptions: device token → bundle. */
    val subscriptions = java.util.concurrent.ConcurrentHashMap<String, String>()
    /** Pushes marked read (event id or "all up to <time>"), snoozes and test requests, oldest first. */
    val pushLog = CopyOnWriteArrayList<String>()
    val barcodes = CopyOnWriteArrayList<String>()

    /** Camera id → last PTZ command and preset. */
    val ptz = java.util.concurrent.ConcurrentHashMap<String, String>()

    /** Called for each new event (the websocket sends it on). */
    val listeners = CopyOnWriteArrayList<(IntellectEventRecord) -> Unit>()

    init {
        data.events.sortedByDescending { it.minutesAgo }.forEach {
            add(startedAt - it.minutesAgo * 60_000, it.objectId, it.description, it.params, notify = false)
        }
    }

    fun obj(id: String) = data.objects.firstOrNull { it.id.equals(id, ignoreCase = true) }

    /** The camera an object's events belong to: itself, or the camera that lists it as linked. */
    fun cameraOf(objectId: String): String =
        if (objectId.startsWith("CAM:")) objectId
        else data.objects.firstOrNull { it.type == "CAM" && objectId in it.linked }?.id ?: ""

    @Synchronized
    fun add(time: Long, objectId: String, description: String, params: List<String>, notify: Boolean = true): IntellectEventRecord {
        val event = IntellectEventRecord(ids.getAndIncrement().toString(), time, objectId, cameraOf(objectId), description, params)
        events.add(event)
        if (notify) listeners.forEach { it(event) }
        return event
    }

    fun actionsOf(objectId: String): List<IntellectData.ActionDef> =
        obj(objectId)?.let { data.actions[it.type] }.orEmpty()

    /** Runs an object's action: false when the object or action is unknown. */
    @Synchronized
    fun run(objectId: String, actionId: String, user: String): Boolean {
        val obj = obj(objectId) ?: return false
        val action = actionsOf(obj.id).firstOrNull { it.id.equals(actionId, ignoreCase = true) } ?: return false
        val state = flags.getOrPut(obj.id) { LinkedHashSet() }
        state.removeAll(action.unset.toSet())
        state.addAll(action.set)
        add(System.currentTimeMillis(), obj.id, action.event.ifEmpty { action.name }, listOf(obj.title, user))
        if (obj.type == "MACRO") obj.steps.forEach { run(it.objectId, it.action, user) }
        return true
    }

    /** Recording periods of a camera as [from, to] in epoch ms, oldest first. */
    fun recordings(cameraId: String, now: Long = System.currentTimeMillis()): List<LongRange> =
        obj(cameraId)?.recordings.orEmpty().map { p ->
            val from = startedAt + p[0] * 60_000
            val to = if (p.size > 1) startedAt + p[1] * 60_000 else now
            from..minOf(to, now)
        }.filter { it.first < it.last }.sortedBy { it.first }
}
