/*
 * Logs a failure while filling sorting availability and emits no server kind.
 */
package com.pelrafen.an4.ui.detectors

import com.pelrafen.model.ServerKind
import kotlinx.coroutines.flow.FlowCollector
import timber.log.Timber

internal suspend fun FlowCollector<ServerKind>.onFillSortingAvailableError(e: Throwable) {
    Timber.e(e, "error fillSortingAvailable")
}
