package com.pelrafen.an4.ui.utils.events

import androidx.compose.foundation.layout.Arrangement
import androidx.compose.foundation.layout.Column
import androidx.compose.foundation.layout.ColumnScope
import androidx.compose.foundation.layout.Spacer
import androidx.compose.foundation.layout.size
import androidx.compose.material.icons.rounded.Notifications
import androidx.compose.material.icons.rounded.Videocam
import androidx.compose.runtime.Composable
import androidx.compose.ui.Alignment
import androidx.compose.ui.Modifier
import androidx.compose.ui.res.stringResource
import com.pelrafen.an4.R
import com.pelrafen.an4.ui.detectors.EventsState
import com.pelrafen.an4.ui.utils.theme.Iconz
import com.pelrafen.an4.utils.FilterInterval
import com.pelrafen.utils.ui.theme.Margin

/**
 * A filter row appears only when its callback is non-null and its list is non-empty. Cameras have
 * a non-null default, so hideCameras hides them instead.
 */
@Composable
fun EventsFilterView(
    modifier: Modifier = Modifier,
    state: EventsState,
    onIntervalChange: ((FilterInterval) -> Unit)? = null,
    onCameraChange: (String) -> Unit = {},
    onTypeChange: ((Int) -> Unit)? = null,
    onDetectorChange: ((String?) -> Unit)? = null,
    hideCameras: Boolean = false,
    content: @Composable ColumnScope.() -> Unit = {}
) {
    Column(
        modifier = modifier,
        verticalArrangement = Arrangement.spacedBy(Margin.M),
        horizontalAlignment = Alignment.Start
    ) {
        Spacer(Modifier.size(Margin.S))
        onIntervalChange?.let {
            FilterTimeInterval(
                interval = state.currentInterval,
                onIntervalSelected =  { onIntervalChange(it) },
                onIntervalChangePrev =  { onIntervalChange(state.currentInterval.prev()) },
                onIntervalChangeNext =  { onIntervalChange(state.currentInterval.next()) }
            )
        }
        if (!hideCameras && state.cameras.isNotEmpty()) {
            FilterDialogList(
                icon = Iconz.Videocam,
                title = R.string.event_filter_source,
                selected = state.currentCameraName.ifEmpty { stringResource(R.string.all) },
                list = state.cameras.map { camera ->
                    camera.displayName.let { if (camera.active) it else it + " (" + stringResource(R.string.not_active) + ")" }
                },
                canResetFilter = state.currentCameraName.isNotEmpty(),
                onResetClick = { onCameraChange("") },
                onIndexSelected = { i -> onCameraChange(state.cameras.map { it.id }[i]) }
            )
        }
        onTypeChange?.let {
            if (state.types.isNotEmpty()) {
                FilterDialogList(
                    icon = Iconz.Notifications,
                    title = R.string.event_filter_type,
                    selected = state.currentEventTypeName.ifEmpty { stringResource(R.string.events_promt_choose_type) },
                    list = state.types.map { it.second },
                    canResetFilter = state.currentEventTypeName.isNotEmpty() && state.types.size > 1,
                    onResetClick = { onTypeChange(-1) },
                    onIndexSelected = { i -> onTypeChange(state.types.map { it.first }[i]) })
            }
        }
        onDetectorChange?.let {
            if (state.detectors.isNotEmpty()) {
                FilterDialogList(
                    icon = Iconz.Notifications,
                    title = R.string.detector,
                    selected = state.currentDetectorName.ifEmpty { stringResource(R.string.all) },
                    list = state.detectors.map { it.second },
                    canResetFilter = state.currentDetectorName.isNotEmpty(),
                    onResetClick = { onDetectorChange(null) },
                    onIndexSelected = { i -> onDetectorChange(state.detectors.map { it.first }[i]) })
            }
        }
        content()
    }
}
