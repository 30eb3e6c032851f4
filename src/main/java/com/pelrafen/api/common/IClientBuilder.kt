/*
 * Contract for building and connecting clients to a Server, configured with chained setters before
 * buildNcheck or connect is called. Most setters return the builder itself so calls can be
 * chained; the options cover auth, cookies, tokens, identity headers, interceptors and HTTP
 * caching.
 */
package com.pelrafen.api.common

import com.pelrafen.api.cloud.TokenStorage
import com.pelrafen.api.util.persistentcookiejar.persistence.CookiePersistor
import com.pelrafen.model.Server

import kotlinx.coroutines.flow.Flow

import okhttp3.Authenticator
import okhttp3.Interceptor

interface IClientBuilder {
    suspend fun buildNcheck(server: Server): Client
    suspend fun connect(server: Server): Flow<Client>
    fun forget(serverId: Long)
    fun showCamerasId(value: Boolean): IClientBuilder
    fun enableWebsocketLogging(value: Boolean): IClientBuilder
    fun useTokenAuthForDirectConnection(value: Boolean): IClientBuilder
    fun withAuthentificator(authenticator: Authenticator): IClientBuilder
    fun withCookiePersistor(cp: CookiePersistor): IClientBuilder
    fun withTokenStorage(tokenStorage: TokenStorage): IClientBuilder
    fun withUserAgent(userAgent: String): IClientBuilder
    fun withDeviceId(deviceId: String): IClientBuilder
    /**
     * Unlike the other with-methods, this returns nothing, so it cannot sit in the middle of a
     * call chain.
     */
    fun withDomainUpdatingInterceptor(interceptor: Interceptor)
    fun withHttpLogginInteceptor(interceptor: Interceptor?): IClientBuilder
    fun withHttpChuckInteceptor(interceptor: Interceptor?): IClientBuilder
    fun withHttpCache(httpCacheFactory: HttpCacheFactory?): IClientBuilder
}
