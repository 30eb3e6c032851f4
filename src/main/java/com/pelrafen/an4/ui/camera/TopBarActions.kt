/*
 * Wraps the camera model and toolbar inputs in a composable that draws ToolbarActions in the top
 * bar. Search clicks switch the model to Events edit mode, and searchEnabled is passed on as
 * hasEvents.
 */
package com.pelrafen.an4.ui.camera

import androidx.compose.foundation.layout.RowScope
import androidx.compose.runtime.Composable

class TopBarActions(
    private val model: CameraModel,
    private val alertsCount: Int,
    private val onClickAlerts: (() -> Unit),
    private val onPipCalled: (() -> Unit),
    private val searchEnabled: Boolean
) {
    @Composable
    operator fun invoke(topBar: RowScope) {
        ToolbarActions(
            model = model,
            alertsCount = alertsCount,
            onClickAlerts = onClickAlerts,
            onPipCalled = onPipCalled,
            onClickSearch = { model.editMode(Feature.Events) },
            hasEvents = searchEnabled
        )
    }
}
