/*
 * Renders the camera events screen body as a callable Compose object: the constructor captures
 * preferences, each search model with its EventsState, and the callbacks, and invoke picks between
 * two composables built from them. In search mode, screenState.searchType drives an
 * AnimatedContent that builds a CameraEventsContent for the current type. Otherwise a
 * CameraEventsScreenLambda is handed to ScalableItemsBox along with the column count the box
 * supplies. The tile width starts from a preferences value and is written back through the
 * companion helpers, gated by the appearance in baseState.
 */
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
 * Holds only constructor values; prefs, baseState and onAction reach the grid branch alone, while
 * the search filter branch gets the models, states and search states without them.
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
    /**
     * Called like a function, with the caller's scope and mode; the filter built inside receives
     * the scope of its own AnimatedContent through this, not the parameter passed in here.
     */
    @Composable
    operator fun invoke(animatedContentScope: AnimatedContentScope, isSearch: Boolean) {
        // In search mode the filter of the current search type is shown. Otherwise the scalable
        // grid of the events found is shown.
        if (isSearch) {
            // Only start, top and end get Margin.m, so the filter's bottom edge has no padding.
            val modifier = Modifier
                .fillMaxWidth()
                .padding(
                    start = Margin.m,
                    top = Margin.m,
                    end = Margin.m,
                )
            // A change of screenState.searchType animates from the old filter to the new one.
            AnimatedContent(
                targetState = screenState.searchType,
                modifier = modifier,
                content = { type -> CameraEventsContent(
                    detectorsState = detectorsState,
                    detectorsModel = detectorsModel,
                    alertsState = alertsState,
                    alertsModel = alertsModel,
                    vmdaModel = vmdaModel,
                    showFilterRequest = showFilterRequest,
                    model = model,
                    imageSearchState = imageSearchState,
                    faceModel = faceModel,
                    faceState = faceState,
                    plateState = plateState,
                    plateModel = plateModel,
                    plateSearchState = plateSearchState,
                    vmdaState = vmdaState,
                )(this, type) },
            )
        } else {
            // The tile size is read from and written back to prefs on every change, so a size
            // stored through onItemWidthChange is what the next read returns.
            val previews = CameraEventsScreenLambda(
                screenState = screenState,
                detectorsState = detectorsState,
                showFilterRequest = showFilterRequest,
                detectorsModel = detectorsModel,
                baseState = baseState,
                onAction = onAction,
                faceModel = faceModel,
                faceState = faceState,
                model = model,
                plateModel = plateModel,
                plateState = plateState,
                alertsModel = alertsModel,
                alertsState = alertsState,
                vmdaModel = vmdaModel,
                vmdaState = vmdaState,
            )
            // The stored width is read lazily through initialItemWidth, each new width the box
            // reports goes to onItemWidthChange, and the content lambda is called with a column
            // count that previews uses to lay out the events; itemWidth is given as Size.lx.
            ScalableItemsBox(
                modifier = Modifier
                    .fillMaxSize()
                    .padding(top = Margin.s),
                initialItemWidth = { getEventsTileSize(prefs) },
                onItemWidthChange = { storeTileSize(baseState, prefs, it) },
                itemWidth = Size.lx,
            ) { columns ->
                previews(this, columns)
            }
        }
    }

    companion object {
        /**
         * Returns the stored value as is, with no bounds check, so whatever width was last saved
         * is offered as the initial one.
         */
        private fun getEventsTileSize(prefs: Prefs): Float {
            return prefs.eventsTileSizeDp
        }

        // The tile size is only persisted while events are shown as tiles
        private fun storeTileSize(state: EventsState, prefs: Prefs, size: Float) {
            // For example, if appearance is any value other than TILE, a resize to 180f leaves
            // eventsTileSizeDp at its prior value, so the next initialItemWidth read still returns
            // the older width.
            if (state.appearance == Appearance.TILE) {
                prefs.eventsTileSizeDp = size
            }
        }
    }
}
