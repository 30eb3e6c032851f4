/*
 * Logs a failed favicon bitmap load at error level with its throwable.
 */
package com.pelrafen.an4.ui.main

import timber.log.Timber

internal fun logBitmapLoadError(e: Throwable) {
    Timber.e(e, "erroro load favicon")
}
