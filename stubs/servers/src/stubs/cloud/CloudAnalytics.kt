// Stands in for the cloud service's analytics (the query service behind the dashboards): a table of
// detection events drawn from cloud.json's analytics cameras, queries computed from the request
// (period, clauses, fields with aggregations, grouping, order, paging), field values and the field
// dictionary and time periods the dashboards offer.
package stubs.cloud

import com.google.gson.JsonArray
import com.google.gson.JsonElement
import com.google.gson.JsonObject
import java.text.SimpleDateFormat
import java.util.Calendar
import java.util.Date
import java.util.Locale
import java.util.Random
import java.util.TimeZone

class CloudAnalytics(private val state: CloudState, private val imageUrl: (String) -> String) {
    private val def = state.data.analytics
    private val utc = TimeZone.getTimeZone("UTC")

    /** One detection: its time and its own fields (the time fields are derived). */
    class Event(val id: String, val time: Long, val fields: Map<String, String>)

    val events: List<Event> = generate()

    private fun generate(): List<Event> {
        val random = Random(def.seed)
        val list = ArrayList<Event>()
        val cameras = def.cameras.filter { it.detectors.isNotEmpty() }
        if (cameras.isEmpty()) return list
        val dayStart = Calendar.getInstance(utc).apply {
            timeInMillis = state.startedAt
            set(Calendar.HOUR_OF_DAY, 0); set(Calendar.MINUTE, 0); set(Calendar.SECOND, 0); set(Calendar.MILLISECOND, 0)
        }.timeInMillis
        for (day in 0 until def.days) {
            repeat(def.perDay) {
                // more events in the day's middle hours
                val hour = ((random.nextGaussian() * 4 + 13).toInt()).coerceIn(0, 23)
                val time = dayStart - day * 86_400_000L + hour * 3_600_000L + random.nextInt(3_600_000)
                if (time > state.startedAt) return@repeat
                val camera = cameras[random.nextInt(cameras.size)]
                val type = camera.detectors[random.nextInt(camera.detectors.size)]
                val id = "e" + (list.size + 1)
                val f = linkedMapOf(
                    "id" to id,
                    "camera" to camera.id,
                    "camera.name" to camera.name,
                    "camera.displayId" to camera.id,
                    "camera.group" to camera.group,
                    "camera.group.name" to camera.group,
                    "domain.id" to camera.domain.toString(),
                    "cloud.domain" to camera.domain.toString(),
                    "server" to camera.server,
                    "server.name" to camera.server,
                    "detector" to "${camera.id}.$type",
                    "detector.type" to type,
                    "event.type" to "detection"
                )
                when (type) {
                    "face" -> {
                        val age = 16 + random.nextInt(60)
                        f["detector.face.gender"] = if (random.nextBoolean()) "male" else "female"
                        f["detector.face.age"] = age.toString()
                        f["detector.face.age_x5"] = (age / 5 * 5).toString()
                        f["detector.face.age_x10"] = (age / 10 * 10).toString()
                    }
                    "lpr" -> if (def.plates.isNotEmpty()) {
                        f["detector.lpr.plate"] = def.plates[random.nextInt(def.plates.size)]
                        f["detector.lpr.direction"] = if (random.nextBoolean()) "in" else "out"
                    }
                }
                list.add(Event(id, time, f))
            }
        }
        return list.sortedByDescending { it.time }
    }

    private fun format(pattern: String, time: Long) = SimpleDateFormat(pattern, Locale.US).apply { timeZone = utc }.format(Date(time))

    /** All fields of an event as [user] sees them: its own, the time's, and the plate lists of the user its plate is on. */
    fun row(event: Event, user: CloudData.User): Map<String, String> {
        val c = Calendar.getInstance(utc).apply { timeInMillis = event.time }
        val minute = c.get(Calendar.HOUR_OF_DAY) * 60 + c.get(Calendar.MINUTE)
        val row = LinkedHashMap(event.fields)
        row["image"] = imageUrl(event.id)
        row["time.utc"] = format("yyyy-MM-dd'T'HH:mm:ss.SSS'Z'", event.time)
        row["time.year"] = c.get(Calendar.YEAR).toString()
        row["time.month"] = (c.get(Calendar.MONTH) + 1).toString()
        row["time.week"] = c.get(Calendar.WEEK_OF_YEAR).toString()
        row["time.weekday"] = ((c.get(Calendar.DAY_OF_WEEK) + 5) % 7 + 1).toString()
        row["time.hour"] = c.get(Calendar.HOUR_OF_DAY).toString()
        row["time.hour_x2"] = (c.get(Calendar.HOUR_OF_DAY) / 2 * 2).toString()
        row["time.hour_x4"] = (c.get(Calendar.HOUR_OF_DAY) / 4 * 4).toString()
        row["time.min_of_day"] = minute.toString()
        for (n in listOf(5, 10, 15, 30)) row["time.min_of_day_x$n"] = (minute / n * n).toString()
        val plate = event.fields["detector.lpr.plate"]
        if (plate != null) {
            state.numbers.values.firstOrNull { n ->
                n.number.equals(plate, ignoreCase = true) && state.lprLists[n.listId]?.owner == user.id &&
                    (n.expiresAt == null || n.expiresAt!! > event.time)
            }?.let { row["detector.listedLpr.list"] = it.listId.toString() }
        }
        return row
    }

    // ---- queries ----

    private fun JsonObject.str(name: String): String? = get(name)?.takeIf { it.isJsonPrimitive }?.asString

    private fun JsonElement?.objects(): List<JsonObject> = (this as? JsonArray)?.mapNotNull { it as? JsonObject }.orEmpty()

    /** The time span of a period: its type, or for "custom" its from and to. Null bounds: open. */
    fun span(period: JsonObject?): Pair<Long?, Long?> {
        val now = System.currentTimeMillis()
        val today = Calendar.getInstance(utc).apply {
            timeInMillis = now
            set(Calendar.HOUR_OF_DAY, 0); set(Calendar.MINUTE, 0); set(Calendar.SECOND, 0); set(Calendar.MILLISECOND, 0)
        }.timeInMillis
        return when (period?.str("type")) {
            "today" -> today to null
            "yesterday" -> today - 86_400_000 to today
            "last24hours" -> now - 86_400_000 to null
            "last7days" -> now - 7 * 86_400_000L to null
            "last30days" -> now - 30 * 86_400_000L to null
            "custom" -> parse(period.str("from")) to parse(period.str("to"))
            else -> null to null
        }
    }

    private fun parse(text: String?): Long? = text?.let { stubs.intellect.Http.parseTime(it) }

    private fun compare(a: String?, b: String?): Int {
        val x = a?.toDoubleOrNull()
        val y = b?.toDoubleOrNull()
        return if (x != null && y != null) x.compareTo(y) else compareValues(a, b)
    }

    private fun matches(row: Map<String, String>, clause: JsonObject): Boolean {
        val field = clause.str("field") ?: return true
        val values = when (val v = clause.get("value")) {
            is JsonArray -> v.filter { it.isJsonPrimitive }.map { it.asString }
            null -> emptyList()
            else -> if (v.isJsonPrimitive) listOf(v.asString) else emptyList()
        }
        val value = row[field]
        val first = values.firstOrNull()
        return when (clause.str("op")) {
            "eq", "=" -> value == first
            "neq", "ne", "!=" -> value != first
            "in" -> value in values
            "nin" -> value !in values
            "gt", ">" -> value != null && compare(value, first) > 0
            "gte", ">=" -> value != null && compare(value, first) >= 0
            "lt", "<" -> value != null && compare(value, first) < 0
            "lte", "<=" -> value != null && compare(value, first) <= 0
            "like", "contains" -> value != null && first != null && value.contains(first.trim('%'), ignoreCase = true)
            "exists" -> value != null
            else -> false
        }
    }

    private fun aggregate(func: String, values: List<String?>): String? {
        val present = values.filterNotNull()
        val numbers = present.mapNotNull { it.toDoubleOrNull() }
        fun num(d: Double) = if (d == Math.floor(d)) d.toLong().toString() else "%.2f".format(Locale.US, d)
        return when (func.lowercase()) {
            "count" -> values.size.toString()
            "count_distinct", "uniq" -> present.distinct().size.toString()
            "sum" -> num(numbers.sum())
            "avg" -> if (numbers.isEmpty()) null else num(numbers.average())
            "min" -> if (numbers.size == present.size) numbers.minOrNull()?.let(::num) else present.minOrNull()
            "max" -> if (numbers.size == present.size) numbers.maxOrNull()?.let(::num) else present.maxOrNull()
            else -> throw IllegalArgumentException("unknown aggregation function $func")
        }
    }

    /** Runs a query for [user] over the events of the user's domains; throws IllegalArgumentException for what it can't do. */
    fun query(q: JsonObject, user: CloudData.User): List<Map<String, String>> {
        val table = q.str("table")
        if (table != null && table != "events") throw IllegalArgumentException("unknown table $table")
        val filter = q.getAsJsonObject("filter")
        val (from, to) = span(filter?.getAsJsonObject("period"))
        val clauses = filter?.get("clauses").objects()
        var rows = events.asSequence()
            .filter { it.fields["domain.id"]?.toLongOrNull() in user.domains }
            .filter { (from == null || it.time >= from) && (to == null || it.time < to) }
            .map { row(it, user) }
            .filter { row -> clauses.all { matches(row, it) } }
            .toList()

        val fields = q.get("fields").objects()
        val groupBy = (q.get("groupBy") as? JsonArray)?.filter { it.isJsonPrimitive }?.map { it.asString }.orEmpty()
        fun key(f: JsonObject) = f.str("alias") ?: f.str("aggregationFunc")?.takeIf { it.isNotEmpty() } ?: f.str("field") ?: ""
        val aggregated = groupBy.isNotEmpty() || fields.any { !it.str("aggregationFunc").isNullOrEmpty() }

        var result: List<Map<String, String>> = if (aggregated) {
            rows.groupBy { row -> groupBy.map { row[it] } }.map { (values, group) ->
                val out = LinkedHashMap<String, String>()
                groupBy.forEachIndexed { i, g -> values[i]?.let { out[g] = it } }
                for (f in fields) {
                    val func = f.str("aggregationFunc")
                    val field = f.str("field")
                    val value = if (func.isNullOrEmpty()) group.firstOrNull()?.get(field)
                    else aggregate(func, group.map { if (field.isNullOrEmpty()) "" else it[field] })
                    value?.let { out[key(f)] = it }
                }
                out
            }
        } else if (fields.isEmpty()) rows
        else rows.map { row -> fields.mapNotNull { f -> row[f.str("field")]?.let { key(f) to it } }.toMap(LinkedHashMap()) }

        if (q.get("distinct")?.takeIf { it.isJsonPrimitive }?.asBoolean == true) result = result.distinct()
        for (order in q.get("orderBy").objects().reversed()) {
            val field = order.str("field") ?: continue
            val desc = order.get("desc")?.takeIf { it.isJsonPrimitive }?.asBoolean == true ||
                order.str("direction").equals("desc", ignoreCase = true)
            result = result.sortedWith { a, b -> if (desc) compare(b[field], a[field]) else compare(a[field], b[field]) }
        }
        val offset = q.get("offset")?.takeIf { it.isJsonPrimitive }?.asInt ?: 0
        val limit = q.get("limit")?.takeIf { it.isJsonPrimitive }?.asInt ?: Int.MAX_VALUE
        return result.drop(offset.coerceAtLeast(0)).take(limit.coerceAtLeast(0))
    }

    // ---- dictionaries ----

    /** The fields the dashboards can filter by: name, English name, value type. */
    private val dictionary = listOf(
        Triple("time.utc", "Time", "datetime"),
        Triple("camera", "Camera", "dictionary"),
        Triple("camera.name", "Camera name", "set"),
        Triple("camera.group.name", "Camera group", "set"),
        Triple("cloud.domain", "Domain", "dictionary"),
        Triple("domain.id", "Domain id", "set"),
        Triple("server", "Server", "dictionary"),
        Triple("detector", "Detector", "dictionary"),
        Triple("detector.type", "Detector type", "set"),
        Triple("event.type", "Event type", "set"),
        Triple("detector.face.gender", "Gender", "set"),
        Triple("detector.face.age", "Age", "number"),
        Triple("detector.face.age_x5", "Age (5 years)", "set"),
        Triple("detector.face.age_x10", "Age (10 years)", "set"),
        Triple("detector.lpr.plate", "Plate", "string"),
        Triple("detector.lpr.direction", "Direction", "set"),
        Triple("detector.listedLpr.list", "Plate list", "dictionary"),
        Triple("time.hour", "Hour", "set"),
        Triple("time.weekday", "Day of week", "set"),
        Triple("time.month", "Month", "set"),
        Triple("time.year", "Year", "set"),
        Triple("image", "Image", "json")
    )

    fun dictionary(): List<Map<String, Any>> = dictionary.map { (name, text, type) ->
        mapOf("name" to name, "translation" to text, "descriptor" to mapOf("type" to type, "tables" to listOf("events")))
    }

    fun periods(): List<Map<String, String>> = listOf(
        "today" to "Today", "yesterday" to "Yesterday", "last24hours" to "Last 24 hours",
        "last7days" to "Last 7 days", "last30days" to "Last 30 days", "custom" to "Custom period"
    ).map { (type, text) -> mapOf("type" to type, "translation" to text) }

    private val valueNames = mapOf(
        "face" to "Face", "lpr" to "Plate", "motion" to "Motion", "male" to "Male", "female" to "Female",
        "in" to "Entering", "out" to "Leaving", "detection" to "Detection"
    )

    /** The values of a field for [user] as key, value and translation rows; [type] "dictionary" names them, "set" lists them. */
    fun field(type: String, name: String, user: CloudData.User): List<Map<String, String>> {
        val cameras = def.cameras.filter { it.domain in user.domains }
        val named: Map<String, String>? = when (name) {
            "camera" -> cameras.associate { it.id to it.name }
            "cloud.domain" -> state.data.domains.filter { it.id in user.domains }.associate { it.id.toString() to it.name }
            "server" -> cameras.associate { it.server to it.server }
            "detector" -> cameras.flatMap { c -> c.detectors.map { "${c.id}.$it" to "${c.name}: ${valueNames[it] ?: it}" } }.toMap()
            "detector.listedLpr.list" -> state.lprLists.values.filter { it.owner == user.id }.associate { it.id.toString() to it.name }
            "detector.listedFace.list" -> state.faceLists.values.filter { it.owner == user.id }.associate { it.id.toString() to it.name }
            else -> null
        }
        val pairs = when {
            named != null -> named.toList()
            type == "set" -> events.asSequence().filter { it.fields["domain.id"]?.toLongOrNull() in user.domains }
                .mapNotNull { row(it, user)[name] }.distinct().sortedWith(::compare).map { it to (valueNames[it] ?: it) }.toList()
            else -> emptyList()
        }
        return pairs.map { (k, v) -> mapOf("key" to k, "value" to v, "translation" to v) }
    }
}
