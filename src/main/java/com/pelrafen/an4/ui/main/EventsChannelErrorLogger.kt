/*
 * Logs a failure while listening to the events channel at error level.
 */
package com.pelrafen.an4.ui.main

import timber.log.Timber

internal fun logEventsChannelError(e: Throwable) {
    Timber.e(e, "fei error listen events channel")
}
