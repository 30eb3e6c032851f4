/*
 * Suspends until clientProvider.getLast() emits, then returns that first client.
 */
package com.pelrafen.an4.ui.multicam

import com.pelrafen.api.common.Client

import kotlinx.coroutines.flow.first

internal suspend fun MulticamModel.fetchLastClient(): Client {
    return clientProvider.getLast().first()
}
