package com.pelrafen.model.axxonnext.events

import com.google.gson.annotations.SerializedName

/** Answer of the alert-review calls: whether the server carried the call out. */
open class BaseResponse {
    @SerializedName("result")
    var result: Boolean = false
}
