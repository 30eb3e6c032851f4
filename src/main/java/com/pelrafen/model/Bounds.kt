/*
 * Normalized rectangle in 0..1 frame fractions, carrying a timestamp and index, with clamped size,
 * interpolation between timed bounds and square zooming.
 */
package com.pelrafen.model

import java.io.Serializable
import java.util.Date
import kotlin.math.max
import unnamed.mixFloats

open class Bounds() : Serializable {

    // Relative (0..1) values
    var left = (0F)
    var top = (0F)
    var right = (0F)
    var bottom = (0F)

    var time = 0L
    var index = 0

    /**
     * Clamped to 0..1, so an inverted box such as left 0.8, right 0.6 reports width 0, not a
     * negative.
     */
    val width: Float
        get() = (right - left).coerceIn (0F, 1F)
    val height: Float
        get() = (bottom - top).coerceIn (0F, 1F)

    /**
     * Strict checks: any edge at exactly 0, such as a box touching the top, fails.
     */
    fun validate(): Boolean = bottom > 0 && left > 0 && right > 0 && top > 0

    companion object {

        private fun lerp(b: Float, e: Float, f: Float): Float {
            return mixFloats(e, b, f, b)
        }

        fun interpolate(begin: Bounds, end: Bounds, time: Long): Bounds {
            // Fraction of the way from begin.time to end.time; begin 1000, end 2000, time 1500
            // gives 0.5.
            val f: Float = ((time - begin.time) / (end.time - begin.time).toDouble())
                    .toFloat()
            return Bounds().apply {
                bottom = lerp (begin.bottom, end.bottom, f)
                left = lerp (begin.left, end.left, f)
                right = lerp (begin.right, end.right, f)
                top = lerp (begin.top, end.top, f)
                this.time = time
            }
        }
    }

    /**
     * Creates a new Bounds object zoomed by a factor [zoom] with respect to this Bounds
     *
     * @param zoom Zoom factor.
     * @return returns a new Bounds object zoomed by a factor [zoom]
     */
    fun zoomedBy(zoom: Float): Bounds {
        val cx = left + width / 2
        val cy = top + height / 2
        // Half-side of a square from the longer side; width 0.2, height 0.1, zoom 2 gives 0.2, so
        // centre 0.3 yields left 0.1, right 0.5.
        val wh = max(width, height) / 2 * zoom

        // Each edge is clamped alone, so near a border the box is cut rather than shifted; time
        // and index stay 0.
        return Bounds().apply {
            left = (cx - wh).coerceIn (0F, 1F)
            right = (cx + wh).coerceIn (0F, 1F)
            top = (cy - wh).coerceIn (0F, 1F)
            bottom = (cy + wh).coerceIn (0F, 1F)
        }
    }

    override fun toString(): String {
        return "Bounds[l=$left,t=$top,b=$bottom,r=$right at ${Date(time)}]"
    }
}
