package com.pelrafen.model.axxonnext.auth

import com.google.gson.annotations.SerializedName

/** Credentials exchanged for a session token. */
data class AuthenticateRequest(
    @SerializedName("user_name")
    val login: String,
    @SerializedName("password")
    val password: String
)
