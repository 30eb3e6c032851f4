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
        // The edit callback always opens edit mode for Feature.Events. The topBar row scope is not
        // used here.
        ToolbarActions(
            model = model,
            alertsCount = alertsCount,
            onShowAlerts = onClickAlerts,
            onPipCalled = onPipCalled,
            onStartEdit = { model.editMode(Feature.Events) },
            enableSearchIcon = searchEnabled
        )
    }
}
