/*
 * Logs at info level that the events channel is being opened.
 */
package com.pelrafen.an4.ui.main

import timber.log.Timber

private class LogOpenChannel {
    operator fun invoke() {
        Timber.i("Open events channel")
    }
}
