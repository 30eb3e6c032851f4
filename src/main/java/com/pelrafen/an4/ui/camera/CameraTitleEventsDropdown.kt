/*
 * Fills an exposed dropdown menu with the available event search types and reports the user's
 * choice. Each type except SearchType.none becomes a list row with a name and an icon, and the
 * current searchType is marked as selected. Tapping a row calls onChosen only when a different
 * type is picked, and it always collapses the menu by clearing the shared expanded state.
 */
package com.pelrafen.an4.ui.camera

import androidx.compose.foundation.layout.ColumnScope
import androidx.compose.foundation.layout.Spacer
import androidx.compose.foundation.layout.size
import androidx.compose.material.icons.rounded.Notifications
import androidx.compose.material3.Icon
import androidx.compose.runtime.Composable
import androidx.compose.runtime.MutableState
import androidx.compose.runtime.rememberUpdatedState
import androidx.compose.ui.Modifier
import androidx.compose.ui.graphics.vector.ImageVector
import androidx.compose.ui.res.stringResource

import com.pelrafen.an4.R
import com.pelrafen.an4.ui.utils.theme.Iconz
import com.pelrafen.model.SearchType
import com.pelrafen.utils.ui.ListItemPro
import com.pelrafen.utils.ui.theme.Margin
import com.pelrafen.utils.ui.theme.Size

internal class CameraTitleEventsDropdown(
    private val searchTypes: Set<SearchType>,
    private val searchType: SearchType,
    private val eventTypeNames: Map<SearchType, Int>,
    private val onChosen: (SearchType) -> Unit,
    private val evenTypeIcons: Map<SearchType, ImageVector>,
    private val expanded: MutableState<Boolean>,
) {

    @Composable
    operator fun invoke(exposedDropdownMenu: ColumnScope) {
        // SearchType.none is skipped. Indices therefore count only the listed types, which the
        // spacer check below depends on.
        rememberUpdatedState(searchTypes).value.filter { it != SearchType.none }.forEachIndexed { index, type ->
            val isChecked = type == searchType
            // A type with no entry in eventTypeNames or evenTypeIcons falls back to the generic
            // events string and the notifications icon.
            ListItemPro(
                title = stringResource(eventTypeNames[type] ?: R.string.events),
                selected = isChecked,
                leadingContent = {
                    Icon(
                        imageVector = evenTypeIcons[type] ?: Iconz.Notifications,
                        contentDescription = null,
                        modifier = Modifier.size(Size.tx)
                    )
                }
            ) {
                onEventTypeSelected(isChecked, onChosen, type, expanded)
            }
            // Puts a spacer between rows but not after the last one. For example, with three
            // non-none types the rows at index 0 and 1 get a spacer and index 2 does not.
            if (index < searchTypes.count { it != SearchType.none } - 1) {
                Spacer(Modifier.size(Margin.ms))
            }
        }
    }

    companion object {

        private fun selectEventType(
            checked: Boolean,
            onChosen: (SearchType) -> Unit,
            type: SearchType,
            expanded: MutableState<Boolean>,
        ) {
            // Tapping the type that is already selected does not call onChosen again.
            if (checked.not()) {
                onChosen(type)
            }
            // The menu closes on every tap, whether or not the selection changed.
            expanded.value = false
        }

        /**
         * This is the public handler used by each row's click. It forwards to selectEventType.
         */
        fun onEventTypeSelected(
            checked: Boolean,
            onChosen: (SearchType) -> Unit,
            type: SearchType,
            expanded: MutableState<Boolean>,
        ) {
            selectEventType(checked, onChosen, type, expanded)
        }
    }
}
