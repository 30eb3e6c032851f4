/*
 * Handles a failed previous-interval load by logging the throwable; nothing is emitted to the
 * collector.
 */
package com.pelrafen.an4.ui.camera

import com.pelrafen.model.archive.TimeInterval
import kotlinx.coroutines.flow.FlowCollector
import timber.log.Timber

class IntervalPrevErrorAction {
    suspend operator fun invoke(collector: FlowCollector<in TimeInterval>, e: Throwable) {
        Timber.e(e, "error load prev interval")
    }
}
