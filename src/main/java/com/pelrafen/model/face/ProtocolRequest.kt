package com.pelrafen.model.face

import com.google.gson.annotations.SerializedName

/** Asks the face server for recognition protocols of a time span (security-server time form). */
data class ProtocolRequest(
    @SerializedName("server_id")
    var serverId: String = "",
    @SerializedName("from")
    val from: String = "",
    @SerializedName("to")
    val to: String = "",
    @SerializedName("count")
    val count: Int = 100
)
