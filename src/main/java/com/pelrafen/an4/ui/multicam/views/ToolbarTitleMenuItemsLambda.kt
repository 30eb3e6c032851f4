/*
 * Renders each camera container as a selectable list item inside the dropdown menu and marks the
 * one whose id matches the current group. A click passes the container to onGroupChosen only when
 * it is not already selected, then closes the menu by writing false into the expanded state shared
 * with ToolbarTitleDropdownLambda.
 */
package com.pelrafen.an4.ui.multicam.views

import androidx.compose.foundation.layout.Arrangement
import androidx.compose.foundation.layout.Column
import androidx.compose.foundation.layout.ColumnScope
import androidx.compose.runtime.Composable
import androidx.compose.runtime.MutableState
import androidx.compose.ui.Alignment
import androidx.compose.ui.res.stringResource

import com.pelrafen.an4.R
import com.pelrafen.model.CamerasContainer
import com.pelrafen.utils.ui.ListItemPro
import com.pelrafen.utils.ui.theme.Margin

internal class ToolbarTitleMenuItemsLambda(
    private val cameraContainers: List<CamerasContainer>,
    private val currentGroup: CamerasContainer?,
    private val onGroupChosen: (CamerasContainer) -> Unit,
    private val expanded: MutableState<Boolean>
) {

    @Composable
    operator fun invoke(
        colScope: ColumnScope
    ) {
        Column(
            verticalArrangement = Arrangement.spacedBy(Margin.s),
            horizontalAlignment = Alignment.Start,
        ) {
            cameraContainers.forEach { cameraContainer ->
                val selected = cameraContainer.id() == currentGroup?.id()
                // Uses the same empty-id rule as the toolbar subtitle, so the all-cameras entry
                // reads identically in both places.
                val text =
                    if (cameraContainer.id().isEmpty()) stringResource(R.string.all_cameras) else cameraContainer.name
                ListItemPro(
                    title = text,
                    selected = selected,
                    leadingContent = { ToolbarTitleItemIconLambda(cameraContainer)() },
                    trailingContent = { ToolbarTitleItemTextLambda(cameraContainer)() },
                    onClick = {
                        if (!selected) {
                            // Picking the already-selected group skips the callback but still
                            // closes the menu below.
                            onGroupChosen(cameraContainer)
                        }
                        expanded.value = false
                    }
                )
            }
        }
    }
}
