/*
 * Forwards model and state to ToolbarActions, and its invoke signature takes a RowScope toolbar
 * slot.
 */
package com.pelrafen.an4.ui.detectors

import androidx.compose.foundation.layout.RowScope
import androidx.compose.runtime.Composable

private class DetectorsToolbarLambda(
    private val model: DetectorsModel,
    private val state: EventsState
) {
    @Composable
    operator fun invoke(
        toolbarActions: RowScope
    ) {
        ToolbarActions(model, state)
    }
}
