/*
 * Logs an error, with its throwable, when opening the events channel fails.
 */
package com.pelrafen.an4.ui.main

import timber.log.Timber

private class LogChannelOpenError {
    operator fun invoke(e: Throwable) {
        Timber.e(e, "error open events channel")
    }
}
