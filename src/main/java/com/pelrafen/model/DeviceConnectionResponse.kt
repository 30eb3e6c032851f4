/*
 * Gson maps the JSON keys domainId and domainToken onto this immutable response.
 */
package com.pelrafen.model

import com.google.gson.annotations.SerializedName

data class DeviceConnectionResponse(
        @SerializedName("domainId")
        val domainId: Int,
        @SerializedName("domainToken")
        val domainToken: String
)
