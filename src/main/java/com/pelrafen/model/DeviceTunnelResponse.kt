package com.pelrafen.model

import com.google.gson.annotations.SerializedName

/** Registry entry of a device reached through a cloud tunnel. */
data class DeviceTunnelResponse(
    @SerializedName("deviceId")
    val deviceId: String? = null,
    @SerializedName("domainId")
    val domainId: Int? = null
)
