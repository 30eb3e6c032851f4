package com.pelrafen.model.cloud

import com.google.gson.annotations.SerializedName

/** The envelope of the cloud's v1 answers: status code and message key. */
open class BaseResponseV1 {
    @SerializedName("statusCode")
    var statusCode: Int? = null

    @SerializedName("messageKey")
    var messageKey: String? = null
}
