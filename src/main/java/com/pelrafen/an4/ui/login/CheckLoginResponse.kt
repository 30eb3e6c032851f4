/*
 * Throws LoginException carrying the response's error whenever the login response is not
 * successful.
 */
package com.pelrafen.an4.ui.login

import com.pelrafen.model.cloud.LoginResponse

import javax.security.auth.login.LoginException

internal fun checkLoginResponse(it: LoginResponse) {
    if (it.isSuccess.not()) throw LoginException(it.error)
}
