/*
 * Logs a failure of the limitReachedFlow listener at error level through Timber.
 */
package com.pelrafen.an4.ui.multicam

import timber.log.Timber

internal fun logLimitReachedError(e: Throwable) {
    Timber.e(e, "error listen limitReachedFlow")
}
