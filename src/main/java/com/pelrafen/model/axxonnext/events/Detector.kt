/*
 * Holds one detector event as Gson reads it from JSON, with each property bound to a snake_case
 * key through SerializedName. Nested node info and detail entries are filled the same way, and the
 * remaining arrays are kept as untyped lists.
 */
package com.pelrafen.model.axxonnext.events

import com.google.gson.annotations.SerializedName

/**
 * Every parameter has a default, so Kotlin generates a no-argument constructor; keys absent from
 * the JSON then keep these empty strings, empty lists and default NodeInfo objects.
 */
data class Detector(
    @SerializedName("guid") val guid: String = "",
    @SerializedName("timestamp") val timestamp: String = "",
    @SerializedName("state") val state: String = "",
    @SerializedName("origin_deprecated") val originDeprecated: String = "",
    @SerializedName("origin_ext") val originExt: NodeInfo = NodeInfo(),
    @SerializedName("offline_analytics_source") val offlineAnalyticsSource: String = "",
    @SerializedName("detector_deprecated") val detectorDeprecated: String = "",
    @SerializedName("detector_ext") val detectorExt: NodeInfo = NodeInfo(),
    @SerializedName("node_info") val nodeInfo: NodeInfo = NodeInfo(),
    @SerializedName("event_type") val eventType: String = "",
    @SerializedName("multi_phase_id") val multiPhaseId: String = "",
    @SerializedName("detectors_group") val detectorsGroup: List<Any> = listOf(),
    @SerializedName("details") val details: List<Detail> = listOf(),
    @SerializedName("params") val params: List<Any> = listOf(),
)
