package com.pelrafen.utils.ui.theme

import androidx.compose.ui.unit.Dp

/** Border widths. */
object Border {
    /** The thinnest line the screen can draw: one pixel, whatever the density. */
    val Hairline: Dp = Dp.Hairline
}
