/*
 * Name, access point and friendly name of a node, shared by MacroEvent's node_info and camera
 * fields, each empty when absent.
 */
package com.pelrafen.model.axxonnext.events

import com.google.gson.annotations.SerializedName

data class NodeInfo(
    @SerializedName("name") val name: String = "",
    @SerializedName("access_point") val accessPoint: String = "",
    @SerializedName("friendly_name") val friendlyName: String = "",
)
