package com.pelrafen.model.push

import com.pelrafen.model.Server
import com.google.gson.annotations.SerializedName

/**
 * Subscribes this device to the server's push messages: the messaging [token] and the app
 * [bundle] they are sent to, and the server's id in the app ("usp"), which comes back in each push.
 */
class PushRegistration(
    server: Server,
    @SerializedName("token") val token: String,
    @SerializedName("bundle") val bundle: String
) {
    @SerializedName("usp")
    val serverLocalId: Long = server.id
}
