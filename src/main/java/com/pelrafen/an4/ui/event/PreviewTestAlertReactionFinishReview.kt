/*
 * Ends a review by replacing the event item's alert state with a new closed alert. That alert
 * records the given severity and the reviewer name, with the reviewer type set to user. The same
 * copy clears the loading flag, so both fields change in a single assignment.
 */
package com.pelrafen.an4.ui.event

import androidx.compose.runtime.MutableState
import com.pelrafen.model.axxonnext.events.AlertState
import com.pelrafen.model.axxonnext.events.ReviewerType
import com.pelrafen.model.axxonnext.events.Severity
import com.pelrafen.model.axxonnext.events.State
import kotlinx.coroutines.CoroutineScope

class PreviewTestAlertReactionFinishReview(
    private val eventItemState: MutableState<EventItemState>,
    private val severity: Severity,
    private val reviewerName: String,
) : suspend (CoroutineScope) -> Unit {
    override suspend fun invoke(p1: CoroutineScope) {
        val eventState = eventItemState.value
        val alertState = AlertState()
        alertState.state = State.closed
        alertState.severity = severity
        alertState.reviewer = reviewerName
        alertState.reviewerType = ReviewerType.user
        alertState.message = reviewerName
        eventItemState.value =
            eventState.copy(alertState = alertState,
                isLoadingReview = false)
    }
}
