/*
 * Logs failures to show map items at error level through Timber, keeping the throwable.
 */
package com.pelrafen.an4.ui.plan

import timber.log.Timber

internal fun logShowMapItemsError(e: Throwable) {
    Timber.e(e, "error show Map Items")
}
