/*
 * Logs an event stream failure at error level through Timber, without emitting anything to the
 * collector.
 */
package com.pelrafen.an4.ui.multicam

import com.pelrafen.model.events.BaseEvent
import kotlinx.coroutines.flow.FlowCollector
import timber.log.Timber

suspend fun logEventsStreamError(collector: FlowCollector<BaseEvent>, throwable: Throwable) {
    Timber.e(throwable, "feix eventsStream error")
}
