/*
 * Draws a 24-by-24 icon of three list bars beside a face framed by a ring, and exposes it as
 * Icons.Rounded.FaceList, readable only inside this module. As with CarList, the getter builds the
 * ImageVector once from one filled path and keeps it in the file-private _faceList. Each later
 * read returns that same instance. Under the NonZero rule, the outer disc and the face outline
 * wind in opposite directions, so the face becomes a hole, while the two eye dots wind like the
 * disc and show filled.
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
internal val Icons.Rounded.FaceList: ImageVector
    get() {
        // Later reads skip the builder and reuse the instance cached by the first read.
        if (_faceList != null) {
            return _faceList!!
        }
        // Same 24-unit viewport and 24 dp default as CarList, so one path unit maps to one dp at
        // the default size.
        _faceList = ImageVector.Builder(
            name = "Rounded.FaceList",
            defaultWidth = 24.dp,
            defaultHeight = 24.dp,
            viewportWidth = 24.0f,
            viewportHeight = 24.0f
        ).apply {
            // Only the black fill draws, since a null stroke leaves the stroke settings without
            // effect. NonZero decides holes from winding direction.
            path(
                fill = SolidColor(Color.Black),
                stroke = null,
                strokeLineWidth = 1.0f,
                strokeLineCap = StrokeCap.Butt,
                strokeLineJoin = StrokeJoin.Bevel,
                strokeLineMiter = 1.0f,
                pathFillType = PathFillType.NonZero
            ) {
                // These bars match CarList's: a 9-unit pill at y 12 to 14 and two 15-unit pills at
                // y 8 to 10 and y 4 to 6, each with rounded ends.
                moveTo(2.0f, 13.0f)
                lineTo(2.0f, 13.0f)
                curveToRelative(0.0f, -0.6f, 0.4f, -1.0f, 1.0f, -1.0f)
                horizontalLineToRelative(7.0f)
                curveToRelative(0.6f, 0.0f, 1.0f, 0.4f, 1.0f, 1.0f)
                lineToRelative(0.0f, 0.0f)
                curveToRelative(0.0f, 0.6f, -0.4f, 1.0f, -1.0f, 1.0f)
                horizontalLineTo(3.0f)
                curveTo(2.4f, 14.0f, 2.0f, 13.6f, 2.0f, 13.0f)
                close()
                moveTo(2.0f, 9.0f)
                lineTo(2.0f, 9.0f)
                curveToRelative(0.0f, -0.6f, 0.5f, -1.0f, 1.2f, -1.0f)
                horizontalLineToRelative(12.7f)
                curveTo(16.5f, 8.0f, 17.0f, 8.4f, 17.0f, 9.0f)
                lineToRelative(0.0f, 0.0f)
                curveToRelative(0.0f, 0.6f, -0.5f, 1.0f, -1.2f, 1.0f)
                horizontalLineTo(3.2f)
                curveTo(2.5f, 10.0f, 2.0f, 9.6f, 2.0f, 9.0f)
                close()
                moveTo(2.0f, 5.0f)
                lineTo(2.0f, 5.0f)
                curveToRelative(0.0f, -0.6f, 0.5f, -1.0f, 1.2f, -1.0f)
                horizontalLineToRelative(12.7f)
                curveTo(16.5f, 4.0f, 17.0f, 4.4f, 17.0f, 5.0f)
                lineToRelative(0.0f, 0.0f)
                curveToRelative(0.0f, 0.6f, -0.5f, 1.0f, -1.2f, 1.0f)
                horizontalLineTo(3.2f)
                curveTo(2.5f, 6.0f, 2.0f, 5.6f, 2.0f, 5.0f)
                close()
                // Left eye: a near-circle of radius about 0.69 centred at (14.85, 17.05), traced
                // bottom, left, top, right, the same turn as the outer disc. Inside the face hole
                // the winding count is 1 + (-1) + 1 = 1, so the dot is filled.
                moveTo(14.85f, 17.737f)
                curveTo(14.657f, 17.737f, 14.494f, 17.671f, 14.362f, 17.538f)
                curveTo(14.228f, 17.404f, 14.162f, 17.243f, 14.162f, 17.048f)
                curveTo(14.162f, 16.857f, 14.228f, 16.696f, 14.362f, 16.561f)
                curveTo(14.494f, 16.429f, 14.657f, 16.363f, 14.85f, 16.363f)
                curveTo(15.042f, 16.363f, 15.204f, 16.429f, 15.338f, 16.561f)
                curveTo(15.471f, 16.696f, 15.539f, 16.857f, 15.539f, 17.048f)
                curveTo(15.539f, 17.243f, 15.471f, 17.404f, 15.338f, 17.538f)
                curveTo(15.204f, 17.671f, 15.042f, 17.737f, 14.85f, 17.737f)
                close()
                // Right eye: the same dot moved 3.3 units right, centred at (18.15, 17.05).
                moveTo(18.152f, 17.737f)
                curveTo(17.957f, 17.737f, 17.796f, 17.671f, 17.662f, 17.538f)
                curveTo(17.528f, 17.404f, 17.462f, 17.243f, 17.462f, 17.048f)
                curveTo(17.462f, 16.857f, 17.528f, 16.696f, 17.662f, 16.561f)
                curveTo(17.796f, 16.429f, 17.957f, 16.363f, 18.152f, 16.363f)
                curveTo(18.342f, 16.363f, 18.506f, 16.429f, 18.638f, 16.561f)
                curveTo(18.773f, 16.696f, 18.837f, 16.857f, 18.837f, 17.048f)
                curveTo(18.837f, 17.243f, 18.773f, 17.404f, 18.638f, 17.538f)
                curveTo(18.506f, 17.671f, 18.342f, 17.737f, 18.152f, 17.737f)
                close()
                // Face outline: from the bottom at (16.5, 20.9) it curves up the right side to
                // (20.9, 16.5), bends up through (15.26, 13.36) to (12.1, 16.42), and closes down
                // the left side. Wound opposite to the disc, it cuts the face out and leaves
                // filled the band between that upper line and the disc's top.
                moveTo(16.5f, 20.9f)
                curveTo(17.73f, 20.9f, 18.768f, 20.474f, 19.62f, 19.621f)
                curveTo(20.473f, 18.768f, 20.902f, 17.728f, 20.902f, 16.499f)
                curveTo(20.902f, 16.28f, 20.887f, 16.066f, 20.86f, 15.86f)
                curveTo(20.83f, 15.654f, 20.783f, 15.455f, 20.709f, 15.262f)
                curveTo(20.515f, 15.308f, 20.322f, 15.343f, 20.13f, 15.366f)
                curveTo(19.937f, 15.389f, 19.736f, 15.4f, 19.525f, 15.4f)
                curveTo(18.693f, 15.4f, 17.902f, 15.222f, 17.16f, 14.862f)
                curveTo(16.417f, 14.506f, 15.785f, 14.007f, 15.262f, 13.364f)
                curveTo(14.969f, 14.08f, 14.549f, 14.702f, 14.005f, 15.227f)
                curveTo(13.458f, 15.754f, 12.826f, 16.151f, 12.1f, 16.418f)
                lineTo(12.1f, 16.499f)
                curveTo(12.1f, 17.728f, 12.525f, 18.768f, 13.378f, 19.621f)
                curveTo(14.23f, 20.474f, 15.273f, 20.9f, 16.5f, 20.9f)
                close()
                // Outer disc: radius 5.5 centred at (16.5, 16.5), spanning 11 to 22 on both axes.
                // It sets the base winding of 1 that the face outline cancels and the eyes
                // restore.
                moveTo(16.5f, 22.0f)
                curveTo(15.739f, 22.0f, 15.024f, 21.856f, 14.355f, 21.567f)
                curveTo(13.686f, 21.279f, 13.105f, 20.886f, 12.608f, 20.391f)
                curveTo(12.115f, 19.896f, 11.72f, 19.314f, 11.433f, 18.645f)
                curveTo(11.143f, 17.977f, 11.0f, 17.26f, 11.0f, 16.499f)
                curveTo(11.0f, 15.739f, 11.143f, 15.024f, 11.433f, 14.355f)
                curveTo(11.72f, 13.685f, 12.115f, 13.103f, 12.608f, 12.608f)
                curveTo(13.105f, 12.114f, 13.686f, 11.722f, 14.355f, 11.433f)
                curveTo(15.024f, 11.144f, 15.739f, 11.0f, 16.5f, 11.0f)
                curveTo(17.261f, 11.0f, 17.976f, 11.144f, 18.645f, 11.433f)
                curveTo(19.314f, 11.722f, 19.895f, 12.114f, 20.392f, 12.608f)
                curveTo(20.887f, 13.103f, 21.279f, 13.685f, 21.567f, 14.355f)
                curveTo(21.857f, 15.024f, 22.0f, 15.739f, 22.0f, 16.499f)
                curveTo(22.0f, 17.26f, 21.857f, 17.977f, 21.567f, 18.645f)
                curveTo(21.279f, 19.314f, 20.887f, 19.896f, 20.392f, 20.391f)
                curveTo(19.895f, 20.886f, 19.314f, 21.279f, 18.645f, 21.567f)
                curveTo(17.976f, 21.856f, 17.261f, 22.0f, 16.5f, 22.0f)
                close()
                moveTo(15.757f, 12.169f)
                close()
                moveTo(14.34f, 12.663f)
                close()
            }
        }.build()
        // Non-null by the assignment just above, and nothing clears the cache.
        return _faceList!!
    }

/**
 * Backing cache for the getter, null only before the first read.
 */
private var _faceList: ImageVector? = null
