/*
 * Logs a failure while filling filter values, with its stack trace, and emits no containers.
 */
package com.pelrafen.an4.ui.detectors

import com.pelrafen.an4.utils.AxxonNextEventSmartType
import kotlinx.coroutines.flow.FlowCollector
import timber.log.Timber

internal suspend fun FlowCollector<List<AxxonNextEventSmartType.Container>>.onFillFilterValuesError(e: Throwable) {
    Timber.e(e)
}
