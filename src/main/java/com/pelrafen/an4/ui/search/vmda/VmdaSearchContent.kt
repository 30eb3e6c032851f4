/*
 * Shows the search results in a resizable grid and, while a shared flag is set, a filter dialog on
 * top of it. The MutableState flag is passed in from outside and also handed to the events
 * content, so whoever holds it can open the dialog. Every way out of the dialog only sets the flag
 * back to false. Apply also refreshes the model afterwards. The tile width starts from the saved
 * preference and is written back only in tile appearance.
 */
package com.pelrafen.an4.ui.search.vmda

import androidx.compose.foundation.layout.PaddingValues
import androidx.compose.foundation.layout.Spacer
import androidx.compose.foundation.layout.fillMaxSize
import androidx.compose.foundation.layout.padding
import androidx.compose.foundation.layout.size
import androidx.compose.runtime.Composable
import androidx.compose.runtime.MutableState
import androidx.compose.ui.Modifier
import androidx.compose.ui.res.stringResource

import com.pelrafen.an4.R
import com.pelrafen.an4.ui.detectors.Appearance
import com.pelrafen.an4.ui.detectors.EventsState
import com.pelrafen.an4.ui.search.FilterLayout
import com.pelrafen.an4.utils.Prefs
import com.pelrafen.utils.ui.Dialog1
import com.pelrafen.utils.ui.DialogButtons
import com.pelrafen.utils.ui.ScalableItemsBox
import com.pelrafen.utils.ui.theme.Margin
import com.pelrafen.utils.ui.theme.Size

internal class VmdaSearchContent(
    private val prefs: Prefs,
    private val eventsState: EventsState,
    private val model: VmdaModel,
    private val showFilterDialog: MutableState<Boolean>
) {

    @Composable
    operator fun invoke(paddingValues: PaddingValues) {
        // The initial width is read from prefs through a lambda. In other appearances a resize
        // changes only the live width and is not saved, so the saved tile size stays as it was.
        ScalableItemsBox(
            modifier = Modifier
                .fillMaxSize()
                .padding(paddingValues),
            initialItemWidth = { getEventsTileSize(prefs) },
            onItemWidthChange = {
                setEventsTileSize(eventsState, prefs, it)
            },
            itemWidth = Size.lx,
            content = { with(VmdaSearchEventsContent(model, eventsState, showFilterDialog)) { invoke(it) } },
        )
        // The dialog exists only while the flag is true. Once a handler clears it, the next
        // recomposition removes the dialog.
        if (showFilterDialog.value) {
            Dialog1(
                onDismiss = { dismissFilterDialog(showFilterDialog) },
                title = stringResource(R.string.filters),
            ) {
                FilterLayout(
                    firstContent = { with(FilterLayoutFirstSlot(model)) { invoke() } },
                    secondContent = { with(VmdaFilterRowsPanel(model)) { invoke() } },
                )

                Spacer(Modifier.size(Margin.m))

                DialogButtons(
                    cancelText = R.string.cancel,
                    confirmText = R.string.apply_settings,
                    onCancel = { dismissFilterDialog(showFilterDialog) },
                    onConfirm = { applyFilterAndRefresh(model, showFilterDialog) },
                )
            }
        }
    }

    companion object {
        private fun getEventsTileSize(prefs: Prefs) = prefs.eventsTileSizeDp

        // Only the tile appearance persists its size.
        private fun setEventsTileSize(eventsState: EventsState, prefs: Prefs, value: Float) {
            if (eventsState.appearance == Appearance.TILE) {
                prefs.eventsTileSizeDp = value
            }
        }

        /**
         * The flag is cleared before refresh, so the dialog is already closed even if refresh
         * fails or takes long.
         */
        private fun applyFilterAndRefresh(
            model: VmdaModel,
            showFilterDialog: MutableState<Boolean>,
        ) {
            showFilterDialog.value = false
            model.refresh()
        }

        private fun dismissFilterDialog(showFilterDialog: MutableState<Boolean>) {
            showFilterDialog.value = false
        }
    }
}
