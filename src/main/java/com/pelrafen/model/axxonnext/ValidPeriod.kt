package com.pelrafen.model.axxonnext

import com.google.gson.annotations.SerializedName

/**
 * Holds a validity period that Gson maps from snake_case keys, with start and end strings plus
 * separate time strings.
 */
data class ValidPeriod(
    @SerializedName("since") val since: String = "",
    @SerializedName("till") val till: String = "",
    @SerializedName("since_time") val sinceTime: String = "",
    @SerializedName("till_time") val tillTime: String = ""
)
