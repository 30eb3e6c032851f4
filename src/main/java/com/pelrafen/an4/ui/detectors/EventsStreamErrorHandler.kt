/*
 * Logs a failed detector event stream through Timber and emits no replacement event.
 */
package com.pelrafen.an4.ui.detectors

import com.pelrafen.model.events.DetectorEvent
import kotlinx.coroutines.flow.FlowCollector
import timber.log.Timber

internal suspend fun FlowCollector<DetectorEvent>.logEventsStreamError(e: Throwable) {
    Timber.e(e, "error events stream")
}
