package com.pelrafen.an4.utils.video

/**
 * Counts frames; [frameRate] is the number of frames counted during the last second.
 */
class FrameRateMeter {
    private val times = ArrayDeque<Long>()

    val frameRate: Int
        @Synchronized get() {
            drop(System.nanoTime())
            return times.size
        }

    @Synchronized
    fun incrementFrameCount() {
        val now = System.nanoTime()
        times.addLast(now)
        drop(now)
    }

    private fun drop(now: Long) {
        while (times.isNotEmpty() && now - times.first() > WINDOW_NS) times.removeFirst()
    }

    private companion object {
        const val WINDOW_NS = 1_000_000_000L
    }
}
