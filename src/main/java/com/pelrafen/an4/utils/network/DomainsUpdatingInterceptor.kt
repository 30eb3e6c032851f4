/*
 * Retries a request whose 404 body says the proxy key was not found, after asking the cloud client
 * for this server's current URL. On a match it calls forget on the client builder for the entity
 * id, stores a copy of the entity with the new URL and remembers an old-to-new URL pair. It then
 * resends the request with the URL rewritten. Later requests that still contain the old URL are
 * rewritten before they are sent.
 */
package com.pelrafen.an4.utils.network

import com.pelrafen.an4.db.ConnectionEntity
import com.pelrafen.an4.db.RoomDB
import com.pelrafen.api.cloud.IAxxonCloudClient
import com.pelrafen.api.common.IClientBuilder
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.runBlocking
import okhttp3.Interceptor
import okhttp3.Request
import okhttp3.Response
import okhttp3.ResponseBody.Companion.toResponseBody
import timber.log.Timber

class DomainsUpdatingInterceptor(
    private val clientBuilder: IClientBuilder,
    private val cloudClient: IAxxonCloudClient,
    private val db: RoomDB,
    private val entity: ConnectionEntity
) : Interceptor {

    /**
     * Old URL paired with its replacement; an empty first value means no rewrite is pending.
     */
    private var urlsUpdate: Pair<String, String> = "" to ""

    /**
     * Plain text replacement on the whole URL, so every occurrence of oldUrl is swapped, including
     * ones in the path or query.
     */
    private fun updatedUrl(request: Request, oldUrl: String, newUrl: String): Request {
        val url = request.url.toString().replace(oldUrl, newUrl)
        return request.newBuilder().url(url).build()
    }

    override fun intercept(chain: Interceptor.Chain): Response {

        // Returns straight away and leaves the pair in place, so later requests to the old address
        // keep being rewritten.
        if (urlsUpdate.first.isNotEmpty() && chain.request().url.toString().contains(urlsUpdate.first)) {
            Timber.i("request url fixed beforehand: $urlsUpdate")
            return chain.proceed(updatedUrl(chain.request(), urlsUpdate.first, urlsUpdate.second))
        }

        var response = chain.proceed(chain.request())

        if (response.code == 404) {

            val contentType = response.body?.contentType()
            // The body can only be read once, so it is rebuilt from the copied text to keep it
            // readable for the caller.
            val raw = response.body?.string() ?: ""
            response = response.newBuilder().body(raw.toResponseBody(contentType)).build()

            if (raw.matches(pattern)) {

                // ask the cloud for the current address of this server
                val url = runBlocking(Dispatchers.IO) {
                    // A failed cloud call, or no server with this id, yields null, and the
                    // original 404 response is returned.
                    try {
                        val servers = cloudClient.domains().servers()
                        val id = entity.id
                        val url = servers.find { it.id == id }?.url?.toString()
                            ?: throw RuntimeException("wtf")
                        url
                    } catch (e: Exception) {
                        Timber.e(e, "Error update domain url")
                        null
                    }
                } ?: return response

                clientBuilder.forget(entity.id)
                db.servers().put(entity.copy(url = url))
                // The old URL comes from the constructor's entity, which this code never replaces.
                urlsUpdate = entity.url to url
                Timber.i("Domain URL updated: $urlsUpdate")
                return chain.proceed(
                    updatedUrl(
                        response.request,
                        urlsUpdate.first,
                        urlsUpdate.second
                    )
                )
            }
        }

        // Reached on any response that is not a matching 404, which clears a pending rewrite.
        urlsUpdate = "" to ""

        return response
    }

    companion object {
        /**
         * Matches the whole body, e.g. "Proxy with key abc not found".
         */
        private var pattern = Regex("Proxy with key .* not found")
    }
}
