/*
 * Gson-mapped raw alert state as received in JSON, with each field tied to its snake_case key. Its
 * overrides use the name as camera id, the message as description and the owning alert's id as its
 * own id. toAlertState translates it into the normalized AlertState that Alert compares and
 * orders, converting each protocol enum to its model counterpart.
 */
package com.pelrafen.model.axxonnext.events

import com.pelrafen.api.util.StringUtils
import com.pelrafen.model.axxonnext.AxxonNextDateTime
import com.google.gson.annotations.SerializedName

class AlertStateNbl : AxxonNextBaseEvent() {

    /**
     * The camera id comes from the state's name, with hosts trimmed the same way as for the access
     * point in AlertNbl.
     */
    override fun cameraId() = StringUtils.trimHosts(name)

    override fun time() = AxxonNextDateTime(timestamp).dateUtc

    override fun description() = message

    override fun id() = alertId

    @SerializedName("alert_id")
    val alertId: String = ""

    @SerializedName("bookmark")
    val bookmark: Bookmark = Bookmark()

    @SerializedName("camera")
    val camera: NodeInfo = NodeInfo()

    @SerializedName("escalate_comment")
    val escalateComment: String = ""

    @SerializedName("guid")
    var guid: String = ""

    @SerializedName("message")
    var message: String = ""

    @SerializedName("name")
    var name: String = ""

    @SerializedName("node_info")
    val nodeInfo: NodeInfo = NodeInfo()

    @SerializedName("offset")
    val offset: String = ""

    @SerializedName("reviewer")
    var reviewer: String = ""

    @SerializedName("reviewer_type")
    var reviewerType: EReviewerType = EReviewerType.RT_USER

    @SerializedName("severity")
    var severity: ESeverity = ESeverity.SV_UNCLASSIFIED

    @SerializedName("state")
    var state: EState = EState.ST_NONE

    @SerializedName("timestamp")
    val timestamp: String = ""

    @SerializedName("user_roles")
    val userRoles: List<Any> = emptyList()

    @SerializedName("priority")
    var priority: EAlertPriority = EAlertPriority.ALERT_PRIORITY_UNSPECIFIED

    override var serverId: Long = -1

    /**
     * Copies only fields that AlertState holds; bookmark, camera, escalateComment, offset,
     * timestamp, userRoles and guid are dropped, and the result's updated time is the moment of
     * conversion.
     */
    fun toAlertState(): AlertState {
        val alertState = AlertState()
        // The state takes the alert's id rather than its own guid, so all states of one alert
        // share one id.
        alertState.id_ = alertId
        alertState.type_ = type
        alertState.message = message
        alertState.name = name
        alertState.reviewer = reviewer
        alertState.reviewerType = reviewerType.toReviewerType()
        alertState.severity = severity.toSeverity()
        // This converted value sets the order Alert.state() uses to pick the current state.
        alertState.state = state.toState()
        // Both types use EAlertPriority, so priority passes through unchanged.
        alertState.priority = priority
        return alertState
    }
}
