/*
 * Logs a lifecycle-start failure with its stack trace and emits no client.
 */
package com.pelrafen.an4.ui.detectors

import com.pelrafen.api.common.Client
import kotlinx.coroutines.flow.FlowCollector
import timber.log.Timber

internal suspend fun FlowCollector<Client>.onLifecycleStartError(e: Throwable) {
    Timber.e(e)
}
