/*
 * Logs errors from the accounts flow through Timber at error level.
 */
package com.pelrafen.an4.ui.main

import timber.log.Timber

private fun accountsFlowErrorLogger(it: Throwable) {
    Timber.e(it)
}
