/*
 * Gives the client's alert updates flow, or an empty flow when alerts() or updates() yields null.
 */
package com.pelrafen.an4.ui.event

import com.pelrafen.api.common.Client
import com.pelrafen.model.axxonnext.events.Alert
import kotlinx.coroutines.flow.Flow
import kotlinx.coroutines.flow.flow

private suspend fun subscribeAlertUpdates(client: Client): Flow<List<Alert>> =
    client.alerts()?.updates() ?: flow {

    }
