/*
 * Request body naming the nodes whose active alerts are requested.
 */
package com.pelrafen.model.axxonnext.events

import com.google.gson.annotations.SerializedName

data class BatchGetActiveAlertsRequest(
    @SerializedName("nodes")
    val nodes: List<String> = listOf()
)
