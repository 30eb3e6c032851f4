package com.pelrafen.an4.utils.app_settings

import com.google.gson.annotations.SerializedName

/**
 * Product names under which each server kind may report its version; the first one is shown.
 */
data class VersionNames(
    @SerializedName("axxonnext")
    val axxonnext: List<String> = emptyList(),
    @SerializedName("intellect")
    val intellect: List<String> = emptyList(),
)
