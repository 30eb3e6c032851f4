/*
 * Turns color strings into Compose colors or packed ints, and tests or converts Compose colors: a
 * brightness check, an HSV conversion and a fallback for an unspecified color.
 */
package com.pelrafen.utils

import androidx.compose.ui.graphics.Color
import kotlin.math.roundToInt
import kotlin.math.sqrt

fun String?.color(): Color {
    return if (this.isNullOrEmpty()) {
        Color.Unspecified
    } else {
        Color(android.graphics.Color.parseColor(this))
    }
}

fun String.colorInt(): Int {
    // An empty string gives opaque white instead of being parsed.
    if (isEmpty()) return 0xFFFFFFFF.toInt()
    return android.graphics.Color.parseColor(this)
}

fun Color.isLight(): Boolean {
    // Channels scale to 0..256 and the weights sum to 1, so white gives 256 and black 0; a result
    // of 200 or more counts as light.
    val color = intArrayOf((red * 256).roundToInt(), (green * 256).roundToInt(), (blue * 256).roundToInt())
    return sqrt(
        color[0] * color[0] * .241 +
                color[1] * color[1] * .691 +
                color[2] * color[2] * .068
    ).roundToInt() >= 200
}

fun Color.toHsv(): FloatArray {
    val hsv = floatArrayOf(0f, 0f, 0f)
    android.graphics.Color.RGBToHSV(
        (red * 255).roundToInt(),
        (green * 255).roundToInt(),
        (blue * 255).roundToInt(),
        hsv
    )
    return hsv
}

fun Color.ifEmpty(other: Color) =
    if (this == Color.Unspecified) other else this
