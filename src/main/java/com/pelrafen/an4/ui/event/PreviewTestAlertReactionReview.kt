/*
 * Simulates a review round trip. It launches the loading action on the main dispatcher, blocks the
 * current thread for one second, then launches the finishing action with the given severity and
 * reviewer. Both launches use the stored scope, not the scope passed to invoke.
 */
package com.pelrafen.an4.ui.event

import androidx.compose.runtime.MutableState
import com.pelrafen.model.axxonnext.events.Severity
import kotlinx.coroutines.CoroutineScope
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.launch

class PreviewTestAlertReactionReview(
    private val coroutineScope: CoroutineScope,
    private val eventItemState: MutableState<EventItemState>,
    private val severity: Severity,
    private val reviewerName: String,
) : suspend (CoroutineScope) -> Unit {
    override suspend fun invoke(p1: CoroutineScope) {
        coroutineScope.launch(Dispatchers.Main, block = PreviewTestAlertReactionStartLoading(eventItemState))
        Thread.sleep(1000)
        coroutineScope.launch(Dispatchers.Main, block = PreviewTestAlertReactionFinishReview(eventItemState, severity, reviewerName))
    }
}
