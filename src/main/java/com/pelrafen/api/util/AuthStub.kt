/*
 * Implements ClientApi.Auth with no effect: every call returns or yields an empty string, and
 * cancel does nothing.
 */
package com.pelrafen.api.util

import com.pelrafen.api.common.ClientApi

class AuthStub : ClientApi.Auth {
    override suspend fun auth(): String {
        return ""
    }

    override suspend fun cancel() {
    }

    override suspend fun renew(): String {
        return ""
    }

    override val header: String
        get() = ""
}
