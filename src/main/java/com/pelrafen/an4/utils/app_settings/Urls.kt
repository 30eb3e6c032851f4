/*
 * Holds service URLs read from JSON, with defaults for keys the JSON leaves out.
 */
package com.pelrafen.an4.utils.app_settings

import com.google.gson.annotations.SerializedName

data class Urls(
    @SerializedName("cloud_server")
    val cloud: String = "",
    @SerializedName("demo_server")
    val demoServer: String = "",
    @SerializedName("demo_servers")
    val demoServers: List<String> = emptyList(),
    @SerializedName("privacy_policy")
    val privacy: String = "",
    @SerializedName("support")
    val support: String = "",
) {
    /**
     * Prefers the demo_servers list. When that list is empty, returns a one-element list holding
     * demoServer.
     */
    fun getDemoServerUrls(): List<String> {
        return demoServers.ifEmpty {
            listOf(demoServer)
        }
    }
}
