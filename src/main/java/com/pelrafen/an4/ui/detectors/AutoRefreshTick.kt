/*
 * Handles one auto-refresh tick: logs the interval in seconds, then calls refresh.
 */
package com.pelrafen.an4.ui.detectors

import timber.log.Timber

internal suspend fun DetectorsModel.onAutoRefreshTick(timeSec: Long, tick: Int) {
    Timber.d("auto refresh (every $timeSec sec)")
    refresh()
}
