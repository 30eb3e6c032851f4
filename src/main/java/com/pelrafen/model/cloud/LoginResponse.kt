package com.pelrafen.model.cloud

import com.google.gson.annotations.SerializedName

/**
 * The cloud's answer to a sign-in, a one-time code check or a token refresh (statusCode 200 on
 * success): the session's tokens, or, with [needOTPCheck], the request for a one-time code before
 * any token is given. [loginProvider] is not sent by the cloud; the client notes how it signed in.
 */
class LoginResponse : BaseResponse() {
    @SerializedName("resultObject")
    var resultObject: Tokens? = null

    @Transient
    var loginProvider: LoginProvider = LoginProvider.Unknown
        private set

    val accessToken: String
        get() = resultObject?.accessToken.orEmpty()

    val refreshToken: String
        get() = resultObject?.refreshToken.orEmpty()

    val needOTPCheck: Boolean
        get() = resultObject?.needOTPCheck == true

    val isSuccess: Boolean
        get() = statusCode == 200

    /** The cloud's description of the failure, else its message key. */
    val error: String
        get() = description ?: messageKey.orEmpty()

    fun withLoginProvider(provider: LoginProvider): LoginResponse {
        loginProvider = provider
        return this
    }

    class Tokens {
        @SerializedName("accessToken")
        var accessToken: String? = null

        @SerializedName("refreshToken")
        var refreshToken: String? = null

        @SerializedName("needOTPCheck")
        var needOTPCheck: Boolean = false
    }
}
