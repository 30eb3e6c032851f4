/*
 * Defines the Material 3 shape scale from Margin sizes, with extraSmall and medium sharing one
 * corner radius.
 */
package com.pelrafen.an4.ui.utils.theme

import androidx.compose.foundation.shape.RoundedCornerShape
import androidx.compose.material3.Shapes

import com.pelrafen.utils.ui.theme.Margin

val AxxonShapes = Shapes(
    extraSmall = RoundedCornerShape(Margin.corner),
    small = RoundedCornerShape(Margin.ms),
    medium = RoundedCornerShape(Margin.corner),
    large = RoundedCornerShape(Margin.lx),
)
