/*
 * Produces stable accent colors by mapping any value's hash onto a fixed eight-color palette, then
 * forcing the chosen hue to a given saturation and brightness in HSV. It also has small helpers
 * that read the HSV brightness of an Android ARGB int, replace its alpha, or replace its
 * brightness.
 */
package com.pelrafen.an4.ui.utils

import android.content.Context
import android.graphics.Color
import androidx.compose.runtime.Composable
import androidx.compose.runtime.remember
import androidx.compose.ui.platform.LocalContext
import com.pelrafen.an4.R
import androidx.compose.ui.graphics.Color as ComposeColor

object Colorify {

    private val colorsResIds = arrayOf(
        R.color.red_500,
        R.color.purple_500,
        R.color.light_blue_500,
        R.color.teal_500,
        R.color.light_green_500,
        R.color.yellow_500,
        R.color.brown_500,
        R.color.blue_grey_500,
    )

    private fun correctColor(color: Int, saturation: Float, brithness: Float): Int {
        val colorsHSV = FloatArray(3)
        Color.colorToHSV(color, colorsHSV)
        colorsHSV[1] = saturation
        colorsHSV[2] = brithness
        return Color.HSVToColor(colorsHSV)
    }

    fun getColor(context: Context, counter: Int, saturation: Float, brithness: Float): Int {
        // abs after the remainder keeps negative hashes in range: -10 % 8 is -2, which gives index
        // 2.
        val index = Math.abs(counter % colorsResIds.size)
        return correctColor(
            context.resources.getColor(colorsResIds[index]),
            saturation,
            brithness
        )
    }

    fun getV(color: Int): Float {
        val colorsHSV = FloatArray(3)
        Color.colorToHSV(color, colorsHSV)
        return colorsHSV[2]
    }

    @Suppress("ComposableNaming")
    @Composable
    fun rememberColor(source: Any, saturation: Float = 1f, brithness: Float = 0.8f): ComposeColor {
        val context = LocalContext.current
        // Keyed only on source, so the color is computed once per source and reused across
        // recompositions.
        return remember(source) {
            ComposeColor(
                getColor(
                    context = context,
                    counter = source.hashCode(),
                    saturation = saturation,
                    brithness = brithness
                )
            )
        }
    }

    fun setA(color: Int, value: Float): Int {
        // Alpha is value scaled to 0-255 and truncated, so 0.5 gives 127; the RGB channels are
        // kept.
        val a = (value * 255).toInt()
        return Color.argb(a, Color.red(color), Color.green(color), Color.blue(color))
    }

    /**
     * Unlike the private overload, this keeps hue and saturation and replaces only the HSV value.
     */
    fun correctColor(color: Int, brithness: Float): Int {
        val colorsHSV = FloatArray(3)
        Color.colorToHSV(color, colorsHSV)
        colorsHSV[2] = brithness
        return Color.HSVToColor(colorsHSV)
    }
}
