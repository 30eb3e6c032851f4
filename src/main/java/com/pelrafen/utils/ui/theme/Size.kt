package com.pelrafen.utils.ui.theme

import androidx.compose.ui.unit.Dp
import androidx.compose.ui.unit.dp

/**
 * Sizes of icons, buttons, rows, tiles and panels, from the smallest to the largest.
 *
 * As with [Margin], files spell the steps in either case; both spellings name the same size.
 */
object Size {
    val tx: Dp = 12.dp
    val T: Dp = 16.dp
    val S: Dp = 24.dp
    val Ms: Dp = 32.dp
    val M: Dp = 40.dp
    val Mx: Dp = 48.dp
    val L: Dp = 56.dp
    val Lx: Dp = 72.dp
    val H: Dp = 160.dp
    val H2: Dp = 240.dp
    val H3: Dp = 320.dp
    val H4: Dp = 400.dp
    val H5: Dp = 480.dp

    /** A medium icon or inline spinner. */
    val iconMedium: Dp = 24.dp

    @get:JvmName("getTLower") val t: Dp get() = T
    @get:JvmName("getSLower") val s: Dp get() = S
    @get:JvmName("getMsLower") val ms: Dp get() = Ms
    @get:JvmName("getMLower") val m: Dp get() = M
    @get:JvmName("getMxLower") val mx: Dp get() = Mx
    @get:JvmName("getLLower") val l: Dp get() = L
    @get:JvmName("getLxLower") val lx: Dp get() = Lx
    @get:JvmName("getHLower") val h: Dp get() = H
    @get:JvmName("getH2Lower") val h2: Dp get() = H2
    @get:JvmName("getH3Lower") val h3: Dp get() = H3
    @get:JvmName("getH5Lower") val h5: Dp get() = H5
}
