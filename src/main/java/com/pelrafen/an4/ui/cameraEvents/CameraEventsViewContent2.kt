package com.pelrafen.an4.ui.cameraEvents

import androidx.compose.animation.AnimatedContent
import androidx.compose.animation.AnimatedContentScope
import androidx.compose.foundation.layout.fillMaxSize
import androidx.compose.foundation.layout.fillMaxWidth
import androidx.compose.foundation.layout.padding
import androidx.compose.runtime.Composable
import androidx.compose.ui.Modifier
import com.pelrafen.an4.ui.alerts.AlertsModel
import com.pelrafen.an4.ui.detectors.Appearance
import com.pelrafen.an4.ui.detectors.DetectorsModel
import com.pelrafen.an4.ui.detectors.EventsState
import com.pelrafen.an4.ui.event.Action
import com.pelrafen.an4.ui.search.ImageSearchState
import com.pelrafen.an4.ui.search.PlateSearchState
import com.pelrafen.an4.ui.search.face.FaceModel
import com.pelrafen.an4.ui.search.plate.PlateModel
import com.pelrafen.an4.ui.search.vmda.VmdaModel
import com.pelrafen.an4.utils.Prefs
import com.pelrafen.model.events.BaseEvent
import com.pelrafen.utils.ui.ScalableItemsBox
import com.pelrafen.utils.ui.theme.Margin
import com.pelrafen.utils.ui.theme.Size

/**
 * Bundles the states and models of the camera events screen, so one call renders either the search
 * contents or the event previews.
 */
internal class CameraEventsViewContent(
    private val prefs: Prefs,
    private val baseState: EventsState,
    private val screenState: CameraEventsState,
    private val detectorsState: EventsState,
    private val showFilterRequest: (Boolean) -> Unit,

    private val detectorsModel: DetectorsModel,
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

    private val imageSearchState: ImageSearchState,
    private val plateSearchState: PlateSearchState,
) {
    @Composable
    operator fun invoke(animatedContentScope: AnimatedContentScope, isSearch: Boolean) {
        // In search mode one content per search type is shown. Otherwise the scalable preview grid
        // is shown.
        if (isSearch) {
            // Margins are set on the start, top and end only. The bottom edge gets none.
            val modifier = Modifier
                .fillMaxWidth()
                .padding(
                    start = Margin.m,
                    top = Margin.m,
                    end = Margin.m,
                )
            // A change of screenState.searchType animates from the old content to the new one.
            AnimatedContent(
                targetState = screenState.searchType,
                content = @Composable { state ->
                    when (state) {
                        // Detector search always passes Mode.FACE, both for the text search and
                        // for the image search.
                        SearchType.Detectors -> {
                            // The image search lambda receives token first and uri second. It
                            // hands them to openImageSearch with uri first.
                            SearchContentDetectors(
                                state = detectorsState,
                                model = detectorsModel,

                                alertsState = alertsState,
                                alertsModel = alertsModel,

                                vmdaModel = vmdaModel,

                                openFilter = showFilterRequest,
                                prefs = model.prefs,
                                openViewer = model::openViewer,

                                setBoundingBoxesPath = model::setBoundingBoxesPath,
                                openRecognition = model::onOpenRecognition,

                                toggleCheckedEvents = model::toggleCheckedEvents,
                                toggleCheckedDateLine = model::toggleCheckedDateLine,

                                setThreshold = model::setThreshold,
                                search = { token, parts -> model.search(Mode.FACE, token, parts) },
                                searchImage = { token, uri -> model.openImageSearch(uri, Mode.FACE, token) },
                                setEventSuccessState = model::setEventSuccessState,
                            )
                        }

                        // Face search callbacks go to faceModel. The filter request is the same
                        // one every search type gets.
                        SearchType.Faces -> {
                            SearchContentFaces(
                                searchState = imageSearchState,
                                onResetSearch = faceModel::reset,
                                onCheckFilters = showFilterRequest,
                                onCheckItem = faceModel::onCheckItem,
                                onPreview = faceModel::openPreview,
                                onOpenViewer = faceModel::openViewer,
                                onSetThreshold = faceModel::setThreshold,

                                faceState = faceState,
                                faceModel = faceModel,

                                alertsState = alertsState,
                                alertsModel = alertsModel,

                                vmdaState = vmdaState,
                                vmdaModel = vmdaModel,

                                prefs = model.prefs,
                            )
                        }

                        SearchType.Plates -> {
                            SearchContentPlates(
                                searchState = plateSearchState,
                                model = plateModel,
                                openFilter = showFilterRequest,

                                plateState = plateState,
                                prefs = model.prefs,

                                alertsState = alertsState,
                                alertsModel = alertsModel,

                                vmdaState = vmdaState,
                                vmdaModel = vmdaModel,
                            )
                        }

                        // Root has no search content, so the animated area stays empty.
                        SearchType.Root -> {}
                    }
                },
                modifier = modifier,
            )
        } else {
            // getSize reads prefs on every call, so a size stored through setSize is what the next
            // read returns.
            ScalableItemsBox(
                modifier = Modifier
                    .fillMaxSize()
                    .padding(top = Margin.s),
                getSize = { getEventsTileSize(prefs) },
                setSize = { storeTileSize(baseState, prefs, it) },
                Size.lx,
            ) {
                // Previews take prefs from the model, while the tile size reads and writes the
                // constructor's prefs.
                PreviewContent(
                    prefs = model.prefs,
                    screenState = screenState,
                    detectorsState = detectorsState,
                    detectorsModel = detectorsModel,
                    showFilter = showFilterRequest,
                    faceState = faceState,
                    faceModel = faceModel,
                    onAction = onAction,
                    plateState = plateState,
                    plateModel = plateModel,
                    alertsState = alertsState,
                    alertsModel = alertsModel,
                    searchEvents = model::onOpenAlertEvents,
                    baseState = baseState,
                    vmdaState = vmdaState,
                    vmdaModel = vmdaModel,
                )
            }
        }
    }

    companion object {
        private fun getEventsTileSize(prefs: Prefs): Float {
            return prefs.eventsTileSizeDp
        }

        // The tile size is only persisted while events are shown as tiles
        private fun storeTileSize(state: EventsState, prefs: Prefs, size: Float) {
            // The appearance is checked on baseState, not on detectorsState. With any other
            // appearance the stored size keeps its previous value.
            if (state.appearance == Appearance.TILE) {
                prefs.eventsTileSizeDp = size
            }
        }
    }
}
