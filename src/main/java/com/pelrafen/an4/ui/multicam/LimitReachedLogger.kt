/*
 * Writes each limit-reached value, true or false, to the debug log.
 */
package com.pelrafen.an4.ui.multicam

import timber.log.Timber

internal class LimitReachedLogger {
    suspend operator fun invoke(value: Boolean) {
        Timber.d("limit reached=$value")
    }
}
