/*
 * Logs a failed plan check with its throwable and changes no state.
 */
package com.pelrafen.an4.ui.camera

import timber.log.Timber

internal fun reportFeaturesLoadFailure(e: Throwable) {
    Timber.e(e, "error check plans")
}
