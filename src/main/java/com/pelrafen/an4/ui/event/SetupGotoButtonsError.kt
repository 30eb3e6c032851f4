/*
 * Logs a throwable from the goto-buttons flow through Timber at error level and emits nothing
 * downstream.
 */
package com.pelrafen.an4.ui.event

import com.pelrafen.api.common.Client
import com.pelrafen.model.Camera
import kotlinx.coroutines.flow.FlowCollector
import timber.log.Timber

private suspend fun FlowCollector<Pair<Client, Camera?>>.setupGotoButtonsError(e: Throwable) {
    Timber.e(e, "error setupGotoButtons")
}
