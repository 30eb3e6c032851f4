/*
 * Emits a single true into the collector, reporting success without contacting any server.
 */
package com.pelrafen.an4.ui.event

import kotlinx.coroutines.flow.FlowCollector

internal suspend fun FlowCollector<Boolean>.beginAlertReviewTrue() {
    emit(true)
}
