/*
 * Marks the shared event item state as loading a review by copying it with the flag set; the
 * coroutine scope argument is ignored.
 */
package com.pelrafen.an4.ui.event

import androidx.compose.runtime.MutableState
import kotlinx.coroutines.CoroutineScope

class PreviewTestAlertReactionBeginAlert(
    private val eventItemState: MutableState<EventItemState>,
) : suspend (CoroutineScope) -> Unit {
    override suspend fun invoke(p1: CoroutineScope) {
        eventItemState.value = eventItemState.value.copy(isLoadingReview = true)
    }
}
