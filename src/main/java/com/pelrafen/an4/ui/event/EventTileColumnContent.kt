/*
 * Wraps an event tile in a clickable BoxWithConstraints for use inside a column, draws it with
 * EventTileBoxContent, and reports each tap to onAction as an Action.Click carrying the state.
 */
package com.pelrafen.an4.ui.event

import androidx.compose.foundation.clickable
import androidx.compose.foundation.layout.BoxWithConstraints
import androidx.compose.foundation.layout.ColumnScope
import androidx.compose.runtime.Composable
import androidx.compose.ui.Modifier

internal class EventTileColumnContent(
    private val onAction: (Action) -> Boolean,
    private val state: EventItemState,
) : @Composable (ColumnScope) -> Unit {

    @Composable
    override fun invoke(scope: ColumnScope) {
        BoxWithConstraints(
            modifier = Modifier
                .clickable { onClick(onAction, state) },
            content = { EventTileBoxContent(state)(this) },
        )
    }

    companion object {

        /**
         * The Boolean that onAction returns is ignored.
         */
        fun onClick(onAction: (Action) -> Boolean, state: EventItemState) {
            onAction(Action.Click(state = state))
        }
    }
}
