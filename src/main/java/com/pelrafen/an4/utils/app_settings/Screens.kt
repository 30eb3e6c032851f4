/*
 * Holds one screen layout read from JSON: visible names under "active" and cut names under
 * "other". asList returns the visible names, then the cut ones.
 */
package com.pelrafen.an4.utils.app_settings

import com.google.gson.annotations.SerializedName

data class Screens(
    @SerializedName("active")
    val visible: List<String> = emptyList(),

    @SerializedName("other")
    val cut: List<String> = emptyList()
) {

    fun asList(): List<String> {
        return listOf(visible, cut).flatten()
    }
}
