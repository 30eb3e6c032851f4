/*
 * Logs a fixed error message and emits false, so the flow reports the cancel as failed.
 */
package com.pelrafen.an4.ui.event

import kotlinx.coroutines.flow.FlowCollector
import timber.log.Timber

internal suspend fun FlowCollector<Boolean>.cancelAlertReviewError(e: Throwable) {
    Timber.e("cancel alert error")
    emit(false)
}
