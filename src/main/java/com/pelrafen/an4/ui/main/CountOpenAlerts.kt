/*
 * Counts the alerts that are not closed, reading only the first list the updates flow emits.
 */
package com.pelrafen.an4.ui.main

import com.pelrafen.api.common.ClientApi
import kotlinx.coroutines.flow.first

/**
 * A null alerts object, or a null at any step of the chain, yields 0.
 */
internal suspend fun countOpenAlerts(alerts: ClientApi.Alerts?): Int =
    alerts?.updates()
        ?.first()
        ?.count { !it.state().isClosed() }
        ?: 0
