package com.pelrafen.model.cloud

import com.google.gson.annotations.SerializedName

/** A token that lets a server join the account as a new domain; null when the cloud gave none. */
class DomainAddTokenResponse : BaseResponse() {
    @SerializedName("resultObject")
    var resultObject: Result? = null

    val token: String?
        get() = resultObject?.token

    class Result {
        @SerializedName("token")
        var token: String? = null
    }
}
