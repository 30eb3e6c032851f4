package com.pelrafen.model.push

import com.pelrafen.model.Server
import com.google.gson.annotations.SerializedName

/** Marks pushes as read: one event, or (with no [eventId]) all up to [endTime] (server time form). */
class PushClear(
    server: Server,
    @SerializedName("eventId") val eventId: String?,
    @SerializedName("endTime") val endTime: String
) {
    @SerializedName("usp")
    val serverLocalId: Long = server.id
}
