/*
 * Judges from brightness samples whether a bitmap has dark corners around a brighter middle, and
 * estimates a scale for it. calculateMiddleColor averages a region given in fractions of the
 * bitmap and returns a colour with halved brightness. The other methods compare the brightness of
 * such colours. detectDewarp tests the corners against the centre. detectDewarpScale scans inward
 * from the left and top edges for the first bright strip.
 */
package com.pelrafen.an4.utils.dewarper.utils

import android.graphics.Bitmap
import android.graphics.Color
import android.graphics.Rect
import android.graphics.RectF
import kotlin.math.max
import kotlin.math.min
import kotlin.math.roundToInt
import timber.log.Timber

object DetectionUtils {
    private const val detectorStep = 0.005f
    private const val cornerSize = 0.1f

    /**
     * Sums every step-th pixel in each direction, where step is width / 320 but at least 1. If a
     * region rounds to zero width or height, pixCount is 0 and the integer division throws. The
     * catch then returns 0 (black), as it does for any other failure.
     */
    private fun calculateMiddleColor(bmp: Bitmap, bounds: RectF): Int {
        if (bmp.isRecycled || bmp.width <= 1 || bmp.height <= 1 || bounds.width() == 0f || bounds.height() == 0f) {
            return 0
        }
        try {
            val size = Rect(
                (bmp.width * bounds.left).roundToInt(),
                (bmp.height * bounds.top).roundToInt(),
                (bmp.width * bounds.right).roundToInt(),
                (bmp.height * bounds.bottom).roundToInt()
            )
            val i = size.width() / 320
            val step = max(i, 1)
            var sumR = 0
            var sumG = 0
            var sumB = 0
            var y = size.top
            while (y < size.bottom) {
                var x = size.left
                while (x < size.right) {
                    val pixel = bmp.getPixel(x, y)
                    sumR += Color.red(pixel)
                    sumG += Color.green(pixel)
                    sumB += Color.blue(pixel)
                    x += step
                }
                y += step
            }
            val pixCount = size.width() * size.height() / step / step
            val resR = sumR / pixCount
            val resG = sumG / pixCount
            val resB = sumB / pixCount

            val hsv = FloatArray(3)
            Color.RGBToHSV(resR, resG, resB, hsv)
            // Saturation above 0.07 is pushed to nearly full, and brightness is halved, so an
            // average with value 0.6 comes back as 0.3.
            hsv[1] = if (hsv[1] > 0.07) 0.999f else hsv[1]
            hsv[2] = hsv[2] / 2
            return Color.HSVToColor(hsv)
        } catch (e: Exception) {
            Timber.e(e, "error calculateMiddleColor")
            return 0
        }
    }

    private fun getColorBrithness(color: Int): Float {
        val hsv = FloatArray(3)
        Color.colorToHSV(color, hsv)
        return hsv[2]
    }

    private fun isColorLighterThen(color: Int, res: Float): Boolean {
        return getColorBrithness(color) > res
    }

    fun detectDewarp(bitmap: Bitmap): Boolean {
        val cornerColors = listOf(
            calculateMiddleColor(bitmap, RectF(0f, 0f, cornerSize, cornerSize)),
            calculateMiddleColor(bitmap, RectF(0.9f, 0f, 1.0f, cornerSize)),
            calculateMiddleColor(bitmap, RectF(0f, 0.9f, cornerSize, 1.0f)),
            calculateMiddleColor(bitmap, RectF(0.9f, 0.9f, 1.0f, 1.0f))
        )
        for (color in cornerColors) {
            // в случае хотя бы одного светлого угла - это не дивар
            if (isColorLighterThen(color = color, res = 0.2f)) {
                return false
            }
        }
        val centerColor = calculateMiddleColor(bitmap, RectF(0.3f, 0.3f, 0.7f, 0.7f))
        // brightness of the darkest corner
        val cCBr: Float = cornerColors.minByOrNull { getColorBrithness(it) }
            ?.let { getColorBrithness(it) } ?: 0.5f
        // Returns true when the centre is brighter than the darkest corner. The list always holds
        // four colours, so the 0.5 fallback is never used.
        return isColorLighterThen(color = centerColor, res = cCBr)
    }

    /**
     * Returns 1 unless both scans find a bright strip and height ≤ width. For example, aspect 0.75
     * with left 0.1 and top 0 gives (2 - 0.75 - 0.1) * 1.1 = 1.265, while top 0.05 gives 0.95.
     */
    fun detectDewarpScale(bitmap: Bitmap): Float {
        val cornerBr = getColorBrithness(calculateMiddleColor(bitmap, RectF(0.9f, 0.9f, 1f, 1f)))
        // градация видимости границ в зависимости от яркости угла
        val brValue = min(0.5f, max(cornerBr + 0.2f, 0f))

        val aspect = bitmap.height.toFloat() / bitmap.width

        var horizontal = false
        var left = 0.0f
        // Steps through columns 0.005 wide over the middle rows, moving toward the centre. left
        // stays at the first bright column. On bitmaps narrower than 200 pixels, a column can
        // round to zero width and read as black.
        while (left < 0.5f && !horizontal) {
            val right: Float = left + detectorStep
            val horLineColor = calculateMiddleColor(bitmap, RectF(left, 0.3f, right, 0.7f))
            horizontal = isColorLighterThen(horLineColor, brValue)
            if (horizontal) break
            left = right
        }

        var vertical = false
        var top = 0.0f
        // Works the same way with rows 0.005 tall over the middle columns; top stays at the first
        // bright row.
        while (top < 0.5f && !vertical) {
            val bottom: Float = top + detectorStep
            val verLineColor = calculateMiddleColor(bitmap, RectF(0.3f, top, 0.7f, bottom))
            vertical = isColorLighterThen(verLineColor, brValue)
            if (vertical) break
            top = bottom
        }

        if (horizontal && vertical && !(aspect > 1.0f)) {
            if (top > 0.0f) {
                return 1 - top
            } else {
                return (2 - aspect - left) * 1.1f
            }
        } else {
            return 1.0f
        }
    }
}
