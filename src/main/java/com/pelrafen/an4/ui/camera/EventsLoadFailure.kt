/*
 * Logs a failed events load for the interval, clears the loading flag and resets the timeline's
 * loading-events interval to empty; a null timeline stays null.
 */
package com.pelrafen.an4.ui.camera

import com.pelrafen.model.archive.TimeInterval
import timber.log.Timber

internal fun CameraModel.reportEventsLoadFailure(interval: TimeInterval, e: Throwable) {
    Timber.e(e, "Events load failed $interval")
    eventsLoadingFlag = false
    stateTimeline.value = stateTimeline.value?.copy(loadingEvents = TimeInterval.empty())
}
