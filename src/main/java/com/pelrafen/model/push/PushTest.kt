package com.pelrafen.model.push

import com.pelrafen.model.Server
import com.google.gson.annotations.SerializedName

/** Asks the server to send a test push to this device. */
class PushTest(
    server: Server,
    @SerializedName("token") val token: String,
    @SerializedName("bundle") val bundle: String
) {
    @SerializedName("usp")
    val serverLocalId: Long = server.id
}
