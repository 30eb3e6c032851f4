/*
 * Draws a 24-by-24 icon of three list bars beside a car and exposes it as Icons.Rounded.CarList.
 * The getter builds one ImageVector from a single filled path and stores it in the file-private
 * _carList. Every later read returns that stored instance. The path is made of several subpaths,
 * and under the NonZero rule their winding directions decide which shapes are filled and which are
 * cut out.
 */
package com.pelrafen.an4.ui.utils.theme.custom_icons

import androidx.compose.material.icons.Icons
import androidx.compose.ui.graphics.Color
import androidx.compose.ui.graphics.PathFillType
import androidx.compose.ui.graphics.SolidColor
import androidx.compose.ui.graphics.StrokeCap
import androidx.compose.ui.graphics.StrokeJoin
import androidx.compose.ui.graphics.vector.ImageVector
import androidx.compose.ui.graphics.vector.path
import androidx.compose.ui.unit.dp

// Built once on first access, then served from the cache.
public val Icons.Rounded.CarList: ImageVector
    get() {
        // A non-null cache means an earlier read already built the vector, so it is returned
        // without rebuilding.
        if (_carList != null) {
            return _carList!!
        }
        // Viewport and default size are both 24, so one path unit equals one dp at the default
        // size, and resizing scales every coordinate evenly.
        _carList = ImageVector.Builder(
            name = "Rounded.CarList",
            defaultWidth = 24.dp,
            defaultHeight = 24.dp,
            viewportWidth = 24.0f,
            viewportHeight = 24.0f
        ).apply {
            // Stroke is null, so the width, cap, join and miter settings draw nothing and only the
            // black fill shows.
            path(
                fill = SolidColor(Color.Black),
                stroke = null,
                strokeLineWidth = 1.0f,
                strokeLineCap = StrokeCap.Butt,
                strokeLineJoin = StrokeJoin.Bevel,
                strokeLineMiter = 1.0f,
                pathFillType = PathFillType.NonZero
            ) {
                // First bar: from (2,13) it rounds up to (3,12), runs to (10,12), rounds over to
                // (11,13) and returns along y 14, giving a pill 9 wide and 2 tall.
                moveTo(2.0f, 13.0f)
                lineTo(2.0f, 13.0f)
                curveToRelative(0.0f, -0.6f, 0.4f, -1.0f, 1.0f, -1.0f)
                horizontalLineToRelative(7.0f)
                curveToRelative(0.6f, 0.0f, 1.0f, 0.4f, 1.0f, 1.0f)
                verticalLineToRelative(0.0f)
                curveToRelative(0.0f, 0.6f, -0.4f, 1.0f, -1.0f, 1.0f)
                horizontalLineTo(3.0f)
                curveTo(2.4f, 14.0f, 2.0f, 13.6f, 2.0f, 13.0f)
                close()
                // The second and third bars repeat that shape 15 units wide, spanning y 8 to 10
                // and y 4 to 6.
                moveTo(2.0f, 9.0f)
                lineTo(2.0f, 9.0f)
                curveToRelative(0.0f, -0.6f, 0.5f, -1.0f, 1.2f, -1.0f)
                horizontalLineToRelative(12.7f)
                curveTo(16.5f, 8.0f, 17.0f, 8.4f, 17.0f, 9.0f)
                verticalLineToRelative(0.0f)
                curveToRelative(0.0f, 0.6f, -0.5f, 1.0f, -1.2f, 1.0f)
                horizontalLineTo(3.2f)
                curveTo(2.5f, 10.0f, 2.0f, 9.6f, 2.0f, 9.0f)
                close()
                moveTo(2.0f, 5.0f)
                lineTo(2.0f, 5.0f)
                curveToRelative(0.0f, -0.6f, 0.5f, -1.0f, 1.2f, -1.0f)
                horizontalLineToRelative(12.7f)
                curveTo(16.5f, 4.0f, 17.0f, 4.4f, 17.0f, 5.0f)
                verticalLineToRelative(0.0f)
                curveToRelative(0.0f, 0.6f, -0.5f, 1.0f, -1.2f, 1.0f)
                horizontalLineTo(3.2f)
                curveTo(2.5f, 6.0f, 2.0f, 5.6f, 2.0f, 5.0f)
                close()
                moveTo(11.9f, 16.3f)
                verticalLineToRelative(3.2f)
                verticalLineTo(16.3f)
                close()
                // Car body: the outline runs left across the top near y 12, down the left side,
                // along the bottom near y 22 with two wheel tabs, then up the right side. It winds
                // opposite to the lamp and window subpaths that follow, so NonZero leaves those as
                // holes.
                moveTo(20.7f, 12.6f)
                curveToRelative(-0.1f, -0.4f, -0.5f, -0.6f, -0.9f, -0.6f)
                horizontalLineToRelative(-6.9f)
                curveToRelative(-0.4f, 0.0f, -0.8f, 0.3f, -0.9f, 0.6f)
                lineToRelative(-1.3f, 3.8f)
                verticalLineToRelative(5.0f)
                curveToRelative(0.0f, 0.3f, 0.3f, 0.6f, 0.6f, 0.6f)
                horizontalLineTo(12.0f)
                curveToRelative(0.3f, 0.0f, 0.6f, -0.3f, 0.6f, -0.6f)
                verticalLineToRelative(-0.6f)
                horizontalLineToRelative(7.5f)
                verticalLineToRelative(0.6f)
                curveToRelative(0.0f, 0.3f, 0.3f, 0.6f, 0.6f, 0.6f)
                horizontalLineToRelative(0.6f)
                curveToRelative(0.3f, 0.0f, 0.6f, -0.3f, 0.6f, -0.6f)
                verticalLineToRelative(-5.0f)
                lineTo(20.7f, 12.6f)
                close()
                // Lamp hole: a circle of radius 0.9 centred at (12.9, 18.0), repeated by the next
                // subpath at (19.8, 18.0).
                moveTo(12.9f, 18.9f)
                curveToRelative(-0.5f, 0.0f, -0.9f, -0.4f, -0.9f, -0.9f)
                curveToRelative(0.0f, -0.5f, 0.4f, -0.9f, 0.9f, -0.9f)
                curveToRelative(0.5f, 0.0f, 0.9f, 0.4f, 0.9f, 0.9f)
                curveTo(13.8f, 18.4f, 13.4f, 18.9f, 12.9f, 18.9f)
                close()
                moveTo(19.8f, 18.9f)
                curveToRelative(-0.5f, 0.0f, -0.9f, -0.4f, -0.9f, -0.9f)
                curveToRelative(0.0f, -0.5f, 0.4f, -0.9f, 0.9f, -0.9f)
                curveToRelative(0.5f, 0.0f, 0.9f, 0.4f, 0.9f, 0.9f)
                curveTo(20.7f, 18.4f, 20.3f, 18.9f, 19.8f, 18.9f)
                close()
                // Window hole: a trapezoid with corners (12.0, 15.7), (12.9, 12.9), (19.8, 12.9)
                // and (20.7, 15.7).
                moveTo(12.0f, 15.7f)
                lineToRelative(0.9f, -2.8f)
                horizontalLineToRelative(6.9f)
                lineToRelative(0.9f, 2.8f)
                horizontalLineTo(12.0f)
                close()
            }
        }.build()
        // The assignment just above has set _carList, and nothing clears it, so the non-null
        // assertion holds.
        return _carList!!
    }

/**
 * Cache behind the getter, null until the first read.
 */
private var _carList: ImageVector? = null
