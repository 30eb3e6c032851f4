package com.pelrafen.model.face

import com.google.gson.annotations.SerializedName

/** Asks the face server for the first [pageSize] people of its card index. */
class PersonsRequest(
    @SerializedName("server_id")
    val firServerId: String
) {
    @SerializedName("pageSize")
    var pageSize: Int = 0
}
