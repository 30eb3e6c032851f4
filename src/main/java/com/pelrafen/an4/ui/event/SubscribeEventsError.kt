/*
 * Logs a throwable from the events stream through Timber at error level and emits nothing.
 */
package com.pelrafen.an4.ui.event

import com.pelrafen.model.axxonnext.events.Alert
import kotlinx.coroutines.flow.FlowCollector
import timber.log.Timber

private suspend fun FlowCollector<Alert?>.subscribeEventsError(e: Throwable) {
    Timber.e(e, "error events stream")
}
