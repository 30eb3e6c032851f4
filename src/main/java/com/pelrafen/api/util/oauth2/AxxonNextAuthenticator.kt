/*
 * Retries a request that OkHttp reports as needing authentication by renewing the access token
 * through the first Client emitted by clientFlow. The new token is saved in the shared
 * TokenStorage, and the failed request is rebuilt from it, rewriting only an existing auth_token
 * query parameter.
 */
package com.pelrafen.api.util.oauth2

import com.pelrafen.api.cloud.TokenStorage
import com.pelrafen.api.common.Client
import java.util.logging.Logger
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.flow.Flow
import kotlinx.coroutines.flow.first
import kotlinx.coroutines.runBlocking
import okhttp3.Authenticator
import okhttp3.Request
import okhttp3.Response
import okhttp3.Route

class AxxonNextAuthenticator(
    private val clientFlow: Flow<Client>,
    private val tokenStorage: TokenStorage
) : Authenticator {
    private val log = Logger.getLogger("AxxonNextAuthenticator")

    override fun authenticate(route: Route?, response: Response): Request? {
        log.info("Refresh AxxonNext auth token")
        return try {
            // runBlocking holds OkHttp's calling thread until renewal finishes, because
            // authenticate must return its request synchronously.
            runBlocking(Dispatchers.IO) {
                val accessToken = clientFlow.first().authentication().renew()
                tokenStorage.accessToken = accessToken
            }
            response.request.newBuilder().let { requestBuilder ->
                val urlBuilder = response.request.url.newBuilder()
                if (response.request.url.queryParameter("auth_token") != null) {
                    log.info("\treauth url with query parameter [auth_token]")
                    urlBuilder.setQueryParameter("auth_token", tokenStorage.accessToken)
                }

                requestBuilder.url(urlBuilder.build())
                requestBuilder.build()
            }
        } catch (e: Exception) {
            // Any failure in renewal or rebuilding returns null, which tells OkHttp to stop
            // retrying and deliver the failed response.
            null
        }
    }
}
