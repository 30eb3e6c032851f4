/*
 * Tracks a playback speed as an index into parallel value and label tables, and moves it in steps
 * that stop at the table ends.
 */
package com.pelrafen.an4.ui.camera

/**
 * currentIndex must lie in 0..speedValues.lastIndex, or reading isForward, speed or label
 * throws.
 */
class PlayingSpeed(private var currentIndex: Int = defaultIndex) {
    companion object {
        /**
         * Entry i of speedValues and speedLabels describes one speed, and because both are var, a
         * replacement must keep the same length and order.
         */
        var speedValues = intArrayOf(-32, -16, -8, -4, -2, -1, 1, 2, 4, 8, 16, 32)

        var speedLabels = arrayOf(
            "-x32", "-x16", "-x8", "-x4", "-x2", "-x1", "x1", "x2", "x4", "x8", "x16", "x32"
        )

        /**
         * Computed once when the companion initializes, which gives index 6 for the table shown.
         */
        private val defaultIndex = speedValues.indexOf(1)

        val defaultValue get() = speedValues[defaultIndex]
    }

    // Direction follows the current speed
    val isForward: Boolean get() = speed > 0
    val speed get() = speedValues[currentIndex]
    val label get() = speedLabels[currentIndex]

    /**
     * Steps through the table and clamps, so index 10 plus 5 becomes 11 (32) and index 3 minus 20
     * stops at 0 (-32).
     */
    fun delta(value: Int) {
        currentIndex =
            (currentIndex + value).coerceIn(0, speedValues.lastIndex)
    }

    fun setDefault() {
        currentIndex = defaultIndex
    }
}
