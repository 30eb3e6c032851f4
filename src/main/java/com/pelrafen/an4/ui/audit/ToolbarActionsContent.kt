/*
 * Holds the audit model and events state so a toolbar Row can show ToolbarActions through a
 * RowScope Content extension.
 */
package com.pelrafen.an4.ui.audit

import androidx.compose.foundation.layout.RowScope
import androidx.compose.runtime.Composable
import com.pelrafen.an4.ui.detectors.EventsState

class ToolbarActionsContent(
    private val model: AuditModel,
    private val state: EventsState,
) {
    @Composable
    fun RowScope.Content() {
        ToolbarActions(model, state)
    }
}
