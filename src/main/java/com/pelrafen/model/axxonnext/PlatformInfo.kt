/*
 * Holds host details from JSON; Gson maps the camelCase key hostName onto the property hostname.
 */
package com.pelrafen.model.axxonnext

import com.google.gson.annotations.SerializedName

data class PlatformInfo(
    @SerializedName("hostName")
    val hostname: String,
    @SerializedName("machine")
    val machine: String,
    @SerializedName("os")
    val os: String
)
