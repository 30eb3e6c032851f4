/*
 * Authenticates by probing the configuration API; no token is kept, so auth, renew and header all
 * return empty strings.
 */
package com.pelrafen.api.intellect

import com.pelrafen.api.common.ClientApi
import retrofit2.HttpException

class IntellectAuth(private val client: IntellectClient) : ClientApi.Auth {

    override suspend fun auth(): String {
        val result = client.intellectConfigurationApi.checkAuth()
        // Only a 401 fails; any other status passes.
        if (result.code() == 401) {
            throw HttpException(result)
        }
        return ""
    }

    override suspend fun cancel() {}

    override val header: String
        get() = ""

    override suspend fun renew(): String {
        return ""
    }
}
