/*
 * Draws two bars on a time ruler: a static rounded band marking an interval, and a loading overlay
 * of gradient stripes that slide sideways without end. Both clip the interval to the scope's
 * visible range, map the ends to screen positions with timeToScreen and toDp, and place a Box at
 * the start offset with the width between the two ends. The caller's modifier is appended after
 * the built-in ones.
 */
package com.pelrafen.an4.ui.camera.ruler2

import androidx.compose.animation.core.LinearEasing
import androidx.compose.animation.core.RepeatMode
import androidx.compose.animation.core.animateFloat
import androidx.compose.animation.core.infiniteRepeatable
import androidx.compose.animation.core.rememberInfiniteTransition
import androidx.compose.animation.core.tween
import androidx.compose.foundation.background
import androidx.compose.foundation.layout.Box
import androidx.compose.foundation.layout.fillMaxHeight
import androidx.compose.foundation.layout.height
import androidx.compose.foundation.layout.offset
import androidx.compose.foundation.layout.width
import androidx.compose.foundation.shape.CircleShape
import androidx.compose.material3.MaterialTheme
import androidx.compose.runtime.Composable
import androidx.compose.ui.Modifier
import androidx.compose.ui.draw.alpha
import androidx.compose.ui.graphics.Brush
import androidx.compose.ui.graphics.Color
import androidx.compose.ui.unit.dp

import com.pelrafen.model.archive.TimeInterval
import com.pelrafen.utils.ui.theme.Margin

@Composable
fun RulerScope.ImagedInterval(
    modifier: Modifier = Modifier,
    interval: TimeInterval,
) {
    val vi = visible.value
    val begin = vi.coerceInclude(interval.begin)
    val end = vi.coerceInclude(interval.end)

    val start = timeToScreen(begin).toDp()
    val endX = timeToScreen(end).toDp()

    // The caller's modifier is chained last through then, so it applies after the offset, size and
    // background set here.
    Box(
        Modifier
            .offset(x = start)
            .width(endX - start)
            .height(Margin.m)
            .background(
                MaterialTheme.colorScheme.errorContainer.copy(alpha = .5f),
                CircleShape,
            )
            .then(modifier)
    )
}

@Composable
fun RulerScope.Loading(
    modifier: Modifier = Modifier,
    interval: TimeInterval,
    color: Color = MaterialTheme.colorScheme.primaryContainer,
) {
    visible.value.coerceInclude(interval.end)

    val size = Margin.l

    val vi = visible.value
    // Clamping both ends into the visible range keeps the overlay within the shown span, and an
    // interval lying wholly outside it collapses to zero width at one edge.
    val begin = interval.begin.coerceIn(vi.begin, vi.end)
    val end = interval.end.coerceIn(vi.begin, vi.end)

    val start = timeToScreen(begin).toDp()
    val endX = timeToScreen(end).toDp()

    val loadingWidth = endX - start

    val infiniteTransition = rememberInfiniteTransition("")

    // The shift runs linearly from 0 to twice the stripe step over 2000 ms, then jumps back to 0.
    // Stripes repeat every step, so the last frame matches the first.
    val x = infiniteTransition.animateFloat(
        initialValue = 0f,
        targetValue = 2 * size.value,
        animationSpec = infiniteRepeatable(
            animation = tween(2000, easing = LinearEasing),
            repeatMode = RepeatMode.Restart,
        )
    )

    Box(
        Modifier
            .offset(x = start)
            .width(loadingWidth)
            .fillMaxHeight()
            .alpha(.5f)
            .then(modifier)
    ) {
        // stripes start two steps before the left edge so the shift animation stays seamless
        var pos = -size * 2
        // With a 10dp step and a 40dp overlay, pos takes -20, -10, 0, 10, 20 and 30, giving six
        // stripes. Each stripe is 11dp wide, so neighbours overlap by 1dp.
        while (pos < loadingWidth) {
            Box(
                Modifier
                    .offset(x = x.value.dp + pos)
                    .width(1.dp + size)
                    .fillMaxHeight()
                    .background(
                        Brush.horizontalGradient(
                            colors = listOf(
                                Color.Transparent,
                                color,
                                Color.Transparent,
                            )
                        )
                    )
            )
            pos += size
        }
    }
}
