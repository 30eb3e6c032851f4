/*
 * Wraps one client in a cold flow that emits it once for each collection.
 */
package com.pelrafen.an4.ui.main

import com.pelrafen.api.common.Client
import kotlinx.coroutines.flow.Flow
import kotlinx.coroutines.flow.flow

internal fun clientFlow(client: Client): Flow<Client> = flow { emit(client) }
