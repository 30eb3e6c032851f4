/*
 * Runs once a previous interval is found: moves the model to the interval's start and restarts
 * playback if it was running when this action was built.
 */
package com.pelrafen.an4.ui.camera

import com.pelrafen.model.archive.TimeInterval
import timber.log.Timber

class IntervalPrevLoadedAction(
    private val model: CameraModel,
    private val isPlaying: Boolean,
    private val timelineInteraction: TimelineInteraction,
) {
    suspend operator fun invoke(interval: TimeInterval) {
        Timber.i("feix loaded prev interval: $interval")
        model.jumpTo(interval.begin)
        if (isPlaying) {
            timelineInteraction.startPlayback()
        }
    }
}
