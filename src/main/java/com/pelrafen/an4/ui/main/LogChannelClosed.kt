/*
 * Logs a warning that the events channel has closed.
 */
package com.pelrafen.an4.ui.main

import timber.log.Timber

private class LogChannelClosed {
    operator fun invoke() {
        Timber.w("Events channel closed")
    }
}
