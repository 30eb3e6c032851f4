/*
 * Builds the camera screen's top bars inside an animated visibility block. At composition it reads
 * the event filter state and the active alarm list. It wires four actions: open an active alarm's
 * detail, enter picture in picture, open the filter panel, and change the search type. The state
 * holders are shared with the rest of the screen, and the actions write into them when tapped.
 */
package com.pelrafen.an4.ui.camera

import android.content.Context
import android.os.Build
import androidx.compose.animation.AnimatedVisibilityScope
import androidx.compose.runtime.Composable
import androidx.compose.runtime.MutableState
import androidx.compose.runtime.State
import androidx.compose.ui.geometry.Rect
import com.pelrafen.an4.ui.cameraEvents.CameraEventsModel
import com.pelrafen.an4.ui.cameraEvents.CameraEventsState
import com.pelrafen.model.axxonnext.events.Alert
import com.pelrafen.model.events.BaseEvent
import com.pelrafen.utils.Analytics

internal class TopBarsAnimatedContent(
    private val stateEvents: CameraEventsState,
    private val hasPlaceForSlider: Boolean,
    private val albumLayout: Boolean,
    private val model: CameraModel,
    private val activeAlarms: State<List<Alert>>,
    private val analytics: Analytics,
    private val context: Context,
    private val stateCamera: CameraViewState,
    private val eventsModel: CameraEventsModel,
    private val detailEvent: MutableState<BaseEvent?>,
    private val contentBounds: MutableState<Rect>,
    private val fullscreen: MutableState<Boolean>,
    private val showEvents: MutableState<Boolean>,
    private val showFilter: MutableState<Boolean>
) {
    @Composable
    operator fun invoke(animatedVisibilityScope: AnimatedVisibilityScope) {

        // Reading activeAlarms.value here subscribes this composable to the list, so a change in
        // alarm count recomposes the bars.
        val activeAlarmsSize = activeAlarms.value.size
        val searchType = stateEvents.searchType
        val availableTypes = stateEvents.availableTypes
        // The spacer is enabled when either flag holds; album layout with no room for the slider
        // still enables it.
        val listSpacerEnabled = hasPlaceForSlider || albumLayout

        val filterHandler = SearchTypeChangeHandler(eventsModel, analytics)
        TopBars(
            model,
            activeAlarmsSize,
            listSpacerEnabled,
            searchType,
            availableTypes,
            // The click handler reads the list when clicked, not the size captured above.
            ActiveAlarmDetailAction(analytics, activeAlarms, detailEvent),
            {
                // Picture in picture exists from API 26 on.
                if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.O) {
                    // The action object is built and run on each tap, so it sees the current
                    // values of the shared states rather than values captured at composition.
                    PipModeAction(context, stateCamera, analytics, contentBounds, fullscreen)()
                }
            },
            {
                // showEvents is cleared before showFilter is set, so after the tap only the filter
                // panel flag is true.
                showEvents.value = false
                showFilter.value = true
            },
            filterHandler
        )
    }
}
