/*
 * Picks the top area of the camera screen from one flag: in search mode it shows only the events
 * search title, and otherwise it shows the normal top bar, plus an export interval editor whenever
 * the timeline holds an export interval. Both branches act through the shared CameraModel. Closing
 * search calls editMode(null), and each picked export bound stops playback before it is stored,
 * rounded down to the minute, in the model's timeline interaction.
 */
package com.pelrafen.an4.ui.camera

import androidx.compose.animation.AnimatedContentScope
import androidx.compose.foundation.layout.Arrangement
import androidx.compose.foundation.layout.Column
import androidx.compose.foundation.layout.fillMaxWidth
import androidx.compose.runtime.Composable
import androidx.compose.runtime.remember
import androidx.compose.ui.Alignment
import androidx.compose.ui.Modifier
import androidx.compose.ui.draw.shadow
import androidx.compose.ui.unit.dp
import com.pelrafen.model.SearchType

@Composable
private fun AnimatedContentScope.TopBars(
    stateCamera: CameraViewState,
    searchTypes: Set<SearchType>,
    searchType: SearchType,
    onEventSearchType: (SearchType) -> Unit,
    onFilter: () -> Unit,
    model: CameraModel,
    stateTimeline: TimelineState,
    stateSettings: CameraSettingsState,
    alertsCount: Int,
    onClickAlerts: () -> Unit,
    inSearch: Boolean,
    onPipCalled: () -> Unit,
    searchEnabled: Boolean
) {
    if (inSearch) {
        // onClose is remembered with model as its key, so the same lambda is reused across
        // recompositions until the model changes.
        CameraTitleEvents(
            searchTitle = stateCamera.name,
            searchType = searchType,
            availableSearchTypes = searchTypes,
            onChooseSearchType = onEventSearchType,
            onFilter = onFilter,
            onClose = remember(model) {
                { model.editMode(null) }
            },
        )
    } else {
        Column(
            modifier = Modifier,
            verticalArrangement = Arrangement.Top,
            horizontalAlignment = Alignment.Start
        ) {
            // The title and actions helpers are called at once here, and the actions result is
            // passed the receiver of the actions lambda.
            TopBar(
                modifier = Modifier
                    .shadow(elevation = 0.dp)
                    .fillMaxWidth(),
                title = {
                    TopBarTitleStreamChooser(stateCamera, stateTimeline, stateSettings, model)()
                },
                actions = {
                    TopBarActions(model, alertsCount, onClickAlerts, onPipCalled, searchEnabled)(this)
                },
            )
            // The export editor appears only while the timeline state's exportInterval is not
            // empty.
            if (stateTimeline.exportInterval.isNotEmpty()) {
                // Times are epoch-style millisecond values, so time % 60000 is the part past the
                // whole minute: for example 125000 becomes 125000 - 5000 = 120000.
                val onStartPicked: (Long) -> Unit = remember(model) {
                    { time: Long ->
                        model.stopPlayback()
                        // round down to a whole minute
                        val start = time - time % 60000
                        model.timelineInteraction.setExportIntervalStart(start)
                    }
                }
                // The end bound uses the same rounding as the start, so 60000 stays 60000 and
                // 119999 becomes 60000.
                val onEndPicked: (Long) -> Unit = remember(model) {
                    { time: Long ->
                        model.stopPlayback()
                        // round down to a whole minute
                        val end = time - time % 60000
                        model.timelineInteraction.setExportIntervalEnd(end)
                    }
                }
                ExportIntervalView(
                    state = stateTimeline,
                    onBeginChange = onStartPicked,
                    onEndChange = onEndPicked
                )
            }
        }
    }
}
