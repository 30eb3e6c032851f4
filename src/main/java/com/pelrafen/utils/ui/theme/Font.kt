package com.pelrafen.utils.ui.theme

import androidx.compose.ui.unit.TextUnit
import androidx.compose.ui.unit.sp

/**
 * Font sizes for text set outside the typography styles, from the smallest to the largest.
 *
 * As with [Margin], files spell the steps in either case; both spellings name the same size.
 */
object Font {
    val T_XS: TextUnit = 8.sp
    val T: TextUnit = 10.sp
    val S: TextUnit = 12.sp
    val M: TextUnit = 14.sp
    val Mx: TextUnit = 16.sp

    @get:JvmName("getSLower") val s: TextUnit get() = S
    @get:JvmName("getMLower") val m: TextUnit get() = M
    @get:JvmName("getMxLower") val mx: TextUnit get() = Mx
}
