package com.pelrafen.an4.utils.app_settings

import com.google.gson.annotations.SerializedName

/**
 * The default menu screens for each kind of server, and for the TV mode. The cloud and TV sets may
 * be left out of app_settings.json.
 */
data class ScreenSets(
    @SerializedName("next")
    val next: Screens = Screens(),
    @SerializedName("intl")
    val intl: Screens = Screens(),
    @SerializedName("cloud")
    val cloud: Screens? = null,
    @SerializedName("tv")
    val tv: Screens? = null,
)
