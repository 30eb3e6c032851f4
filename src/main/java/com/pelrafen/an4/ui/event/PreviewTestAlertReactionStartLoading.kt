/*
 * Sets the loading flag on the shared event item state by copying it; it is the first step
 * launched by the review action.
 */
package com.pelrafen.an4.ui.event

import androidx.compose.runtime.MutableState
import kotlinx.coroutines.CoroutineScope

class PreviewTestAlertReactionStartLoading(
    private val eventItemState: MutableState<EventItemState>,
) : suspend (CoroutineScope) -> Unit {
    override suspend fun invoke(p1: CoroutineScope) {
        eventItemState.value = eventItemState.value.copy(isLoadingReview = true)
    }
}
