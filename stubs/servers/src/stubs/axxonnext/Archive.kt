// Stands in for the video-management server's archive contents (part of its stand-in): the recorded
// intervals, calendar days, depth and frame times of a camera's archive, computed from the recording
// periods of the data file (a period that ends "now" keeps growing).
package stubs.axxonnext

object Archive {
    /** The recorded spans of [archive] that meet [from]..[to], in ascending order, clipped to it. */
    fun intervals(archive: ArchiveDef, from: Long, to: Long, now: Long = System.currentTimeMillis()): List<LongArray> {
        val out = ArrayList<LongArray>()
        for (p in archive.periods) {
            val pb = maxOf(p.begin, from)
            val pe = minOf(p.end ?: now, to, now)
            if (pb >= pe) continue
            if (p.dailyFrom == null || p.dailyTo == null) {
                out += longArrayOf(pb, pe)
                continue
            }
            var day = pb - Math.floorMod(pb, Times.DAY)
            while (day < pe) {
                val b = maxOf(day + p.dailyFrom, pb)
                val e = minOf(day + p.dailyTo, pe)
                if (b < e) out += longArrayOf(b, e)
                day += Times.DAY
            }
        }
        out.sortBy { it[0] }
        return merge(out, 0)
    }

    /** Joins spans whose gap is shorter than [gapMs] (the timeline's scale). */
    fun merge(spans: List<LongArray>, gapMs: Long): List<LongArray> {
        val out = ArrayList<LongArray>()
        for (s in spans) {
            val last = out.lastOrNull()
            if (last != null && s[0] - last[1] <= gapMs) last[1] = maxOf(last[1], s[1]) else out += s.copyOf()
        }
        return out
    }

    /** The UTC midnights of the days with recording between [from] and [to]. */
    fun days(archive: ArchiveDef, from: Long, to: Long): List<Long> {
        val days = sortedSetOf<Long>()
        for (s in intervals(archive, from, to)) {
            var day = s[0] - Math.floorMod(s[0], Times.DAY)
            while (day < s[1]) {
                days += day
                day += Times.DAY
            }
        }
        return days.toList()
    }

    /** First and last recorded instants, or null for an empty archive. */
    fun depth(archive: ArchiveDef): LongArray? {
        val all = intervals(archive, Times.PAST, Times.FUTURE)
        if (all.isEmpty()) return null
        return longArrayOf(all.first()[0], all.last()[1])
    }

    /** Whether [time] is recorded. */
    fun isRecorded(archive: ArchiveDef, time: Long): Boolean = intervals(archive, time, time + 1).isNotEmpty()

    /** The frame of [stream] nearest to [time] within [thresholdMs], or null when nothing is recorded there. */
    fun nearestFrame(archive: ArchiveDef, stream: Stream, time: Long, thresholdMs: Long): Long? {
        val step = 1000L / stream.fps
        val spans = intervals(archive, time - thresholdMs, time + thresholdMs + 1)
        var best: Long? = null
        for (s in spans) {
            val t = (time.coerceIn(s[0], s[1] - 1) - s[0]) / step * step + s[0]
            if (best == null || Math.abs(t - time) < Math.abs(best - time)) best = t
        }
        return best
    }

    /**
     * The frame times from [time] on in the playing direction at [speed] (negative: backwards), [stepMs]
     * of archive apart, skipping what is not recorded; at most [count].
     */
    fun playback(archive: ArchiveDef, time: Long, speed: Int, stepMs: Long, count: Int): List<Long> {
        val out = ArrayList<Long>()
        val spans = intervals(archive, Times.PAST, Times.FUTURE)
        val step = stepMs * maxOf(1, Math.abs(speed))
        var t = time
        if (speed >= 0) {
            for (s in spans) {
                if (s[1] <= t) continue
                if (t < s[0]) t = s[0]
                while (t < s[1] && out.size < count) {
                    out += t
                    t += step
                }
                if (out.size >= count) break
            }
        } else {
            for (s in spans.reversed()) {
                if (s[0] > t) continue
                if (t >= s[1]) t = s[1] - 1
                while (t >= s[0] && out.size < count) {
                    out += t
                    t -= step
                }
                if (out.size >= count) break
            }
        }
        return out
    }
}
