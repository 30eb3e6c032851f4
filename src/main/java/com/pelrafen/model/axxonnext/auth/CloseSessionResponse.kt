package com.pelrafen.model.axxonnext.auth

import com.google.gson.annotations.SerializedName

/** Answer to closing the session. */
data class CloseSessionResponse(
    @SerializedName("result")
    val result: Boolean = false
)
