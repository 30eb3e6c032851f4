package com.pelrafen.utils.ui.theme

import androidx.compose.ui.unit.Dp
import androidx.compose.ui.unit.dp

/**
 * Gaps: paddings, arrangement spacing and corner radii, from the thinnest to the widest.
 *
 * Files spell the steps in either case (some write `Margin.M`, others `Margin.m`); both spellings
 * name the same step and the same value. The lower-case getters carry their own JVM names only
 * because the JVM would otherwise see two getters of one name.
 */
object Margin {
    val oneDp: Dp = 1.dp
    val T: Dp = 2.dp
    val XS: Dp = 3.dp
    val S: Dp = 4.dp
    val MS: Dp = 6.dp
    val Ms: Dp get() = MS
    val M: Dp = 8.dp
    val Mx: Dp = 12.dp
    val L: Dp = 16.dp
    val Lx: Dp = 24.dp

    /** The usual gap between screen edges and content, and between blocks of content. */
    val Spacing: Dp = 16.dp
    val spacingSmall: Dp = 8.dp
    val corner: Dp = 12.dp

    @get:JvmName("getTLower") val t: Dp get() = T
    @get:JvmName("getXSLower") val xs: Dp get() = XS
    @get:JvmName("getSLower") val s: Dp get() = S
    @get:JvmName("getMsLower") val ms: Dp get() = MS
    @get:JvmName("getMLower") val m: Dp get() = M
    @get:JvmName("getMxLower") val mx: Dp get() = Mx
    @get:JvmName("getLLower") val l: Dp get() = L
    @get:JvmName("getLxLower") val lx: Dp get() = Lx
    @get:JvmName("getSpacingLower") val spacing: Dp get() = Spacing
}
