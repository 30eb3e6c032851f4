/*
 * Renders SearchButton in a ColumnScope only when vmdaState has changes; its lambda calls
 * showFilterRequest with false, then model.refresh().
 */
package com.pelrafen.an4.ui.cameraEvents

import androidx.compose.foundation.layout.ColumnScope
import androidx.compose.runtime.Composable
import com.pelrafen.an4.ui.detectors.EventsState

internal class VmdaSearchButton(
    private val vmdaState: EventsState,
    private val showFilterRequest: (Boolean) -> Unit,
    private val model: CameraEventsModel,
) {

    @Composable
    operator fun invoke(scope: ColumnScope) {
        with(scope) {
            // Nothing is added to the column while hasChanges is false.
            if (vmdaState.hasChanges)
                SearchButton {
                    hideFilterAndRefresh(model, showFilterRequest)
                }
        }
    }

    companion object {
        internal fun hideFilterAndRefresh(
            model: CameraEventsModel,
            showFilterRequest: (Boolean) -> Unit,
        ) {
            // showFilterRequest runs first and refresh second on every call.
            showFilterRequest(false)
            model.refresh()
        }
    }
}
