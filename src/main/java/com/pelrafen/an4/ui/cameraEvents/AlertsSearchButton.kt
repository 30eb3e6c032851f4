/*
 * Composable that, inside a ColumnScope, shows SearchButton only while alertsState reports
 * changes, giving it a lambda that calls showFilterRequest with false and then model.refresh().
 */
package com.pelrafen.an4.ui.cameraEvents

import androidx.compose.foundation.layout.ColumnScope
import androidx.compose.runtime.Composable
import com.pelrafen.an4.ui.detectors.EventsState

internal class AlertsSearchButton(
    private val alertsState: EventsState,
    private val showFilterRequest: (Boolean) -> Unit,
    private val model: CameraEventsModel,
) {

    @Composable
    operator fun invoke(scope: ColumnScope) {
        with(scope) {
            // When hasChanges is false nothing is emitted into the column, so no button appears.
            if (alertsState.hasChanges)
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
            showFilterRequest(false)
            model.refresh()
        }
    }
}
