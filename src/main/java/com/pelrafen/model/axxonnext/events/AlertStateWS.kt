/*
 * Gson-mapped record of one alert state. It fills the AxxonNextBaseEvent accessors from its own
 * parsed fields. toAlertState copies these values into a separate AlertState model, which is how
 * AlertWS and AxxonNextAlertEvent expose their state lists.
 */
package com.pelrafen.model.axxonnext.events

import com.pelrafen.api.util.StringUtils
import com.google.gson.annotations.SerializedName

open class AlertStateWS : AxxonNextBaseEvent() {
    /**
     * id() returns alert_id through alertId, so the inherited id_ does not define this record's
     * identity.
     */
    @SerializedName("alert_id")
    val alertId: String = ""

    @SerializedName("message")
    var message: String = ""

    @SerializedName("name")
    var name: String = ""

    @SerializedName("reviewer")
    var reviewer: String = ""

    @SerializedName("reviewer_type")
    var reviewerType: ReviewerType = ReviewerType.user

    @SerializedName("severity")
    var severity: Severity = Severity.unclassified

    @SerializedName("state")
    var state: State = State.none

    @SerializedName("priority")
    var priority: EAlertPriority = EAlertPriority.ALERT_PRIORITY_UNSPECIFIED

    /**
     * The camera id is taken from the name field after StringUtils.trimHosts, because there is no
     * dedicated camera field.
     */
    override fun cameraId(): String = StringUtils.trimHosts(name)
    override fun description(): String = message
    override fun id(): String = alertId
    override var serverId = -1L

    /**
     * id_ is filled from alertId and type_ from the inherited type getter, so the AlertState
     * carries the alert id as its own id.
     */
    fun toAlertState() = AlertState().apply {
        id_ = alertId
        type_ = this@AlertStateWS.type
        message = this@AlertStateWS.message
        name = this@AlertStateWS.name
        reviewer = this@AlertStateWS.reviewer
        reviewerType = this@AlertStateWS.reviewerType
        severity = this@AlertStateWS.severity
        state = this@AlertStateWS.state
        priority = this@AlertStateWS.priority
    }

    override fun toString(): String {
        return "alertId=$alertId, message=$message, name=$name, " +
                "reviewer=$reviewer, reviewerType=$reviewerType, severity=$severity, " +
                "state=$state, "
    }
}
