/*
 * Retries an unauthorized request after asking the cloud client to refresh its tokens, blocking
 * the OkHttp thread until that completes. The new access token is read back from the client's own
 * tokenStorage, so updateTokens must have stored it there before returning. The token is patched
 * in the Authorization header and in the authToken query parameter, each only if the failed
 * request already used it.
 */
package com.pelrafen.api.util.oauth2

import com.pelrafen.api.cloud.IAxxonCloudClient
import java.util.logging.Logger
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.runBlocking
import okhttp3.Authenticator
import okhttp3.Request
import okhttp3.Response
import okhttp3.Route

class CloudAuthenticator constructor(
    private val cloudClient: IAxxonCloudClient
) : Authenticator {
    private val log = Logger.getLogger("CloudAuthenticator")

    override fun authenticate(route: Route?, response: Response): Request? {
        log.info("Refresh cloud access token")
        return try {
            runBlocking(Dispatchers.IO) {
                cloudClient.updateTokens()
            }
            val originalRequest = response.request
            val originalUrl = originalRequest.url
            response.request.newBuilder().let { requestBuilder ->
                if (originalRequest.header("Authorization")?.contains("Bearer") == true) {
                    log.info("\treauth url with header [Bearer]")
                    requestBuilder.header(
                        "Authorization",
                        "Bearer ${cloudClient.tokenStorage.accessToken}"
                    )
                }

                val urlBuilder = originalUrl.newBuilder()
                if (originalUrl.queryParameter("authToken") != null) {
                    log.info("\treauth url with query parameter [authToken]")
                    urlBuilder.setQueryParameter("authToken", cloudClient.tokenStorage.accessToken)
                }

                requestBuilder.url(urlBuilder.build())
                requestBuilder.build()
            }
        } catch (e: Exception) {
            // Returning null on any exception stops OkHttp from retrying.
            null
        }
    }
}
