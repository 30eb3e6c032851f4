/*
 * Logs the throwable with a fixed message and emits nothing downstream.
 */
package com.pelrafen.an4.ui.event

import kotlinx.coroutines.flow.FlowCollector
import timber.log.Timber

internal fun FlowCollector<String>.checkAlertInProcessingError(e: Throwable) {
    Timber.e(e, "error check alert state")
}
