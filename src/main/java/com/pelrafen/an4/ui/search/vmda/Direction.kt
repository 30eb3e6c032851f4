/*
 * Splits a full turn of angles into eight 45-wide sectors, each paired with a compass arrow icon;
 * sector centres step by 45 from 90 (down, shown as South) through left, up and right.
 */
package com.pelrafen.an4.ui.search.vmda

import androidx.compose.material.icons.rounded.East
import androidx.compose.material.icons.rounded.North
import androidx.compose.material.icons.rounded.NorthEast
import androidx.compose.material.icons.rounded.NorthWest
import androidx.compose.material.icons.rounded.South
import androidx.compose.material.icons.rounded.SouthEast
import androidx.compose.material.icons.rounded.SouthWest
import androidx.compose.material.icons.rounded.West
import androidx.compose.ui.graphics.vector.ImageVector

import com.pelrafen.an4.ui.utils.theme.Iconz

enum class Direction(val interval: Interval, val vector: ImageVector) {
    D(Interval(67.5f, 112.5f), Iconz.South),
    LD(Interval(112.5f, 157.5f), Iconz.SouthWest),
    L(Interval(157.5f, 202.5f), Iconz.West),
    LU(Interval(202.5f, 247.5f), Iconz.NorthWest),
    U(Interval(247.5f, 292.5f), Iconz.North),
    RU(Interval(292.5f, 337.5f), Iconz.NorthEast),
    /**
     * This sector straddles 0, so it is stored with a = 337.5 above b = 22.5, unlike the other
     * seven, whose bounds ascend.
     */
    R(Interval(337.5f, 22.5f), Iconz.East),
    RD(Interval(22.5f, 67.5f), Iconz.SouthEast),
}
