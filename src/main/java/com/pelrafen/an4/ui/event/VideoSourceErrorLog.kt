/*
 * Logs a failed video source lookup as an error, with the throwable and the event's camera id.
 */
package com.pelrafen.an4.ui.event

import com.pelrafen.model.events.BaseEvent

import timber.log.Timber

internal fun logVideoSourceError(e: Throwable, event: BaseEvent) {
    Timber.e(e, "feix getVideoSourceId ${event.cameraId()}")
}
