/*
 * Renders two radio menu items for picking ascending or descending sort order. Each item's
 * selected mark is read from state, while a click writes the new direction to model and then hides
 * the overflow menu.
 */
package com.pelrafen.an4.ui.audit

import androidx.compose.runtime.Composable
import androidx.compose.runtime.remember
import com.pelrafen.an4.R
import com.pelrafen.an4.ui.detectors.EventsState
import com.pelrafen.an4.ui.detectors.SortDirection
import com.pelrafen.an4.ui.utils.events.EventsModelBase
import com.pelrafen.utils.ui.MenuRadioItem
import com.pelrafen.utils.ui.OverflowMenuScope

internal class SortDirectionMenuItems(
    private val state: EventsState,
    private val model: EventsModelBase,
) {
    @Composable
    fun invoke(overflowMenuScope: OverflowMenuScope) {
        val oldToNewSelected: Boolean = state.sortDirection == SortDirection.ASC
        // Keyed on model and the menu scope, so recompositions reuse the same click lambda until
        // either of them changes.
        val onOldToNewClick: () -> Unit = remember(model, overflowMenuScope) {
            {
                model.sortDirection = SortDirection.ASC
                overflowMenuScope.hideOverflowMenu()
            }
        }
        MenuRadioItem(labelRes = R.string.old_to_new, selected = oldToNewSelected, onClick = onOldToNewClick)
        // Both checks compare the same field against different values, so at most one of the two
        // items is selected.
        val newToOldSelected: Boolean = state.sortDirection == SortDirection.DSC
        val onNewToOldClick: () -> Unit = remember(model, overflowMenuScope) {
            {
                model.sortDirection = SortDirection.DSC
                overflowMenuScope.hideOverflowMenu()
            }
        }
        MenuRadioItem(
            labelRes = R.string.new_to_old,
            selected = newToOldSelected,
            onClick = onNewToOldClick
        )
    }
}
