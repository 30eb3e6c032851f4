/*
 * Logs a failure to load archive allowed days through Timber at error level.
 */
package com.pelrafen.an4.ui.camera

import timber.log.Timber

private fun logAllowedDaysError(error: Throwable) {
    Timber.e(error, "error load archive allowed days")
}
