/*
 * Shows the camera events pane for the current search type, switching with an animated transition
 * between detector events, plate (auto), face, alerts and vmda results. Each pane reads a model's
 * list together with a matching EventsState. baseState supplies the crop setting for every pane
 * and the appearance for detectors and alerts. The plate, face and vmda panes share
 * SearchEventsContent. Every filter request passes true to showFilterRequest.
 */
package com.pelrafen.an4.ui.cameraEvents

import androidx.compose.animation.AnimatedContent
import androidx.compose.foundation.layout.Box
import androidx.compose.foundation.layout.BoxScope
import androidx.compose.foundation.layout.fillMaxSize
import androidx.compose.material.icons.rounded.ImageSearch
import androidx.compose.runtime.Composable
import androidx.compose.ui.Modifier
import androidx.compose.ui.res.stringResource
import com.pelrafen.an4.R
import com.pelrafen.an4.ui.alerts.AlertsListExpandable
import com.pelrafen.an4.ui.alerts.AlertsModel
import com.pelrafen.an4.ui.detectors.DetectorsModel
import com.pelrafen.an4.ui.detectors.EventsState
import com.pelrafen.an4.ui.event.Action
import com.pelrafen.an4.ui.search.SearchEventsContent
import com.pelrafen.an4.ui.search.face.FaceModel
import com.pelrafen.an4.ui.search.plate.PlateModel
import com.pelrafen.an4.ui.search.vmda.VmdaModel
import com.pelrafen.an4.ui.utils.SearchErrorView
import com.pelrafen.an4.ui.utils.SearchProgressView
import com.pelrafen.an4.ui.utils.events.EventsList
import com.pelrafen.an4.ui.utils.theme.Iconz
import com.pelrafen.model.SearchType
import com.pelrafen.model.axxonnext.events.State
import com.pelrafen.model.events.BaseEvent
import com.pelrafen.utils.ui.EmptyView
import com.pelrafen.utils.ui.Loading

/**
 * The models and EventsState values are fixed when the class is built, so each call to invoke
 * reads whatever they hold during that composition.
 */
internal class CameraEventsScreenLambda(
    private val screenState: CameraEventsState,
    private val detectorsState: EventsState,
    private val showFilterRequest: (Boolean) -> Unit,
    private val detectorsModel: DetectorsModel,
    private val baseState: EventsState,
    private val onAction: (Action, BaseEvent) -> Boolean,
    private val faceModel: FaceModel,
    private val faceState: EventsState,
    private val model: CameraEventsModel,
    private val plateModel: PlateModel,
    private val plateState: EventsState,
    private val alertsModel: AlertsModel,
    private val alertsState: EventsState,
    private val vmdaModel: VmdaModel,
    private val vmdaState: EventsState,
) {

    @Composable
    operator fun invoke(scalableItemsBox: BoxScope, columns: Int) {
        // AnimatedContent keys on screenState.searchType. The content lambda branches on its own
        // type argument, so while the type is changing, the outgoing pane still renders for its
        // old type as it animates out.
        AnimatedContent(
            targetState = screenState.searchType,
            content = { type ->
                when {
                    // Branches are checked in order, so detectors, auto, face and alerts are
                    // matched before the isVmda test. If one of those types also reported isVmda,
                    // the earlier branch would win.
                    type == SearchType.detectors -> {
                        // The local val gives a stable value, so the checks below can smart-cast
                        // it to Progress, Error or Empty.
                        val loading = detectorsState.loading
                        when {
                            // a determinate progress keeps showing the list
                            loading is Loading.Progress && loading.isInteterminate -> SearchProgressView()
                            // On an error, the retry action reopens the filter instead of
                            // reloading.
                            loading is Loading.Error -> SearchErrorView { showFilterRequest(true) }
                            // Empty fills the whole area with EmptyView. Any other state,
                            // including a determinate Progress, falls through to EventsList.
                            // EventsList gets the loading value itself, paging and refresh
                            // callbacks into detectorsModel, and canPaginate and aheadEvents from
                            // detectorsState.
                            loading is Loading.Empty -> Box(
                                modifier = Modifier.fillMaxSize()
                            ) {
                                EmptyView(
                                    vector = Iconz.ImageSearch,
                                    message = stringResource(R.string.no_events_yet),
                                )
                            }
                            else -> EventsList(
                                events = detectorsModel.events,
                                loading = loading,
                                appearance = baseState.appearance,
                                columnsCount = columns,
                                onAction = onAction,
                                cropImage = baseState.cropImages,
                                onLoadNextPage = { detectorsModel.loadNextPage() },
                                onRefresh = { detectorsModel.refresh() },
                                canPaginate = detectorsState.canPaginate,
                                aheadEvents = detectorsState.aheadEvents,
                            )
                        }
                    }
                    // onCancel cancels the running search through model before reopening the
                    // filter, so the old search stops first. The face and vmda panes below do the
                    // same.
                    type == SearchType.auto -> SearchEventsContent(
                        plateModel.events,
                        plateState,
                        columns,
                        onAction,
                        onCancel = { model.cancel(); showFilterRequest(true) },
                        onShowFilter = { showFilterRequest(true) },
                        cropImage = baseState.cropImages,
                    )
                    // Same layout as the plate pane, but fed by faceModel and faceState.
                    type == SearchType.face -> SearchEventsContent(
                        faceModel.events,
                        faceState,
                        columns,
                        onAction,
                        onCancel = { model.cancel(); showFilterRequest(true) },
                        onShowFilter = { showFilterRequest(true) },
                        cropImage = baseState.cropImages,
                    )
                    type == SearchType.alerts -> {
                        // Closed alerts are dropped on every recomposition, so an alert disappears
                        // from the list as soon as its state becomes closed.
                        val alerts = alertsModel.alerts
                            .filter { it.state().state != State.closed }
                        // isLoading is true for any Progress, whether determinate or not. Error
                        // and Empty only clear the flag and have no view of their own here.
                        AlertsListExpandable(
                            items = alerts,
                            appearance = baseState.appearance,
                            columns = columns,
                            onAction = onAction,
                            isLoading = alertsState.loading is Loading.Progress,
                            cropImage = baseState.cropImages,
                        )
                    }
                    // Any search type flagged isVmda lands here. A type matching no branch renders
                    // nothing.
                    type.isVmda -> SearchEventsContent(
                        vmdaModel.events,
                        vmdaState,
                        columns,
                        onAction,
                        onCancel = { model.cancel(); showFilterRequest(true) },
                        onShowFilter = { showFilterRequest(true) },
                        cropImage = baseState.cropImages,
                    )
                    else -> {}
                }
            }
        )
    }
}
