/*
 * Moves an event's alert into review by the named user, writing two successive copies of the
 * shared event state on the main dispatcher with a one-second pause of the calling thread between
 * them.
 */
package com.pelrafen.an4.ui.event

import androidx.compose.runtime.MutableState
import com.pelrafen.model.axxonnext.events.AlertState
import com.pelrafen.model.axxonnext.events.ReviewerType
import com.pelrafen.model.axxonnext.events.State
import kotlinx.coroutines.CoroutineScope
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.launch

internal fun CoroutineScope.beginAlert(
    eventItemState: MutableState<EventItemState>,
    reviewerName: String
) {
    launch(Dispatchers.Main) {
        eventItemState.value = eventItemState.value.copy(
            isLoadingReview = true
        )
    }
    // Blocks the calling thread between the two state updates
    Thread.sleep(1_000)
    launch(Dispatchers.Main) {
        eventItemState.value = eventItemState.value.copy(
            alertState = AlertState().apply {
                this.state = State.processing
                reviewer = reviewerName
                reviewerType = ReviewerType.user
            },
            isLoadingReview = false
        )
    }
}
