/*
 * Logs a periodic archive loading failure through Timber; nothing is emitted.
 */
package com.pelrafen.an4.ui.camera

import kotlinx.coroutines.flow.FlowCollector
import timber.log.Timber

internal suspend fun FlowCollector<Int>.logPeriodicArchLoadingError(e: Throwable) {
    Timber.e(e, "periodicArchLoading failed")
}
