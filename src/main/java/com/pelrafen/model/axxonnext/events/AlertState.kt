/*
 * Normalized alert state, built from JSON by AlertStateNbl.toAlertState or created empty as a
 * fallback by Alert.state(). Its State value sets the order Alert.state() uses and answers whether
 * the alert is closed. Its equals decides whether two alerts match on state.
 */
package com.pelrafen.model.axxonnext.events

import java.io.Serializable
import unnamed.ComposeNodeHelper

open class AlertState : AxxonNextBaseEvent(), Serializable {
    open var reviewerType: ReviewerType? = null
    open var message: String = ""
    open var name: String = ""
    open var reviewer: String = ""
    open var severity: Severity = Severity.unclassified
    open var state: State = State.none
    open var priority: EAlertPriority = EAlertPriority.ALERT_PRIORITY_UNSPECIFIED
    open var guid: String = ""
    override var serverId: Long = -1L

    /**
     * Captured once when the object is constructed, not when a field changes.
     */
    val updated = ComposeNodeHelper.now()

    /**
     * Ignores priority, guid, serverId and updated, so states that differ only in those fields are
     * equal.
     */
    override fun equals(other: Any?): Boolean {
        if (other == null) return false
        return if (other is AlertState) {
            (this.message == other.message && this.name == other.name && this.reviewer == other.reviewer &&
                    this.reviewerType == other.reviewerType && this.severity == other.severity &&
                    this.state == other.state)
        } else false
    }

    /**
     * Sums the hashes of a subset of the fields equals compares, leaving out message, so equal
     * states still hash alike.
     */
    override fun hashCode(): Int {
        return (name.hashCode() + reviewer.hashCode() + (reviewerType?.hashCode() ?: 0) + severity.hashCode()
                + state.hashCode())
    }

    fun isClosed() = state.isClosed()

    override fun toString(): String {
        return "state=" + state.name + ", priority=" +  priority.name +
               ", reviewer=" + reviewer +
                ", severity=" + severity.name
    }
}
