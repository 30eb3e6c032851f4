/*
 * Fits the shared search events list to the VMDA screen: items and cancel go through the model,
 * and the filter action opens the dialog by setting the shared flag to true.
 */
package com.pelrafen.an4.ui.search.vmda

import androidx.compose.foundation.layout.BoxScope
import androidx.compose.runtime.Composable
import androidx.compose.runtime.MutableState
import com.pelrafen.an4.ui.detectors.EventsState
import com.pelrafen.an4.ui.search.SearchEventsContent

class VmdaSearchEventsContent(
    private val model: VmdaModel,
    private val eventsState: EventsState,
    private val showFilterDialog: MutableState<Boolean>
) {

    @Composable
    operator fun BoxScope.invoke(innerPadding: Int) {
        SearchEventsContent(
            items = model.events,
            state = eventsState,
            columns = innerPadding,
            onCancel = {
                model.cancel()
            },
            onShowFilter = {
                showFilterDialog.value = true
            },
            cropImage = eventsState.cropImages
        )
    }
}
