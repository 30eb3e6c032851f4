/*
 * Logs an auto-update flow failure with its stack trace and emits nothing.
 */
package com.pelrafen.an4.ui.detectors

import kotlinx.coroutines.flow.FlowCollector
import timber.log.Timber

internal suspend fun FlowCollector<Int>.onAutoUpdateError(e: Throwable) {
    Timber.e(e, "error on autoupdate events")
}
