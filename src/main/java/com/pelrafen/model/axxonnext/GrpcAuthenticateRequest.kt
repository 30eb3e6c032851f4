/*
 * Pairs an AuthenticateRequest payload with a method string that defaults to the Authenticate
 * call.
 */
package com.pelrafen.model.axxonnext

import com.pelrafen.model.axxonnext.auth.AuthenticateRequest

data class GrpcAuthenticateRequest(
    val method: String = "pelrafen.bl.auth.AuthenticationService.Authenticate",
    val data: AuthenticateRequest
)
