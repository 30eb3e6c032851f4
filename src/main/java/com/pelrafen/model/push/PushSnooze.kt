package com.pelrafen.model.push

import com.pelrafen.model.Server
import com.google.gson.annotations.SerializedName

/** Holds pushes back between [startTime] and [endTime] (server time form). */
class PushSnooze(
    server: Server,
    @SerializedName("startTime") val startTime: String,
    @SerializedName("endTime") val endTime: String
) {
    @SerializedName("usp")
    val serverLocalId: Long = server.id
}
