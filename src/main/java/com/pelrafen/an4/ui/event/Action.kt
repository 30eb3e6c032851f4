/*
 * Lists event-item actions as one sealed type, letting a when over Action cover every case.
 */
package com.pelrafen.an4.ui.event

import com.pelrafen.model.axxonnext.events.Severity

sealed class Action(var enabled: Boolean = true) {

    data object Plan : Action()

    data object Face : Action()

    data object LPR : Action()

    data class Archive(val state: EventItemState? = null) : Action()

    data class Click(val state: EventItemState) : Action()

    /**
     * Unlike the singleton objects, each Live instance keeps its own enabled flag and compares by
     * identity.
     */
    class Live : Action()

    data object Share : Action()

    data object GeoMap : Action()

    data object BeginAlert : Action()

    data object CancelAlert : Action()

    data class CompleteAlert(val severity: Severity, val message: String = "") : Action()
}
