/*
 * Animates a zoom of the visible timeline window about its center and forwards every intermediate
 * interval to the interaction.
 */
package com.pelrafen.an4.ui.camera.views

import com.pelrafen.an4.ui.camera.TimelineInteraction
import com.pelrafen.an4.ui.camera.TimelineState
import com.pelrafen.an4.ui.camera.ruler2.animateIntervals
import com.pelrafen.an4.ui.camera.ruler2.minVisibleIntervalLengthMs
import com.pelrafen.model.archive.TimeInterval

internal suspend fun zoomTimeline(
    state : TimelineState,
    factor : Float,
    interaction: TimelineInteraction
) {
    // After scaling by factor, the length is clamped between minVisibleIntervalLengthMs and twice
    // the archive length; with a one-hour archive, the window stays within two hours.
    val zoomRegion = state.visibleInterval
        .scaled(factor, state.visibleInterval.center)
        .coercedLength(minVisibleIntervalLengthMs, state.archiveInterval.length * 2)
    animateIntervals(
        state.visibleInterval,
        zoomRegion
    ) { newInterval, finished ->
        interaction.onTimeChanged(newInterval, finished)
    }
}
