/*
 * Fills an overflow menu with two radio items, old to new and new to old, that choose the event
 * sort order. Each item shows as selected when the state's sortDirection matches it. A click
 * writes that direction to the model and then closes the menu.
 */
package com.pelrafen.an4.ui.detectors

import androidx.compose.runtime.Composable

import com.pelrafen.an4.R
import com.pelrafen.utils.ui.MenuRadioItem
import com.pelrafen.utils.ui.OverflowMenuScope

internal class SortOverflowIcon(
    private val state: EventsState,
    private val model: DetectorsModel,
) {

    @Composable
    fun invoke(overflowMenuScope: OverflowMenuScope) {
        MenuRadioItem(
            labelRes = R.string.old_to_new,
            selected = state.sortDirection == SortDirection.ASC,
            onClick = { sortAscending(model, overflowMenuScope) },
        )
        MenuRadioItem(
            labelRes = R.string.new_to_old,
            selected = state.sortDirection == SortDirection.DSC,
            onClick = { sortDescending(model, overflowMenuScope) },
        )
    }

    private companion object {

        /**
         * Sets the direction before hiding the menu; sortDescending does the same with DSC.
         */
        private fun sortAscending(model: DetectorsModel, overflowMenuScope: OverflowMenuScope) {
            model.sortDirection = SortDirection.ASC
            overflowMenuScope.hideOverflowMenu()
        }

        private fun sortDescending(model: DetectorsModel, overflowMenuScope: OverflowMenuScope) {
            model.sortDirection = SortDirection.DSC
            overflowMenuScope.hideOverflowMenu()
        }
    }
}
