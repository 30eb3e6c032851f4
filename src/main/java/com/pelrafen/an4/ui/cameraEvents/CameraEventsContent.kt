/*
 * Builds the filter panel for a camera's event list, with one layout for each search kind. The
 * class is itself a composable function of an animation scope and a SearchType, so an instance can
 * be passed wherever such a lambda is expected. Each branch reads a state object to show the
 * current filter values and writes user edits back into the matching model. A search button
 * appears only while that branch's state reports changes. Pressing it first calls
 * showFilterRequest(false) to ask the host to hide the filter, then calls refresh() on the shared
 * CameraEventsModel.
 */
package com.pelrafen.an4.ui.cameraEvents

import androidx.compose.animation.AnimatedContentScope
import androidx.compose.foundation.ScrollState
import androidx.compose.foundation.layout.Arrangement
import androidx.compose.foundation.layout.Column
import androidx.compose.foundation.layout.widthIn
import androidx.compose.foundation.layout.wrapContentSize
import androidx.compose.foundation.rememberScrollState
import androidx.compose.foundation.verticalScroll
import androidx.compose.material.icons.rounded.Face
import androidx.compose.material.icons.rounded.Rectangle
import androidx.compose.material.icons.rounded.Search
import androidx.compose.material3.Icon
import androidx.compose.runtime.Composable
import androidx.compose.ui.Alignment
import androidx.compose.ui.Modifier
import com.pelrafen.an4.R
import com.pelrafen.an4.ui.alerts.AlertsModel
import com.pelrafen.an4.ui.detectors.DetectorsModel
import com.pelrafen.an4.ui.detectors.EventsState
import com.pelrafen.an4.ui.search.ImageSearchState
import com.pelrafen.an4.ui.search.PlateSearchState
import com.pelrafen.an4.ui.search.face.FaceModel
import com.pelrafen.an4.ui.search.face.FilterFaceImage
import com.pelrafen.an4.ui.search.plate.PlateModel
import com.pelrafen.an4.ui.search.vmda.VmdaFilterRows
import com.pelrafen.an4.ui.search.vmda.VmdaModel
import com.pelrafen.an4.ui.utils.events.EventsFilterView
import com.pelrafen.an4.ui.utils.events.FilterCount
import com.pelrafen.an4.ui.utils.events.FilterTextField
import com.pelrafen.an4.ui.utils.theme.Iconz
import com.pelrafen.model.SearchType
import com.pelrafen.utils.ui.theme.Margin
import com.pelrafen.utils.ui.theme.Size
import com.pelrafen.utils.ui.verticalScrollbar
import kotlin.math.roundToInt

/**
 * Keeps a state and model pair for each search kind: detectors, alerts, plate, face and vmda. The
 * face branch also reads imageSearchState, and the plate text field reads plateSearchState.
 */
internal class CameraEventsContent(
    private val detectorsState: EventsState,
    private val detectorsModel: DetectorsModel,
    private val alertsState: EventsState,
    private val alertsModel: AlertsModel,
    private val vmdaModel: VmdaModel,
    private val showFilterRequest: (Boolean) -> Unit,
    private val model: CameraEventsModel,
    private val imageSearchState: ImageSearchState,
    private val faceModel: FaceModel,
    private val faceState: EventsState,
    private val plateState: EventsState,
    private val plateModel: PlateModel,
    val plateSearchState: PlateSearchState,
    private val vmdaState: EventsState,
) : @Composable (AnimatedContentScope, SearchType) -> Unit {

    @Composable
    override fun invoke(scope: AnimatedContentScope, type: SearchType) {
        when (type) {
            SearchType.detectors -> {
                // The detectors filter is the only one capped in width, at Size.H3. It exposes
                // interval, event type and detector pickers, each forwarded to detectorsModel.
                EventsFilterView(
                    modifier = Modifier.widthIn(max = Size.H3).wrapContentSize(),
                    state = detectorsState,
                    onIntervalChange = {
                        detectorsModel.filterInterval = it
                    },
                    onTypeChange = {
                        detectorsModel.setEventTypeId(it)
                    },
                    onDetectorChange = {
                        detectorsModel.setDetectorId(it)
                    },
                    content = {
                        if (detectorsState.hasChanges) {
                            SearchButton(
                                onClick = {
                                    showFilterRequest(false)
                                    model.refresh()
                                }
                            )
                        }
                    }
                )
            }
            SearchType.alerts -> {
                // Alerts expose only the interval picker. The search button goes in the filter
                // view's content slot, as it does for detectors.
                EventsFilterView(
                    state = alertsState,
                    onIntervalChange = {
                        alertsModel.filterInterval = it
                    },
                    content = {
                        if (alertsState.hasChanges) {
                            SearchButton(
                                onClick = {
                                    showFilterRequest(false)
                                    model.refresh()
                                }
                            )
                        }
                    }
                )
            }
            SearchType.auto -> {
                Column(
                    verticalArrangement = Arrangement.spacedBy(Margin.M),
                    horizontalAlignment = Alignment.Start
                ) {
                    // The plate filter exposes interval and camera pickers. Its search button is
                    // placed after the text field in the column, not in the filter view's content
                    // slot.
                    EventsFilterView(
                        state = plateState,
                        onIntervalChange = {
                            plateModel.filterInterval = it
                        },
                        onCameraChange = {
                            plateModel.cameraId = it
                        }
                    )
                    // The shown text comes from plateSearchState.plate, while each edit is written
                    // to plateModel.plate.
                    FilterTextField(
                        image = Iconz.Rectangle,
                        title = R.string.car_plate,
                        value = plateSearchState.plate,
                        onValueChange = {
                            plateModel.plate = it
                        },
                        content = {
                            Icon(imageVector = Iconz.Search, contentDescription = null)
                        }
                    )
                    if (plateState.hasChanges) {
                        SearchButton(
                            onClick = {
                                showFilterRequest(false)
                                model.refresh()
                            }
                        )
                    }
                }
            }
            SearchType.face -> {
                Column(
                    verticalArrangement = Arrangement.spacedBy(Margin.M),
                    horizontalAlignment = Alignment.Start
                ) {
                    // The face image shown comes from imageSearchState, and a newly picked image
                    // is handed to faceModel.setFaceImage.
                    FilterFaceImage(
                        bitmap = imageSearchState.image,
                        onFaceImage = {
                            faceModel.setFaceImage(it)
                        }
                    )
                    // Only this filter view is centred horizontally; the rest of the column is
                    // start-aligned.
                    EventsFilterView(
                        modifier = Modifier.align(Alignment.CenterHorizontally),
                        state = faceState,
                        onIntervalChange = {
                            faceModel.filterInterval = it
                        }
                    )
                    // Accuracy is kept as a fraction but shown as a whole percent. For example,
                    // 0.756 becomes 75.6, which rounds to 76 and is shown as "76%". Picking 76
                    // stores 76 / 100f, which is 0.76.
                    FilterCount(
                        image = Iconz.Face,
                        titleId = R.string.sim_threshold,
                        currentValue = imageSearchState.accuracy.times(100).roundToInt(),
                        onChange = {
                            faceModel.accuracy = it / 100f
                        },
                        formatter = { percentage -> "$percentage%" },
                    )
                    // The button depends on faceState.hasChanges, not on imageSearchState, even
                    // though the image and accuracy controls read their values from
                    // imageSearchState.
                    if (faceState.hasChanges) {
                        SearchButton(
                            onClick = {
                                showFilterRequest(false)
                                model.refresh()
                            }
                        )
                    }
                }
            }
            else -> if (type.isVmda) {
                // Remembered so the scroll position survives recomposition. The same instance
                // drives both the scrollbar and verticalScroll, so the bar tracks the actual
                // scroll offset.
                val scrollState: ScrollState = rememberScrollState()
                // The search button goes into the content slot, shown only when vmdaState has
                // changes.
                VmdaFilterRows(
                    modifier = Modifier
                        .verticalScrollbar(scrollState)
                        .verticalScroll(scrollState),
                    model = vmdaModel,
                    content = {
                        if (vmdaState.hasChanges) {
                            SearchButton(
                                onClick = {
                                    showFilterRequest(false)
                                    model.refresh()
                                }
                            )
                        }
                    }
                )
            }
        }
    }
}
