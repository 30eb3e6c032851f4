// Stands in for the video-management server's PTZ control (part of its stand-in): one control session per
// PTZ unit (taken over by an equal or higher priority, lost without keep-alive), moves that change the
// unit's pan, tilt, zoom, focus and iris (shown on its pictures), and presets that can be stored, gone to
// and removed.
package stubs.axxonnext

import java.util.concurrent.ConcurrentHashMap
import java.util.concurrent.atomic.AtomicInteger

class Telemetry(private val model: Model, private val state: State) {
    class Unit(presets: Map<Int, String>) {
        var session = -1
        var priority = 0
        var seen = 0L
        var pan = 0f
        var tilt = 0f
        var zoom = 1f
        var focus = 0.5f
        var iris = 0.5f
        val presets = HashMap(presets)
        val positions = HashMap(presets.keys.associateWith { floatArrayOf((it * 0.3f + 1f).mod(2f) - 1f, 0f, 1f) })
    }

    fun route(c: Call) {
        val s = c.segs.drop(2)
        fun unitAt(from: Int): Pair<Cam, Unit> {
            val id = s.drop(from).joinToString("/")
            val cam = model.ptz(id)?.takeIf { c.role.sees(it) } ?: throw Rest.NotFound("no PTZ $id")
            return cam to unitOf(cam)
        }
        if (!c.role.allows("PTZ")) throw Rest.Forbidden()
        when {
            s.getOrNull(0) == "session" -> {
                val (cam, unit) = unitAt(2)
                synchronized(unit) {
                    when (s[1]) {
                        "acquire" -> {
                            val priority = c.q("session_priority")?.toIntOrNull() ?: 0
                            if (unit.session >= 0 && alive(unit) && priority < unit.priority) return c.json(mapOf("session_id" to -1), 409)
                            unit.session = SESSIONS.incrementAndGet()
                            unit.priority = priority
                            unit.seen = System.currentTimeMillis()
                            state.record(63, mapOf("user" to c.user.login, "camera" to cam.name))
                            c.json(mapOf("session_id" to unit.session))
                        }
                        "keepalive" -> {
                            if (!owns(c, unit)) return c.fail(404, "no such session")
                            unit.seen = System.currentTimeMillis()
                            c.ok()
                        }
                        "release" -> {
                            if (!owns(c, unit)) return c.fail(404, "no such session")
                            unit.session = -1
                            c.ok()
                        }
                        else -> throw Rest.NotFound(s.joinToString("/"))
                    }
                }
            }
            s.getOrNull(0) == "preset" -> {
                val (_, unit) = unitAt(2)
                val pos = c.q("pos")?.toIntOrNull()
                synchronized(unit) {
                    if (s[1] == "info") return c.json(unit.presets.toSortedMap())
                    if (!owns(c, unit)) return c.fail(403, "no control session")
                    if (pos == null) throw IllegalArgumentException("no pos")
                    when (s[1]) {
                        "go" -> {
                            if (pos !in unit.presets) throw Rest.NotFound("no preset $pos")
                            unit.positions[pos]?.let { unit.pan = it[0]; unit.tilt = it[1]; unit.zoom = it[2] }
                        }
                        "set" -> {
                            if (!c.role.allows("PTZ_EDIT_PRESETS")) throw Rest.Forbidden()
                            unit.presets[pos] = c.q("label") ?: "Preset $pos"
                            unit.positions[pos] = floatArrayOf(unit.pan, unit.tilt, unit.zoom)
                        }
                        "remove" -> {
                            if (!c.role.allows("PTZ_EDIT_PRESETS")) throw Rest.Forbidden()
                            unit.presets.remove(pos) ?: throw Rest.NotFound("no preset $pos")
                            unit.positions.remove(pos)
                        }
                        else -> throw Rest.NotFound(s.joinToString("/"))
                    }
                    c.ok()
                }
            }
            else -> {
                val (what, from) = when {
                    s.getOrNull(0) == "move" && s.getOrNull(1) == "point" -> "point" to 2
                    s.getOrNull(0) == "zoom" && s.getOrNull(1) == "area" -> "area" to 2
                    else -> (s.getOrNull(0) ?: "") to 1
                }
                val (cam, unit) = unitAt(from)
                synchronized(unit) {
                    if (!owns(c, unit)) return c.fail(403, "no control session")
                    val ptz = cam.ptz!!
                    fun f(name: String) = c.q(name)?.toFloatOrNull() ?: throw IllegalArgumentException("no $name")
                    val mode = c.q("mode") ?: "continuous"
                    fun apply(old: Float, v: Float) = if (mode == "absolute") v else old + v
                    when (what) {
                        "move" -> {
                            if (mode !in ptz.modes.getValue("move")) throw IllegalArgumentException("mode $mode not supported")
                            unit.pan = wrap(apply(unit.pan, f("pan")))
                            unit.tilt = apply(unit.tilt, f("tilt")).coerceIn(-1f, 1f)
                        }
                        "zoom", "focus", "iris" -> {
                            if (mode !in ptz.modes.getValue(what)) throw IllegalArgumentException("$what mode $mode not supported")
                            val v = f("value")
                            when (what) {
                                "zoom" -> unit.zoom = apply(unit.zoom, v).coerceIn(1f, 20f)
                                "focus" -> unit.focus = apply(unit.focus, v).coerceIn(0f, 1f)
                                else -> unit.iris = apply(unit.iris, v).coerceIn(0f, 1f)
                            }
                        }
                        "auto" -> {
                            val degree = c.q("degree") ?: ""
                            if ("auto" !in ptz.modes[degree].orEmpty()) throw IllegalArgumentException("no auto $degree")
                            if (degree == "focus") unit.focus = 0.5f else unit.iris = 0.5f
                        }
                        "point" -> {
                            if (!ptz.pointMove) throw IllegalArgumentException("no point move")
                            unit.pan = wrap(unit.pan + (f("x") - 0.5f) / unit.zoom)
                            unit.tilt = (unit.tilt - (f("y") - 0.5f) / unit.zoom).coerceIn(-1f, 1f)
                        }
                        "area" -> {
                            if (!ptz.areaZoom) throw IllegalArgumentException("no area zoom")
                            unit.pan = wrap(unit.pan + (f("x") + f("w") / 2 - 0.5f) / unit.zoom)
                            unit.tilt = (unit.tilt - (f("y") + f("h") / 2 - 0.5f) / unit.zoom).coerceIn(-1f, 1f)
                            unit.zoom = (unit.zoom / maxOf(f("w"), f("h"), 0.05f)).coerceIn(1f, 20f)
                        }
                        else -> throw Rest.NotFound(s.joinToString("/"))
                    }
                    unit.seen = System.currentTimeMillis()
                    c.ok()
                }
            }
        }
    }

    private fun wrap(v: Float): Float = ((v + 1f).mod(2f)) - 1f

    private fun alive(unit: Unit) = System.currentTimeMillis() - unit.seen < SESSION_LIFE_MS

    private fun owns(c: Call, unit: Unit): Boolean {
        val id = c.q("session_id")?.toIntOrNull() ?: return false
        return id == unit.session && alive(unit)
    }

    companion object {
        const val SESSION_LIFE_MS = 60_000L
        private val SESSIONS = AtomicInteger(100)
        private val units = ConcurrentHashMap<String, Unit>()

        fun unitOf(cam: Cam): Unit = units.getOrPut(cam.ptz!!.id + "@" + System.identityHashCode(cam)) { Unit(cam.ptz.presets) }

        /** The position a PTZ camera's pictures show, or null for a camera without PTZ. */
        fun positionText(cam: Cam): String? = cam.ptz?.let {
            val u = unitOf(cam)
            "pan %.2f tilt %.2f zoom %.1f".format(u.pan, u.tilt, u.zoom)
        }
    }
}
