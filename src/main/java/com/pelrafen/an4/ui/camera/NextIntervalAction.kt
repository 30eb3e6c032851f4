/*
 * Logs a newly loaded interval, moves the model to its begin, and resumes playback if it was
 * playing.
 */
package com.pelrafen.an4.ui.camera

import com.pelrafen.model.archive.TimeInterval
import timber.log.Timber

internal class NextIntervalAction(
    private val model: CameraModel,
    private val isPlaying: Boolean,
    private val timelineInteraction: TimelineInteraction
) {

    suspend operator fun invoke(interval: TimeInterval) {
        Timber.i("feix loaded next interval: $interval")
        model.jumpTo(interval.begin)
        // isPlaying is fixed when the action is built, so it reflects the state at that moment,
        // not the state after the jump.
        if(isPlaying) {
            timelineInteraction.startPlayback()
        }
    }
}
