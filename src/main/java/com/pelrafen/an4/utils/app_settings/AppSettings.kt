/*
 * Every parameter has a default, so Gson can build an instance with the no-argument constructor
 * and any missing key keeps its default.
 */
package com.pelrafen.an4.utils.app_settings

import com.google.gson.annotations.SerializedName

@Suppress("unused")
data class AppSettings(
    @SerializedName("auth")
    val auth: List<String> = emptyList(),
    @SerializedName("features")
    val features: List<String> = emptyList(),
    @SerializedName("screens")
    val screens: ScreenSets = ScreenSets(),
    @SerializedName("version_names")
    val versionNames: VersionNames = VersionNames(),
    @SerializedName("urls")
    val urls: Urls = Urls(),
)
