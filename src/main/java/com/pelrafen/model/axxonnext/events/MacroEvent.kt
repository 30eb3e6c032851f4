/*
 * Gson model of one macro execution event: identifiers, timestamp, source node, camera, the macro
 * run, and enum-typed initiator, action and execution phase.
 */
package com.pelrafen.model.axxonnext.events

import com.google.gson.annotations.SerializedName

/**
 * Every parameter has a default, so Kotlin gives the class a no-argument constructor and fields
 * missing from the JSON keep these values. A missing initiator or action falls back to an unknown
 * constant, but a missing phase reads as AEP_FAILED.
 */
data class MacroEvent(
    @SerializedName("guid") val guid: String = "",
    @SerializedName("timestamp") val timestamp: String = "",
    @SerializedName("node_info") val nodeInfo: NodeInfo = NodeInfo(),
    @SerializedName("camera") val camera: NodeInfo = NodeInfo(),
    @SerializedName("macro") val macro: MacroRef = MacroRef(),
    @SerializedName("initiator_type") val initiatorType: EMacroInitiatorType = EMacroInitiatorType.MIT_UNKNOWN,
    @SerializedName("action_type") val actionType: ERuleActionType = ERuleActionType.RAT_UNKNOWN,
    @SerializedName("phase") val phase: EActionExecutionPhase = EActionExecutionPhase.AEP_FAILED,
    @SerializedName("event_id") val eventId: String = "",
    @SerializedName("friendly_name") val friendlyName: String = "",
)
