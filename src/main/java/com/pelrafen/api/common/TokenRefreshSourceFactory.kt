/*
 * Supplies, per Server, a Flow of Boolean signals about token refreshes.
 */
package com.pelrafen.api.common

import com.pelrafen.model.Server

import kotlinx.coroutines.flow.Flow

interface TokenRefreshSourceFactory {
    fun get(server: Server): Flow<Boolean>
}
