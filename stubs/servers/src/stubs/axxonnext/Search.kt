// Stands in for the video-management server's archive searches (part of its stand-in): face search (a
// likeness of the given image to each face event, derived from both), plate search (a pattern with * and
// ? over the recognised plates) and VMDA search (objects of the detector events whose box meets the
// request's figures and conditions). A search runs a moment; until then its results answer 206.
package stubs.axxonnext

import com.google.gson.JsonArray
import com.google.gson.JsonObject
import java.util.UUID
import java.util.concurrent.ConcurrentHashMap

class Search(private val model: Model, private val state: State) {
    private class Task(val type: String, val readyAt: Long, val results: List<Map<String, Any?>>)

    private val tasks = ConcurrentHashMap<String, Task>()

    fun route(c: Call) {
        val s = c.segs
        when {
            c.req.method == "POST" && s.size == 4 -> start(c, s[1])
            c.req.method == "DELETE" && s.size == 3 -> {
                tasks.remove(s[2]) ?: throw Rest.NotFound("no search ${s[2]}")
                c.ok()
            }
            s.size == 4 && s[3] == "result" -> {
                val task = tasks[s[2]] ?: throw Rest.NotFound("no search ${s[2]}")
                val ready = System.currentTimeMillis() >= task.readyAt
                if (task.type == "vmda") return c.json(mapOf("events" to if (ready) task.results else emptyList()))
                val offset = c.q("offset")?.toIntOrNull() ?: 0
                val limit = c.q("limit")?.toIntOrNull()?.takeIf { it > 0 } ?: Int.MAX_VALUE
                c.json(mapOf("events" to if (ready) task.results.drop(offset).take(limit) else emptyList()), if (ready) 200 else 206)
            }
            else -> throw Rest.NotFound(s.joinToString("/"))
        }
    }

    private fun start(c: Call, type: String) {
        val first = Times.parse(c.segs[2]) ?: throw IllegalArgumentException("bad time ${c.segs[2]}")
        val second = Times.parse(c.segs[3]) ?: throw IllegalArgumentException("bad time ${c.segs[3]}")
        val from = minOf(first, second)
        val to = maxOf(first, second)
        val body = c.body()
        val sources = body.getAsJsonArray("sources")?.map { trimHosts(it.asString) }.orEmpty()
        val events = synchronized(state) { state.events.toList() }
            .filter { it.time in from..to && it.phase != "ended" && c.role.seesArchive(it.cam) && it.cam.enabled }
        val results = when (type) {
            "face" -> {
                val image = body.get("image")?.asString ?: ""
                if (image.isEmpty()) throw IllegalArgumentException("no image")
                val accuracy = body.get("accuracy")?.asFloat ?: 0f
                state.record(53, mapOf("user" to c.user.login, "search" to "face"))
                events.filter { it.det.event == "faceAppeared" && (sources.isEmpty() || it.det.id in sources) }
                    .map { it to likeness(image, it.id) }.filter { it.second >= accuracy }
                    .sortedByDescending { it.second }.map { (e, a) -> result(e, a, emptyList()) }
            }
            "auto" -> {
                val pattern = wildcard(body.get("plate")?.asString ?: "*")
                state.record(54, mapOf("user" to c.user.login, "search" to (body.get("plate")?.asString ?: "*")))
                // Every plate match reports the same accuracy, 0.9, here, whereas a real plate
                // recognizer reports its own confidence for each plate it reads.
                events.filter { it.plate.isNotEmpty() && (sources.isEmpty() || it.det.id in sources) && pattern.matches(it.plate) }
                    .sortedByDescending { it.time }.map { result(it, 0.9f, listOf(it.plate)) }
            }
            "vmda" -> {
                if (!c.role.allows("VMDA")) throw Rest.Forbidden()
                state.record(52, mapOf("user" to c.user.login, "search" to (body.get("queryType")?.asString ?: "")))
                // A detector's endpoint ("NODE/AVDetector.N/SourceEndpoint.vmda") stands for that detector's camera.
                val cams = sources.map { s -> model.cameras.firstOrNull { c -> c.detectors.any { s.startsWith(it.id.substringBeforeLast('/') + "/") } }?.id ?: s }
                events.filter { (cams.isEmpty() || it.cam.id in cams) && vmdaMatches(it, body) }
                    .sortedByDescending { it.time }.map { e ->
                        linkedMapOf(
                            "origin" to e.cam.ap, "areas" to listOf(e.bounds()), "startTime" to Times.format(e.time),
                            "endTime" to Times.format(e.time + maxOf(1, e.durationSec) * 1000L)
                        )
                    }
            }
            else -> throw Rest.NotFound("no search type $type")
        }
        val id = UUID.randomUUID().toString()
        tasks[id] = Task(type, System.currentTimeMillis() + RUN_MS, results)
        c.resp.setHeader("Location", "/search/$type/$id")
        c.json(mapOf("id" to id), 202)
    }

    private fun result(e: DetEvent, accuracy: Float, plates: List<String>) = linkedMapOf(
        "origin" to e.cam.ap, "position" to e.bounds(), "accuracy" to accuracy, "plates" to plates, "timestamp" to Times.format(e.time)
    )

    /** How much a face in [image] looks like the face of event [eventId]: 0.3..1, the same for the same pair. */
    private fun likeness(image: String, eventId: String): Float {
        // The score comes only from the hash codes of the image string and the event id, so it
        // ignores what the picture shows, unlike a real face search, which compares the faces
        // themselves.
        val h = (image.hashCode() * 31 + eventId.hashCode()) and 0xFFFF
        return 0.3f + 0.7f * h / 65535f
    }

    private fun wildcard(pattern: String): Regex =
        Regex(pattern.uppercase().map { ch -> when (ch) { '*' -> ".*"; '?' -> "."; else -> Regex.escape(ch.toString()) } }.joinToString(""), RegexOption.IGNORE_CASE)

    private fun points(figure: JsonObject): List<FloatArray> =
        figure.getAsJsonArray("points")?.map { p -> p.asJsonArray.let { floatArrayOf(it[0].asFloat, it[1].asFloat) } }.orEmpty()

    private fun inside(p: FloatArray, polygon: List<FloatArray>): Boolean {
        var inside = false
        var j = polygon.size - 1
        for (i in polygon.indices) {
            val a = polygon[i]
            val b = polygon[j]
            if ((a[1] > p[1]) != (b[1] > p[1]) && p[0] < (b[0] - a[0]) * (p[1] - a[1]) / (b[1] - a[1]) + a[0]) inside = !inside
            j = i
        }
        return inside
    }

    private fun range(a: JsonArray?, v: Float) = a == null || a.size() < 2 || v in a[0].asFloat..a[1].asFloat

    /** Whether the object of [e] (its box, moving left to right across it) meets the VMDA request [body]. */
    private fun vmdaMatches(e: DetEvent, body: JsonObject): Boolean {
        val figures = body.getAsJsonArray("figures")?.map { points(it.asJsonObject) }?.filter { it.isNotEmpty() }.orEmpty()
        val centre = floatArrayOf((e.rect[0] + e.rect[2]) / 2, (e.rect[1] + e.rect[3]) / 2)
        val placed = when (body.get("queryType")?.asString) {
            "line" -> figures.isEmpty() || figures.any { line ->
                line.size >= 2 && line.zipWithNext().any { (a, b) ->
                    val lo = minOf(a[0], b[0]); val hi = maxOf(a[0], b[0])
                    e.rect[0] <= hi && e.rect[2] >= lo && centre[1] in minOf(a[1], b[1]) - 0.05f..maxOf(a[1], b[1]) + 0.05f
                }
            }
            else -> figures.isEmpty() || figures.any { it.size >= 3 && inside(centre, it) }
        }
        if (!placed) return false
        val conditions = body.getAsJsonObject("conditions")
        if (conditions != null) {
            conditions.get("duration")?.takeIf { !it.isJsonNull }?.let { if (e.durationSec < it.asInt) return false }
            conditions.get("count")?.takeIf { !it.isJsonNull }?.let { if (e.objects < it.asInt) return false }
        }
        val objects = body.getAsJsonObject("objectProperties")
        if (objects != null) {
            val categories = objects.getAsJsonArray("categories")?.map { it.asString }.orEmpty()
            if (categories.isNotEmpty() && e.category !in categories) return false
            objects.getAsJsonObject("size")?.let { size ->
                if (!range(size.getAsJsonArray("width"), e.rect[2] - e.rect[0])) return false
                if (!range(size.getAsJsonArray("height"), e.rect[3] - e.rect[1])) return false
            }
        }
        return true
    }

    companion object {
        const val RUN_MS = 800L
    }
}
