package com.pelrafen.model.axxonnext.auth

import com.google.gson.annotations.SerializedName

/** A session token: its value, the header it goes in, and when it expires (server time form). */
data class AuthenticateResponse(
    @SerializedName("token_name")
    val token_name: String = "",
    @SerializedName("token_value")
    val token_value: String = "",
    @SerializedName("expires_at")
    val expires_at: String = ""
)
