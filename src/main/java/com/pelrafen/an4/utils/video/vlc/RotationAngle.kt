/*
 * Quarter-turn rotations paired with their degree values, which LibVlcProvider passes to the
 * transform filter.
 */
package com.pelrafen.an4.utils.video.vlc

enum class RotationAngle(val value: Int) {
    ANGLE_0(0), ANGLE_90(90), ANGLE_180(180), ANGLE_270(270);

    /**
     * Moves by delta quarter turns and wraps into 0..359: ANGLE_270.next(1) gives 360 % 360 = 0,
     * and ANGLE_0.next(-1) gives -90, then 270.
     */
    fun next(delta: Int): RotationAngle {
        var x = value + 90 * delta
        x %= 360
        if (x < 0) x += 360
        return valueOf(x)
    }

    fun isHorizontal(): Boolean {
        return !isVertical()
    }

    fun isVertical(): Boolean = this == ANGLE_90 || this == ANGLE_270

    companion object {
        fun valueOf(value: Int) : RotationAngle {
            values().forEach { e ->
                if (e.value == value) {
                    return e
                }
            }
            // Any value that is not one of the four angles falls back to ANGLE_0.
            return ANGLE_0
        }
    }

}
