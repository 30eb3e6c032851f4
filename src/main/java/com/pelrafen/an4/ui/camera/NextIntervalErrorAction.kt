/*
 * Logs a failure to load the next interval and attaches the throwable so its stack trace is kept.
 */
package com.pelrafen.an4.ui.camera

import com.pelrafen.model.archive.TimeInterval
import kotlinx.coroutines.flow.FlowCollector
import timber.log.Timber

internal class NextIntervalErrorAction() {

    suspend operator fun invoke(collector: FlowCollector<TimeInterval>, e: Throwable) {
        Timber.e(e, "error load next interval")
    }
}
