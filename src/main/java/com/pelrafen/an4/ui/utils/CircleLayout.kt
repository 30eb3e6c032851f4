/*
 * Arranges its children as equal squares spaced evenly around a circle inside a square area. The
 * measure policy derives one child size from the radius and the child count, measures every child
 * at exactly that size, then centers each one on a point of the circle.
 */
package com.pelrafen.an4.ui.utils

import androidx.compose.foundation.layout.aspectRatio
import androidx.compose.runtime.Composable
import androidx.compose.ui.Modifier
import androidx.compose.ui.layout.Layout
import androidx.compose.ui.layout.Measurable
import androidx.compose.ui.layout.MeasurePolicy
import androidx.compose.ui.layout.MeasureResult
import androidx.compose.ui.layout.MeasureScope
import androidx.compose.ui.unit.Constraints
import kotlin.math.cos
import kotlin.math.min
import kotlin.math.roundToInt
import kotlin.math.sin

@Composable
fun CircleLayout(
    modifier: Modifier = Modifier,
    content: @Composable () -> Unit
) {
    Layout(
        modifier = modifier.aspectRatio(ratio = 1f),
        content = content,
        measurePolicy = object : MeasurePolicy {

            override fun MeasureScope.measure(
                measurables: List<Measurable>,
                constraints: Constraints
            ): MeasureResult {
                // nothing to place; avoids dividing by the child count below
                if (measurables.isEmpty()) {
                    return layout(
                        width = constraints.maxWidth,
                        height = constraints.maxHeight
                    ) {}
                }
                // Radius is half the smaller side, so the circle still fits when the constraints
                // are not square.
                val radius = min(
                    a = constraints.maxWidth,
                    b = constraints.maxHeight
                ) / 2
                // Integer division runs first: a radius of 150 with 6 children gives 150 / 6 * 4 =
                // 100 px per child.
                val placeableSize = radius / measurables.size * 4
                val centerX = constraints.maxWidth / 2
                val centerY = constraints.maxHeight / 2
                val placeables = measurables.map { measurable ->
                    measurable.measure(
                        constraints = Constraints.fixed(
                            width = placeableSize,
                            height = placeableSize
                        )
                    )
                }
                return layout(
                    width = constraints.maxWidth,
                    height = constraints.maxHeight
                ) {
                    // The step per child is -360/n modulo 360: with 4 children the angles 0, 270,
                    // 540 and 810 land at 0, 270, 180 and 90 degrees.
                    val fourthFull = 360.0f - 360.0f / placeables.size
                    for (index in placeables.indices) {
                        val theta = Math.toRadians((fourthFull * index).toDouble())
                        // sin gives x and cos gives y, so index 0 sits at bottom center and later
                        // children follow clockwise on screen. Each child is pulled in by half its
                        // size, for example 150 - 50 = 100 px from the center.
                        val x = (sin(theta) * (radius - placeableSize / 2)).roundToInt()
                        val y = (cos(theta) * (radius - placeableSize / 2)).roundToInt()
                        placeables[index].place(
                            x = x + centerX - placeableSize / 2,
                            y = y + centerY - placeableSize / 2
                        )
                    }
                }
            }
        }
    )
}
