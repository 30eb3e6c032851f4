/*
 * Draws archived time intervals as rounded, shadowed bars along a ruler, with the loading interval
 * drawn last. Intervals keeps only the intervals that overlap the scope's visible range, maps
 * their ends to pixels with timeToScreen, clamps them to the scope's width, converts them to Dp,
 * and passes them to Interval, which lays out one bar.
 */
package com.pelrafen.an4.ui.camera.ruler2

import androidx.compose.foundation.background
import androidx.compose.foundation.layout.Box
import androidx.compose.foundation.layout.BoxWithConstraints
import androidx.compose.foundation.layout.fillMaxHeight
import androidx.compose.foundation.layout.fillMaxSize
import androidx.compose.foundation.layout.offset
import androidx.compose.foundation.layout.padding
import androidx.compose.foundation.layout.width
import androidx.compose.foundation.shape.RoundedCornerShape
import androidx.compose.material3.MaterialTheme
import androidx.compose.runtime.Composable
import androidx.compose.ui.Modifier
import androidx.compose.ui.graphics.graphicsLayer
import androidx.compose.ui.unit.Dp
import androidx.compose.ui.unit.dp
import com.pelrafen.model.archive.TimeInterval
import com.pelrafen.utils.ui.theme.Margin

@Composable
private fun Interval(
    scope: RulerScope,
    modifier: Modifier = Modifier,
    begin: Dp,
    end: Dp,
) {
    // Each bar is at least minDrawingSize dp wide, so a very short interval still shows up. The
    // caller's modifier is applied after the built-in ones.
    Box(
        modifier = Modifier
            .padding(vertical = 1.dp)
            .offset(x = begin)
            .width(
                maxOf(
                    end - begin,
                    minDrawingSize.dp
                )
            )
            .fillMaxHeight()
            .graphicsLayer(
                shadowElevation = with(scope) { Margin.t.toPx() },
                shape = RoundedCornerShape(Margin.t),
                clip = false
            )
            .background(
                color = MaterialTheme.colorScheme.inversePrimary,
                shape = RoundedCornerShape(Margin.t)
            )
            .then(modifier)
    )
}

@Composable
fun RulerScope.Intervals(
    modifier: Modifier = Modifier,
    intervals: List<TimeInterval>,
    loading: TimeInterval,
) {
    BoxWithConstraints(
        modifier = Modifier
            .fillMaxSize()
            .then(modifier)
    ) {
        // Intervals that don't overlap the visible range are never composed.
        for (interval in intervals.filter { visible.value.intersects(it) }) {
            // If timeToScreen gives -40 px for a begin, the bar starts at 0. An end past the width
            // stops at the right edge.
            Interval(
                scope = this@Intervals,
                begin = with(this@Intervals) { (timeToScreen(interval.begin).coerceAtLeast(0f)).toDp() },
                end = with(this@Intervals) { (timeToScreen(interval.end).coerceAtMost(width)).toDp() })
        }
        // Loading is composed after the bars, so it is drawn on top of them.
        Loading(interval = loading, color = MaterialTheme.colorScheme.primaryContainer)
    }
}
