/*
 * Draws, inside a RulerScope, the overlap of `interval` with the visible time window as a
 * translucent pill, a Loading overlay for `state`, and one small dot for each mark time that falls
 * inside the visible window. Each time is converted to an x position with timeToScreen and then to
 * dp, and every child is aligned to CenterStart so that its x offset alone places it.
 */
package com.pelrafen.an4.ui.camera.ruler2

import androidx.compose.foundation.background
import androidx.compose.foundation.layout.Box
import androidx.compose.foundation.layout.fillMaxWidth
import androidx.compose.foundation.layout.height
import androidx.compose.foundation.layout.offset
import androidx.compose.foundation.layout.size
import androidx.compose.foundation.layout.width
import androidx.compose.foundation.shape.CircleShape
import androidx.compose.material3.MaterialTheme
import androidx.compose.material3.Surface
import androidx.compose.runtime.Composable
import androidx.compose.ui.Alignment
import androidx.compose.ui.Modifier

import com.pelrafen.model.archive.TimeInterval
import com.pelrafen.utils.ui.theme.Margin

@Composable
fun RulerScope.SnapshotMarks(
    modifier: Modifier = Modifier,
    marks: List<Long>,
    interval: TimeInterval,
    state: TimeInterval? = TimeInterval.empty(),
) {
    val offsetMargin = Margin.s
    Box(modifier = Modifier
        .fillMaxWidth()
        .then(modifier), contentAlignment = Alignment.TopStart) {
        // Clamping both ends to the visible window keeps the pill from being laid out far beyond
        // the screen edges when the interval is much longer than the view.
        val startTime = interval.begin.coerceAtLeast(visible.value.begin)
        val endTime = interval.end.coerceAtMost(visible.value.end)
        val startDp = (timeToScreen(startTime)).toDp()
        val endDp = (timeToScreen(endTime)).toDp()

        // The pill extends by offsetMargin past each end so its rounded caps sit outside the real
        // bounds; with startDp 100, endDp 200 and margin m it starts at 100 − m and is 100 + 2m
        // wide.
        Box(modifier = Modifier
            .offset(x = startDp - offsetMargin)
            .width(endDp - startDp + offsetMargin * 2)
            .height(offsetMargin * 2)
            .align(Alignment.CenterStart)
            .background(
                color = MaterialTheme.colorScheme.onPrimary.copy(alpha = .25f),
                shape = CircleShape
            ))
        // A null state falls back to an empty interval.
        Loading(
            interval = state ?: TimeInterval.empty(),
            color = MaterialTheme.colorScheme.onSurface.copy(alpha = .25f))

        // Marks outside the visible window are dropped before any dot is laid out.
        marks.filter { visible.value.contains(it) }
            .forEach { mark ->
                val startDp = (timeToScreen(mark)).toDp()
                // Each dot is offsetMargin wide and is shifted left by half that width, so its
                // centre lands on the mark's time.
                Surface(
                    modifier = Modifier
                        .offset(x = startDp - offsetMargin / 2)
                        .size(offsetMargin)
                        .align(Alignment.CenterStart),
                    shape = CircleShape,
                    color = MaterialTheme.colorScheme.primaryContainer,
                ) {}
            }
    }
}
